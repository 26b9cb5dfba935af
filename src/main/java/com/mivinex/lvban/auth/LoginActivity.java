package com.mivinex.lvban.auth;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.db.AccountDbHelper;
import com.mivinex.lvban.main.UserInfoLoadTask;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

/**
 * 登录：手机号/邮箱加密码，或QQ、微博、微信授权
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	static final String WX_APP_ID = "";
	static final String WX_APP_SECRET = "";
	static final String QQ_APP_ID = "";
	static final String WEIBO_APP_KEY = "";
	static final String WEIBO_REDIRECT_URL = "";

	public static IWXAPI wxApi;
	// 从微信授权返回
	public static boolean awaitingAuth;
	public static String pendingAuthCode;

	Account account = new Account();
	SNSInfo snsInfo = new SNSInfo();
	ProgressDialog loadingDialog;
	ProgressDialog progressDialog;
	Dialog infoDialog;
	UserInfoLoadTask loadingHelper;
	AsyncTask<String, Void, Object> loginTask;
	VolleyApi requestClient;
	Tencent tencentAuth;
	com.sina.weibo.sdk.auth.b weiboHelper;
	private SsoHandler ssoHandler;

	AutoCompleteTextView accountInput;
	EditText passwordInput;
	Button loginButton;
	boolean[] flags = new boolean[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		requestClient = VolleyApi.getInstance(getApplicationContext());
		wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
		tencentAuth = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在获取用户信息...");
		progressDialog.setCancelable(false);

		accountInput = (AutoCompleteTextView) findViewById(R.id.login_account);
		passwordInput = (EditText) findViewById(R.id.login_password);
		loginButton = (Button) findViewById(R.id.login_button);
		accountInput.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,
				new AccountDbHelper(this).getRecentAccounts()));
		LoginTextWatcher watcher = new LoginTextWatcher(this);
		accountInput.addTextChangedListener(watcher);
		passwordInput.addTextChangedListener(watcher);
		passwordInput.setOnEditorActionListener(new LoginEditorActionListener(this));
		loginButton.setEnabled(false);

		loginButton.setOnClickListener(this);
		findViewById(R.id.login_forgot).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_qq).setOnClickListener(this);
		findViewById(R.id.login_weibo).setOnClickListener(this);
		findViewById(R.id.login_wechat).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 微信授权后换取access_token
		if (awaitingAuth) {
			awaitingAuth = false;
			if (TextUtils.isEmpty(pendingAuthCode)) {
				AppUtil.showToast(getApplicationContext(), "微信授权失败");
			} else {
				infoDialog = ProgressDialog.show(this, null, "正在获取用户信息...");
				account = new Account();
				snsInfo = new SNSInfo();
				requestClient.getRequest(new WeChatTokenListener(this),
						"https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + WX_APP_ID + "&secret="
								+ WX_APP_SECRET + "&code=" + pendingAuthCode + "&grant_type=authorization_code",
						new WeChatErrorListener(this));
				pendingAuthCode = null;
			}
		}
	}

	void login() {
		String name = accountInput.getText().toString().trim();
		String password = passwordInput.getText().toString();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
			AppUtil.showToast(getApplicationContext(), "请输入帐号和密码");
			return;
		}
		AppUtil.hideKeyboard(this);
		account = new Account();
		account.account = name;
		if (name.contains("@")) {
			account.type = 0;
			account.email = name;
		} else {
			account.type = 1;
			account.phone = name;
		}
		account.password = AppUtil.md5(password);
		snsInfo = null;
		loginTask = new LoginTask(this, this, account, null).execute();
	}

	void showBannedDialog() {
		new AlertDialog.Builder(this).setMessage("你的账号已被封禁").setPositiveButton("确定", null).show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.login_button) {
			login();
		} else if (id == R.id.login_forgot) {
			startActivity(new Intent(this, ForgotActivity.class));
		} else if (id == R.id.login_register) {
			startActivity(new Intent(this, RegisterActivity.class));
		} else if (id == R.id.login_qq) {
			account = new Account();
			snsInfo = new SNSInfo();
			tencentAuth.login(this, "all", new QQLoginListener(this));
		} else if (id == R.id.login_weibo) {
			account = new Account();
			snsInfo = new SNSInfo();
			ssoHandler = new SsoHandler(this, new WeiboAuth(this, WEIBO_APP_KEY, WEIBO_REDIRECT_URL, "all"));
			ssoHandler.authorize(new WeiboLoginListener(this));
		} else if (id == R.id.login_wechat) {
			if (!wxApi.isWXAppInstalled()) {
				AppUtil.showToast(getApplicationContext(), "请先安装微信");
				return;
			}
			wxApi.registerApp(WX_APP_ID);
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "lvban";
			wxApi.sendReq(req);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		tencentAuth.onActivityResult(requestCode, resultCode, data);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		if (loadingHelper != null) {
			loadingHelper.dismissDialogs();
		}
		super.onDestroy();
	}
}

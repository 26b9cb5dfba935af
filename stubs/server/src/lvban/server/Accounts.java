// Stand-in endpoints for accounts: register, log in and out, captcha and SMS codes, passwords, phone binding.
package lvban.server;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Accounts implements StandIn.Area
{
	/** The last SMS code sent to each phone number. */
	final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();

	/** The code last sent to the phone, or null (Profiles checks it when a phone is bound). */
	public String smsCode(String phone)
	{
		return phone == null ? null : smsCodes.get(phone);
	}

	@Override
	public void register(StandIn s)
	{
		s.on("/doc/account/login", req -> login(s, req));
		s.on("/doc/account/logout", req -> {
			Users.User u = s.users.bySid(req.param("SID"));
			if (u == null || u.uid != req.longParam("UID", 0))
				return StandIn.answer(1543, 1, null);
			s.users.signOut(u);
			return StandIn.answer(1543, 0, null);
		});
		signUp(s);
	}

	/**
	 * FID 1540: account (Type 0 e-mail, 1 phone) with PWD, or an SNS id (2 QQ, 3 Weibo, 4 WeChat) with AToken;
	 * encryptedKey = md5(UAID + PWD|AToken + IMSI + cTime + salt) as JsonProtocol.buildLoginRequest makes it.
	 * RC 0 opens a session and gives the TCP address; 1 wrong account or password; 2/3 banned; 4 SNS id not registered.
	 */
	private static Object login(StandIn s, Req req) throws Exception
	{
		JSONObject d = req.data();
		String uaid = d.optString("UAID");
		int type = d.optInt("Type");
		String secret = type <= 1 ? d.optString("PWD") : d.optString("AToken");
		String sign = uaid + secret + d.optString("IMSI", "") + d.optLong("cTime") + "YOUR_SIGN_SALT";
		if (!md5(sign).equals(req.json.optString("encryptedKey")))
			return StandIn.answer(1540, 1, StandIn.obj("ERROR", "签名错误"));
		Users.User u = s.users.byAccount(uaid);
		if (u == null)
			return StandIn.answer(1540, type <= 1 ? 1 : 4, StandIn.obj("ERROR", "帐号不存在"));
		if (type <= 1 && !secret.equals(u.password))
			return StandIn.answer(1540, 1, StandIn.obj("ERROR", "帐号或密码错误"));
		if (u.state == 2 || u.state == 3)
			return StandIn.answer(1540, u.state, StandIn.obj("ERROR", "你的账号被封禁"));
		String sid = s.users.signIn(u);
		return StandIn.answer(1540, 0, StandIn.obj("Aid", u.uid, "Uid", u.uid, "SIP", s.ip, "SPT", String.valueOf(s.tcpPort),
				"SID", sid, "Phone", u.phone));
	}

	static String md5(String text) throws Exception
	{
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
			hex.append(String.format("%02x", b));
		return hex.toString();
	}

	/** Captcha challenges issued and not yet used. */
	final Set<String> captchas = ConcurrentHashMap.newKeySet();
	/** Codes sent for a password reset, by account: how many. */
	final Map<String, Integer> resetCodesSent = new ConcurrentHashMap<String, Integer>();
	/** Sign-in services (QQ, Weibo, WeChat): "type:openid" -> {token, nickname, gender}; WeChat codes -> "4:openid". */
	final Map<String, String[]> snsIds = new ConcurrentHashMap<String, String[]>();
	final Map<String, String> wechatCodes = new ConcurrentHashMap<String, String>();
	private final Random random = new Random();

	/**
	 * Register, captcha, SMS code and forgot-password: start_captcha.json issues a challenge; checkInputExist (1547)
	 * checks it and that the account is free (RC 2 taken), then sends a code (notSend 0); verifyCode (1539) checks the
	 * code; register (1537) creates the account (phone or e-mail with the code, or an SNS id with a token the sign-in
	 * service issued); getVercode (1538) sends a reset code to a registered account (RC 3 unknown, 2 too many);
	 * getBackPwd (1033) sets the new password with it.
	 */
	private void signUp(StandIn s)
	{
		s.on("/doc/account/verify/start_captcha.json", req -> {
			String challenge = Long.toHexString(random.nextLong());
			captchas.add(challenge);
			return StandIn.obj("RC", 0, "data", StandIn.obj("gt", "lvban", "challenge", challenge, "success", 0));
		});
		s.on("/doc/account/checkInputExist", req -> {
			JSONObject geetest = req.data().optJSONObject("geetest");
			if (geetest != null && !captchas.remove(geetest.optString("gettest_challenge")))
				return StandIn.answer(1547, 1, StandIn.obj("ERROR", "验证失败"));
			String input = req.param("Input");
			if (input == null || input.isEmpty())
				return StandIn.answer(1547, 1, StandIn.obj("ERROR", "帐号为空"));
			if (s.users.byAccount(input) != null)
				return StandIn.answer(1547, 2, StandIn.obj("ERROR", "帐号已存在"));
			if (req.intParam("notSend", 0) == 0)
				sendCode(input);
			return StandIn.answer(1547, 0, null);
		});
		s.on("/doc/account/verifyCode", req -> StandIn.answer(1539,
				codeMatches(req.param("PN"), req.param("VCode")) ? 0 : 1, null));
		s.on("/doc/account/register", req -> register(s, req));
		s.on("/doc/account/getVercode", req -> {
			String account = req.param("PN") != null ? req.param("PN") : req.param("EMAIL");
			if (s.users.byAccount(account) == null)
				return StandIn.answer(1538, 3, null);
			int sent = resetCodesSent.merge(account, 1, Integer::sum);
			if (sent > 5)
				return StandIn.answer(1538, 2, null);
			sendCode(account);
			return StandIn.answer(1538, 0, null);
		});
		s.on("/doc/account/getBackPwd", req -> {
			String account = req.param("PN") != null ? req.param("PN") : req.param("EMAIL");
			Users.User u = s.users.byAccount(account);
			String pwd = req.param("NEWPWD");
			if (u == null || pwd == null || pwd.isEmpty() || !codeMatches(account, req.param("VCode")))
				return StandIn.answer(1033, 1, null);
			u.password = pwd;
			smsCodes.remove(account);
			return StandIn.answer(1033, 0, null);
		});
		// the sign-in services' own servers (WeChat, QQ, Weibo), answering for the identities a test made
		s.on("/sns/oauth2/access_token", req -> {
			String key = wechatCodes.remove(String.valueOf(req.param("code")));
			if (key == null)
				return StandIn.obj("errcode", 40029, "errmsg", "invalid code");
			return StandIn.obj("access_token", snsIds.get(key)[0], "expires_in", 7200, "openid", key.substring(2),
					"scope", "snsapi_userinfo");
		});
		s.on("/sns/userinfo", req -> {
			String[] id = sns(4, req.param("openid"), req.param("access_token"));
			return id == null ? StandIn.obj("errcode", 40001, "errmsg", "invalid credential")
					: StandIn.obj("openid", req.param("openid"), "nickname", id[1], "sex", Integer.parseInt(id[2]));
		});
		s.on("/user/get_user_info", req -> {
			String[] id = sns(2, req.param("openid"), req.param("access_token"));
			return id == null ? StandIn.obj("ret", 100016, "msg", "access token check failed")
					: StandIn.obj("ret", 0, "msg", "", "nickname", id[1], "gender", "1".equals(id[2]) ? "男" : "女");
		});
		s.on("/2/users/show.json", req -> {
			String[] id = sns(3, req.param("uid"), req.param("access_token"));
			return id == null ? StandIn.obj("error_code", 21332, "error", "invalid_access_token")
					: StandIn.obj("id", req.param("uid"), "screen_name", id[1], "gender", "1".equals(id[2]) ? "m" : "f");
		});
	}

	/** FID 1537; the answer is the login's (parseLoginBundle), with a session. */
	private Object register(StandIn s, Req req) throws Exception
	{
		JSONObject d = req.data();
		int type = d.optInt("InputType");
		String input = d.has("Input") ? d.getString("Input") : "null";
		String sign = input + type + (d.has("PWD") ? d.getString("PWD") : "null") + 0
				+ (d.has("IMSI") ? d.getString("IMSI") : "null") + d.optLong("cTime") + "YOUR_SIGN_SALT";
		if (!md5(sign).equals(req.json.optString("encryptedKey")))
			return StandIn.answer(1537, 1, StandIn.obj("ERROR", "签名错误"));
		String account = type <= 1 ? input : d.optString("UAID");
		if (type <= 1 ? !codeMatches(input, d.optString("VCode")) || d.optString("PWD").isEmpty()
				: sns(type, account, d.optString("AToken")) == null)
			return StandIn.answer(1537, 1, StandIn.obj("ERROR", "验证失败"));
		if (s.users.byAccount(account) != null)
			return StandIn.answer(1537, 2, StandIn.obj("ERROR", "帐号已存在"));
		Users.User u = s.users.create(account, type <= 1 ? d.getString("PWD") : null);
		smsCodes.remove(input);
		u.set("nickName", d.optString("Name")).set("gender", d.optInt("Gender"));
		if (d.optString("BDay").length() > 0)
			u.set("birthday", new SimpleDateFormat("yyyy-MM-dd").parse(d.getString("BDay")).getTime());
		return StandIn.answer(1537, 0, StandIn.obj("Aid", u.uid, "Uid", u.uid, "SIP", s.ip, "SPT",
				String.valueOf(s.tcpPort), "SID", s.users.signIn(u), "Phone", u.phone));
	}

	private void sendCode(String account)
	{
		smsCodes.put(account, String.format("%06d", random.nextInt(1000000)));
	}

	private boolean codeMatches(String account, String code)
	{
		return account != null && code != null && code.equals(smsCodes.get(account));
	}

	/** The identity of a sign-in service if the token is the one it issued, else null. */
	private String[] sns(int type, String openid, String token)
	{
		String[] id = snsIds.get(type + ":" + openid);
		return id != null && id[0].equals(token) ? id : null;
	}

	/** A test's own call: an identity at a sign-in service (2 QQ, 3 Weibo, 4 WeChat); answers its access token. */
	public String snsIdentity(int type, String openid, String nickname, int gender)
	{
		String token = Long.toHexString(random.nextLong());
		snsIds.put(type + ":" + openid, new String[] {token, nickname, String.valueOf(gender)});
		return token;
	}

	/** A test's own call: the code WeChat hands the app after the user allowed the WeChat identity. */
	public String wechatCode(String openid)
	{
		String code = Long.toHexString(random.nextLong());
		wechatCodes.put(code, "4:" + openid);
		return code;
	}

	@Override
	public void reset()
	{
		smsCodes.clear();
		captchas.clear();
		resetCodesSent.clear();
		snsIds.clear();
		wechatCodes.clear();
	}
}

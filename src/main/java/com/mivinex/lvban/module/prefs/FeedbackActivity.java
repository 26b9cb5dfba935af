/*
 * Screen that collects free-text feedback and sends it off the main thread. A click on the right
 * title button trims the input, puts an error on the field when nothing is left, and otherwise
 * starts a FeedbackTask. The task hides the send button and shows the progress bar before running,
 * then sends the text with the current account's user id. Afterwards it restores the button and
 * shows a toast: Integer 0 means success and closes the screen, and every other result is shown as
 * a failure. onDestroy cancels a running task so its result no longer touches the UI.
 */
package com.mivinex.lvban.module.prefs;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.auth.Account;
import com.mivinex.lvban.common.net.HttpManager;
import com.mivinex.lvban.main.MainModel;

import java.io.IOException;

/**
 * 意见反馈
 */
public class FeedbackActivity extends Activity implements View.OnClickListener {
	private TextView titleText;
	private ImageButton backButton;
	private Button sendButton;
	private ProgressBar progressBar;
	
	private EditText feedbackInput;
	
	/**
	 * Holds the most recently started task so onDestroy can cancel it; each send replaces it.
	 */
	private AsyncTask sendTask;
	
	private final class FeedbackTask extends AsyncTask<Void, Void, Object> {
		private String content = null;
		
		public FeedbackTask(String content) {
			this.content = content;
		}
		
		/**
		 * The result starts as 1, a failure code, and stays 1 when the task was cancelled, no
		 * account is logged in, or the request throws. Thrown exceptions are only printed, so the
		 * user sees the generic failure toast rather than an error toast.
		 */
		private Object sendFeedback() {
			Object result = null;
			if (isCancelled()) {
				result = 1;
			} else {
				result = 1;
				Account account = MainModel.getInstance(FeedbackActivity.this.getApplicationContext()).getAccount();
				if (account != null) {
					try {
						result = HttpManager.getInstance().sendFeedback(account.userId, content);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
			return result;
		}
	
		@Override
		protected final Object doInBackground(Void... params) {
			return sendFeedback();
		}
		
		@Override
		protected final void onPostExecute(final Object result) {
			// A task cancelled by onDestroy leaves the views alone.
			if (!isCancelled()) {
				progressBar.setVisibility(View.GONE);
				sendButton.setVisibility(View.VISIBLE);
				// An Exception result is routed to the error toast before the Integer check; any
				// other non-Integer value falls through to the plain failure toast.
				if (result instanceof Exception) {
					AppUtil.showErrorToast(FeedbackActivity.this.getApplicationContext(), result);
				} else if (result instanceof Integer) {
					// Only 0 counts as success; for example, the default 1 from sendFeedback shows
					// the failure toast and keeps the screen open.
					if ((Integer) result == 0) {
						Toast.makeText(FeedbackActivity.this.getApplicationContext(), "反馈意见发送成功，谢谢您的反馈", Toast.LENGTH_SHORT).show();
						FeedbackActivity.this.finish();
					} else {
						Toast.makeText(FeedbackActivity.this.getApplicationContext(), "很抱歉，反馈意见发送失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(FeedbackActivity.this.getApplicationContext(), "很抱歉，反馈意见发送失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		@Override
		protected final void onPreExecute() {
			sendButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	public void onClick(View view) {
		if (view.getId() == R.id.title_imbtn_left) {
			finish();
		} else if (view.getId() == R.id.title_btn_right) {
			// Trimming makes whitespace-only input count as empty.
			String content = feedbackInput.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				feedbackInput.setError("意见反馈不能为空");
			} else {
				// onPreExecute hides the send button, so no further click on it can start a second
				// task while this one runs.
				sendTask = new FeedbackTask(content).execute();
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_feedback);
		
		feedbackInput = (EditText) this.findViewById(R.id.ed_feedback);
		titleText = (TextView) this.findViewById(R.id.title_text);
		titleText.setText("意见反馈");
		
		backButton = (ImageButton) this.findViewById(R.id.title_imbtn_left);
		backButton.setImageResource(R.drawable.selector_title_btn_back);
		backButton.setVisibility(View.VISIBLE);
		sendButton = (Button) this.findViewById(R.id.title_btn_right);
		sendButton.setVisibility(View.VISIBLE);
		sendButton.setText("发送");
		progressBar = (ProgressBar) this.findViewById(R.id.title_progress);
		
		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	/**
	 * cancel(true) also interrupts the worker thread, and a cancelled AsyncTask runs onCancelled
	 * instead of onPostExecute. Clearing the listeners drops the views' references to this
	 * activity.
	 */
	protected void onDestroy() {
		if (sendTask != null) {
			sendTask.cancel(true);
			sendTask = null;
		}
		backButton.setOnClickListener(null);
		sendButton.setOnClickListener(null);
		super.onDestroy();
	}
	
}

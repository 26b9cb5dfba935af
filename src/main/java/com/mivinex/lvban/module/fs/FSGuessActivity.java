/*
 * Runs the guessing screen, where the user picks a listed friend and an async request reports
 * whether the guess matched. On start, when a like id arrives in the intent, FSTask loads the
 * candidate friends into the list. A like tap, or a successful return from the contact screen,
 * starts GuessTask: it loops a waiting animation with sound, fetches the verdict, then shows a
 * success or fail animation, opens payment, or closes the screen. The shared fields position, busy
 * and resultState link the task, the dialogs and onDismiss, which uses resultState to decide
 * whether closing a dialog also finishes the activity.
 */
package com.mivinex.lvban.module.fs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.common.widget.GifDialog;
import com.mivinex.lvban.common.widget.GifEventListener;
import com.mivinex.lvban.module.chat.SoundPlayer;
import com.mivinex.lvban.module.fs.db.FSFriendProvider;
import com.mivinex.lvban.module.iapppay.PayDialog;
import com.mivinex.lvban.module.userinfo.UserInfo;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * 一见钟情的猜测界面
 */
public class FSGuessActivity extends Activity implements GifEventListener ,
DialogInterface.OnDismissListener, View.OnClickListener, AdapterView.OnItemClickListener, SoundPlayer.PlaybackListener{
	
	private TextView titleView;
	private ImageView closeButton;
	private ListView guessList;
	
	private GifDialog gifDialog;
	private PayDialog payDialog;
	private LbDialog chatDialog;
	private LbDialog failDialog;
	private UserInfo userInfo;
	
	/**
	 * Set on a like tap so a second tap cannot start another guess while one runs; it is cleared
	 * again only on the payment branch.
	 */
	private boolean busy;
	
	/**
	 * Defaults to -1 when the intent has no like id, which skips the friend fetch in onCreate.
	 */
	private long guessId;
	
	private FSGuessAdapter adapter;
	
	/**
	 * Index of the chosen friend in FSManager's records, written by item or like clicks and read
	 * by GuessTask, saveRecord and onGifFinished.
	 */
	int position;
	FSManager fsManager;
	
	private AsyncTask currentTask;
	
	private SoundPlayer soundPlayer;
	private AssetManager assets;
	

	private int resultState = 0;//0初始，1，聊天成功，2失败，3支付
	
	/**
	 * Reuses one non-cancelable dialog with this activity as its dismiss listener. Any sound
	 * already playing is stopped, then the asset matching the gif is played with the same loop
	 * flag; other gifs play no sound.
	 */
	private int showGif(int gifRes, boolean isLoop){
		if (gifDialog == null){
			gifDialog = new GifDialog(this);
			gifDialog.setOnDismissListener(this);
			gifDialog.setCancelable(false);
		}
		int id = gifDialog.setGif(gifRes, isLoop, this);
		
		soundPlayer.stop();
		if(gifRes == R.drawable.gif_fs_success) {
			try {
				soundPlayer.play(assets.openFd("fs_success.mp3"), this, isLoop);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if(gifRes == R.drawable.gif_fs_waiting) {
			try {
				soundPlayer.play(assets.openFd("fs_wait.mp3"), this, isLoop);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if(gifRes == R.drawable.gif_fs_fail) {
			try {
				soundPlayer.play(assets.openFd("fs_failed.mp3"), this, isLoop);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		gifDialog.show();
		return id;
	}
	
	private void dismissGifDialog() {
		if (gifDialog != null && gifDialog.isShowing()){
			gifDialog.dismiss();
		}
	}
	
	/**
	 * Records the guess in the provider with a one-day window, e.g. begintime T plus the server
	 * time offset gives endtime T + 86400000 ms. Nothing is saved when friendId is 0 or there is
	 * no record at position.
	 */
	private void saveRecord(long friendId, int state) {
		FSFriend record = fsManager.getRecord(position);
		
		if (friendId != 0 && record != null){
			record.likeId = friendId;
			record.state = state;
			record.begintime = System.currentTimeMillis() + LvbanApp.getTimeOffset();
			record.endtime = record.begintime + DateUtils.DAY_IN_MILLIS;
			
			getContentResolver().insert(FSFriendProvider.CONTENT_URI, record.toContentValues());
			
			if (state == 1){
				// 构建的查询条件未被使用
				new StringBuilder("attach_user_id=").append(record.attachUserId)
				.append(" AND user_id=").append(record.id)
				.append(" AND state=0");
			}
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fs_guess);
        
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        
        titleView = (TextView)findViewById(R.id.tv_guess_title);
        closeButton = (ImageView)findViewById(R.id.imbtn_guess_close);
        guessList = (ListView)findViewById(R.id.ls_guess);
        
        
        // A value of -1 marks that no like id was passed.
        guessId = getIntent().getLongExtra("fs_like_id", -1L);
        
        
        soundPlayer = new SoundPlayer();
        assets = getResources().getAssets();
        
        fsManager = FSManager.getInstance(getApplicationContext());
        userInfo = fsManager.getUserInfo();
        
        adapter = new FSGuessAdapter(this, this);
        adapter.init();
        adapter.refresh();
        
        guessList.setAdapter(adapter);
        guessList.setOnItemClickListener(this);
        
        closeButton.setOnClickListener(this);
        
        if (guessId != -1L){
        	new FSTask().execute();
        }
    }
    
	@Override
	public void onClick(View v) {
		// The like button carries its list row index as a tag; a null tag or a running guess makes
		// the tap a no-op.
		if (v.getId() == R.id.im_fs_like){
			Integer pos = (Integer)v.getTag();
			Logger.info("FSGuessActivity", "on like click pos:" + pos);
			
			if (pos != null && !busy){
				busy = true;
				
				position = pos;
				currentTask = new GuessTask().execute();
			}
			
		}else if (v.getId() == R.id.imbtn_guess_close){
			finish();
		}
		
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 13 is the contact screen opened in onItemClick, which already set position
		// before this task reads it.
		if (resultCode == Activity.RESULT_OK && requestCode == 13){
			if (!busy)
				currentTask = new GuessTask().execute();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.position = position;
		Intent intent = new Intent(this, FSContactActivity.class);
		intent.putExtra("fs_type", 3);
		intent.putExtra("fs_position", position);
		intent.putExtra("fs_uid", userInfo.id);
		startActivityForResult(intent, 13);
	}
	

	public void onGifStart() {
		
	}

	/**
	 * Success sets state 1 and opens the chat dialog titled with the friend's nickname; fail sets
	 * state 2 and opens the fail dialog. Both run before the gif dialog is dismissed, so its
	 * onDismiss sees a non-zero state, resets it to 0 and does not finish; dismissing the result
	 * dialog afterwards then finishes the activity.
	 */
	@Override
	public void onGifFinished(int id) {
		if (id == R.drawable.gif_fs_success){
			resultState = 1;
			if (chatDialog == null){
				chatDialog = new LbDialog(this);
				
				chatDialog.setButton(DialogInterface.BUTTON_POSITIVE, "发起聊天", new GuessChatClickListener(this));
				
				chatDialog.setOnDismissListener(this);
			}
			
			FSFriend record = fsManager.getRecord(position);
			
			if (record != null){
				chatDialog.setTitle(record.nickname);
			}
			
			chatDialog.show();
						
		}else if (id == R.drawable.gif_fs_fail){
			resultState = 2;
			if (failDialog == null){
				failDialog = new LbDialog(this);
				
				failDialog.setButton(DialogInterface.BUTTON_POSITIVE, "我知道了", new GuessFailClickListener(this));
				
				failDialog.setOnDismissListener(this);
				
				
			}
			StringBuilder builder = new StringBuilder();
			
			if(userInfo != null) {
				// Math.random() is in [0,1), so this yields 1 to 4; e.g. 0.73 * 4 + 1 = 3.92
				// truncates to 3. The message stays empty when gender is neither 1 nor 2.
				int random = (int)(Math.random() * 4 + 1);
				// 1 男性，2 女性
				if(userInfo.gender == 1) {
					switch(random){
					case 1:
						builder.append(getString(R.string.fs_failed_male_1));break;
					case 2:
						builder.append(getString(R.string.fs_failed_male_2));break;
					case 3:
						builder.append(getString(R.string.fs_failed_male_3));break;
					case 4:
						builder.append(getString(R.string.fs_failed_male_4));break;
					default:
						builder.append(getString(R.string.fs_failed_male_1));break;
					}
					builder.append(getString(R.string.fs_failed_male));
				} else if(userInfo.gender == 2) {
					switch(random){
					case 1:
						builder.append(getString(R.string.fs_failed_female_1));break;
					case 2:
						builder.append(getString(R.string.fs_failed_female_2));break;
					case 3:
						builder.append(getString(R.string.fs_failed_female_3));break;
					case 4:
						builder.append(getString(R.string.fs_failed_female_4));break;
					default:
						builder.append(getString(R.string.fs_failed_female_1));break;
					}
				}
			}
			
			failDialog.setMessage(builder.toString());
			failDialog.show();

		}
		
		dismissGifDialog();
		
	}
	
	/**
	 * State 3, set while the pay dialog is up, ignores the dismissal; a positive state is consumed
	 * once and reset; state 0 closes the screen.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		
		if (resultState == 3){
			return;
		}
		
		if (resultState > 0){
			resultState = 0;
		}else{
			finish();
		}
		
		
	}

	@Override
	public void onPause() {
		
        
		super.onPause();
	}

	@Override
	protected void onResume() {
        super.onResume();
        
	}
	

	/**
	 * Dismissing the gif dialog here while the state is 0 also reaches onDismiss and finishes the
	 * activity.
	 */
	@Override
	protected void onStop() {
		soundPlayer.stop();

		dismissGifDialog();
		
		if(payDialog!=null&&payDialog.isShowing()) {
			payDialog.dismiss();
		}
		
		if(chatDialog!=null&&chatDialog.isShowing()) {
			chatDialog.dismiss();
		}
		
		if(failDialog!=null&&failDialog.isShowing()) {
			failDialog.dismiss();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (currentTask != null) {
			// Passing true interrupts the worker thread, which the sleep in fetchGuess catches.
			currentTask.cancel(true);
		}
		super.onDestroy();
	}

	private final class GuessTask extends AsyncTask<Integer, Void, Object> {
    	
    	/**
    	 * Holds the id returned by showGif for the waiting animation.
    	 */
    	int gifResult;
    	
    	/**
    	 * Slot 0 is the verdict code read by the switch in onPostExecute; slot 1 is the friend id
    	 * passed to saveRecord.
    	 */
    	private long[] resultData = new long[2];
    	
    	@Override
    	protected void onPreExecute() {
            gifResult = showGif(R.drawable.gif_fs_waiting, true);
        }

		@Override
		protected Object doInBackground(Integer... params) {
			return fetchGuess();
		}
		
		private Object fetchGuess() {
			Object object = null;
			
			final long startTime = System.currentTimeMillis();

			// Preset to the fail code, so a missing user ends as a fail with friend id 0 and
			// saveRecord then writes nothing.
			resultData[0] = 1;
			
			if (userInfo == null){
				Logger.warn("FSGuessActivity", "FSGuessTask mUserInfo is null!");
				return resultData;
			}
			
			try {
				resultData = fsManager.fetchGuess(position, guessId, userInfo.gender);
				
				// Pads the request so the waiting animation lasts at least three seconds; a 1200
				// ms request sleeps another 1800 ms.
				long elapse = 3000 - (System.currentTimeMillis() - startTime);
                if (elapse > 0){
                    try {
                        Thread.sleep(elapse);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
				
			} catch (IllegalStateException e) {
				object = e;
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				object = e;
				e.printStackTrace();
			} catch (IOException e) {
				object = e;
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				object = e;
				e.printStackTrace();
			}
			
			// The result array is returned only when no exception was caught; otherwise the
			// exception reaches onPostExecute, which shows an error toast.
			if (object == null){
				object = resultData;
			}
			
			return object;
		}

		@Override
		protected void onPostExecute(Object result) {
			
			if (isCancelled()){
				dismissGifDialog();
				return;
			}
			
			// Dismissing the gif here with state 0 makes onDismiss finish the activity.
			if (result instanceof Exception){
				AppUtil.showErrorToast(FSGuessActivity.this, result);
				dismissGifDialog();
				return;
			}
			
			// Reads the field rather than result: 0 success, 1 fail, 2 payment needed, 3 limit
			// reached.
			switch ((int)resultData[0]){
			case 0:
				saveRecord(resultData[1], 1);
				
				showGif(R.drawable.gif_fs_success, false);
				break;
				
			case 1:
				saveRecord(resultData[1], 0);
				
				showGif(R.drawable.gif_fs_fail, false);
				break;

				
			case 2:
				//弹出支付窗口
				if (userInfo != null){
					Logger.info("FSGuessActivity", "showPayDialog");
					
					if (payDialog == null){
						payDialog = new PayDialog(FSGuessActivity.this, 0, userInfo.id, null);
					}
					
					if (!payDialog.isShowing()){
						payDialog.show();
					}
					
					// Unlike the other branches this frees busy, so the user can guess again after
					// paying.
					resultState = 3;
					busy = false;
				}
				
				dismissGifDialog();
				soundPlayer.stop();
				
				break;
				
			case 3://一见钟情数量已达上限
				AppUtil.showToast(getApplicationContext(), "一见钟情数量超过上限");
				dismissGifDialog();
				FSGuessActivity.this.finish();
				break;
				
			}
			
			
		}
    	
    }

    
    private final class FSTask extends AsyncTask<Void, Void, Object>{
    	
    	/**
    	 * Starts at 1 so the list is refreshed only when the fetch explicitly returns 0.
    	 */
    	int result = 1;

		@Override
		protected Object doInBackground(Void... params) {
			return fetchFriend();
		}
		
		private Object fetchFriend() {
			Object object = null;
			
			if (userInfo == null){
				Logger.warn("FSGuessActivity", "FSTask mUserInfo is null!");
				// Returns the boxed default 1, which leaves the adapter untouched.
				return result;
			}
			try {
				result = fsManager.fetchFriend(guessId, userInfo.id, userInfo.gender);
				
			} catch (IllegalStateException e) {
                object = e;
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                object = e;
                e.printStackTrace();
            } catch (IOException e) {
                object = e;
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                object = e;
                e.printStackTrace();
            }
			
			if (object == null){
				object = result;
			}
			
			return object;
		}
    	
    	@Override
    	protected void onPostExecute(Object result) {
    		if (isCancelled()){
    			return;
    		}
    		
    		if (result instanceof Exception){
    			AppUtil.showErrorToast(FSGuessActivity.this, result);
    		}else{
    			// Checks the field set by fetchFriend, not the returned object, since the boxed
    			// value and the field always hold the same code.
    			if (this.result == 0){
    				adapter.setData(fsManager.getGuessFriends());
    			}
    		}
    	}
    	
    }
}

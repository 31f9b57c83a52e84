package pel.rde.heephong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;

/**
 * Records one clip through SoundManager and lets the user play it back. Save returns the file path
 * as "audioPath" with RESULT_OK; Back deletes the clip and returns RESULT_CANCELED.
 */
public class SettingAddword_mic extends Activity implements View.OnClickListener,MediaPlayer.OnCompletionListener{
	
	ImageButton a_addword_mic_stop,a_addword_mic_ps,a_addword_mic_save;
	Button a_addword_mic_back;
	
	public SoundManager soundManager; 

	private boolean mic_sr = false;
	private boolean mic_pp = false;
	private boolean mic_ss = false;
	public  int intCounter = 0;
	
	protected static final int GUI_STOP_NOTIFIER = 0x108;
	protected static final int GUI_THREADING_NOTIFIER = 0x109;
	/**
	 * Tick length in ms. Ten ticks end a session, so recording and playback are capped at 500 ms ×
	 * 10 = 5 s.
	 */
	public int time = 500;
	public int i = 10;
	/**
	 * Written on the UI thread and read by the timer thread, hence volatile.
	 */
	private volatile boolean isInProgress = false;
	private boolean hasRecord = false;
	private int lastTick = 0;
	/**
	 * The timer thread of the current session. An older one that wakes after a new start stops
	 * instead of ticking.
	 */
	private volatile Thread timer;
	private SeekBar seekBar;

	@SuppressLint("NewApi")
	@Override	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_setting_addword_mic);

		a_addword_mic_stop = (ImageButton)findViewById(R.id.addword_mic_stop);
		a_addword_mic_ps = (ImageButton)findViewById(R.id.addword_mic_ps);

		a_addword_mic_save = (ImageButton)findViewById(R.id.addword_mic_save);
		a_addword_mic_back = (Button)findViewById(R.id.addword_mic_back);
		a_addword_mic_stop.setOnClickListener(this);
		a_addword_mic_ps.setOnClickListener(this);
		a_addword_mic_save.setOnClickListener(this);
		a_addword_mic_back.setOnClickListener(this);
		soundManager = new SoundManager(this);
		soundManager.setListener(this);
		
		seekBar=(SeekBar)findViewById(R.id.seekBar1);
		//disable to let seekBar can't set by hand.
		seekBar.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
			
		});
	
	}
	
	
	@Override
	public void onClick(View v) {    	
		switch(v.getId()){

			case R.id.addword_mic_back:
				soundManager.delete();
			    Intent cancel = new Intent();
				setResult(RESULT_CANCELED,cancel);
				finish();
				break;
			case R.id.addword_mic_stop:
				if(mic_sr){
					recordStop();
				}else{
					a_addword_mic_stop.setBackgroundDrawable(getResources().getDrawable(R.drawable.addword_btn_stop));	
					mic_sr = true;
					startProgress();
					soundManager.record();	
				}
				break;
	
			case R.id.addword_mic_ps:
				if(mic_pp){
					playStop();
				}else{
					if(hasRecord){
						a_addword_mic_ps.setBackgroundDrawable(getResources().getDrawable(R.drawable.addword_btn_pause));	
						mic_pp = true;
						startProgress();
						soundManager.play();
					}
				}
				break;
			case R.id.addword_mic_save:
				// A take or playback still running is stopped first, so the file is complete.
				if(mic_sr){recordStop();}
				if(mic_pp){playStop();}
				Intent output = new Intent();
				output.putExtra("audioPath", soundManager.getFilePath());
				setResult(RESULT_OK,output);
				finish();
				break;
			}
	}
	
	public void recordStop(){
		a_addword_mic_stop.setBackgroundDrawable(getResources().getDrawable(R.drawable.addword_btn_record));
		a_addword_mic_save.setVisibility(View.VISIBLE);
		mic_sr = false;
		stopProgress();
		soundManager.stopRecord();
		// Playback is allowed only after a recording has been stopped at least once, by the
		// user or at the 5 s limit.
		hasRecord = true;
		// Shows a full bar even when recording is stopped before 5 s.
		changeBarTo(100);
	}
	
	public void playStop(){
		stopProgress();
		a_addword_mic_ps.setBackgroundDrawable(getResources().getDrawable(R.drawable.addword_btn_play));
		mic_pp = false;
		soundManager.stopPlay();
	}	
	/**
	 * Created on the main thread, so messages sent from the timer thread update the SeekBar on the
	 * main thread.
	 */
	Handler myMessageHandler=new Handler(){  //synchronize to handler(handler(new thread) wait until this thread is free to execute the message.)
		public void handleMessage(android.os.Message msg){
			seekBar.setProgress(msg.what);
		}
	};
	public void changeBarTo(int i){
		Message m = new Message();
    	m.what = i;
    	myMessageHandler.sendMessage(m);	
	}
	/**
	 * Runs on the timer thread. Each tick moves the bar 10 of 100, e.g. tick 3 gives 30. Tick 10
	 * ends the session.
	 */
	public void tickHappen(){
		this.lastTick++;
		if(this.lastTick!=10){
			changeBarTo(lastTick*10);
		}else{
			stopProgress();
			changeBarTo(lastTick*10);
			Message m = new Message();
			// Whether playback is running decides which session to stop. The stop is posted to the
			// main thread because it changes views.
			if(this.soundManager.isPlaying()){
				m.what = 0;
				myMessageHandler2.sendMessage(m);
			}else{
				m.what=1;
				myMessageHandler2.sendMessage(m);
			}
		}
	}
	Handler myMessageHandler2=new Handler(){  //synchronize to handler(handler(new thread) wait until this thread is free to execute the message.)
		public void handleMessage(android.os.Message ms){
			switch(ms.what){
			case 0:
				playStop();
				break;
			case 1:
				recordStop();
			    break;
			}
		}
	};
	/**
	 * Starts a new timer thread on each call; the thread exits once isInProgress is false or a
	 * newer session has started.
	 */
	public void startProgress(){
		this.isInProgress= true;
		this.lastTick = 0;
		this.seekBar.setMax(100);
		this.seekBar.setProgress(0);
		timer = new Thread(new Runnable() {
			public void run() {
				while(isInProgress && timer == Thread.currentThread()){
					try{
						Thread.sleep(time);
						// Checked again after sleeping, so a stop during the sleep does not
						// produce one extra tick.
						if(isInProgress && timer == Thread.currentThread()){
						tickHappen();
						}
						else{
							break;
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		});

		timer.start();
	}
	public void stopProgress(){
		this.isInProgress = false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		seekBar.setProgress(100);
		//playback finish!!
		playStop();
	}
}

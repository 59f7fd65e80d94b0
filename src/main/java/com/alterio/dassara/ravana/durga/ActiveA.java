/*
 * Runs the in-call screen for the MiddleActivityA flow: its picture is the drawing cache of
 * MiddleActivityA.photoView, and it publishes its own picture view through the static photoView.
 * On start it loops a bundled laugh and ticks a minutes:seconds label; the speaker toggle switches
 * to recordsample.mp3 from external storage at full music volume and back. onBackPressed stops and
 * releases both players and cancels the timer, and playB stops them and goes home.
 */
package com.alterio.dassara.ravana.durga;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.IOException;

public class ActiveA extends Activity {
	private TextView timerView;
	/**
	 * Static, so other classes can reach it; each new instance overwrites it in onCreate.
	 */
	public static ImageView photoView;
	MediaPlayer laughPlayer;
	private Bitmap snapshot;
	int initialStep=1;
	int delaySeconds=10;
	private long startTime=0L;
	String recordPath=null;
	private MediaPlayer recordPlayer;
	private Handler timerHandler = new Handler();
    long elapsedMillis=0L;
    long savedElapsed = 0L;
    long totalMillis=0L;
    /** Fade applied to the pressed view in playB */
    private AlphaAnimation fadeAnimation =
        new AlphaAnimation(1.0F, 0.2F);
	public ActiveA(){
		recordPath=Environment.getExternalStorageDirectory().getAbsolutePath();
		recordPath=recordPath+"/recordsample.mp3";
	}
	private Runnable timerTask = new Runnable(){
		public void run(){
			// For example, 59999 ms after onCreate gives 59 s and 0 min, shown as "00:59"; at
			// 60000 ms it turns to "01:00".
			elapsedMillis =SystemClock.uptimeMillis()-startTime;
		    totalMillis = savedElapsed + elapsedMillis;
		    int seconds = (int) (totalMillis/1000);
		    int minutes = seconds/60;
		    seconds = seconds%60;
			timerView.setText("0"+minutes+":"+String.format("%02d",seconds));
			// Reposted with no delay, so it keeps running until onBackPressed removes it.
			timerHandler.postDelayed(this, 0);
		}
		
	};
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.fakesa);
       photoView=(ImageView)findViewById(R.id.imageView1);
       // MiddleActivityA.photoView must already be set, and its cache is enabled before it is read
       // so getDrawingCache can build it.
       MiddleActivityA.photoView.setDrawingCacheEnabled(true);
       snapshot=MiddleActivityA.photoView.getDrawingCache();
       photoView.setImageBitmap(snapshot);
       timerView=(TextView) findViewById(R.id.timerValue);
       findViewById(R.id.mute);
       ToggleButton speaker=(ToggleButton)findViewById(R.id.spkr);
       // startTime is set just before the first post, so the first reading is near zero.
       startTime=SystemClock.uptimeMillis();
       timerHandler.postDelayed(timerTask, 0);
       laughPlayer=MediaPlayer.create(getApplicationContext(),R.raw.ravanalaugh);
       recordPlayer=new MediaPlayer();
       laughPlayer.start();
       laughPlayer.setLooping(true);
       speaker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				
				if(isChecked){
					laughPlayer.stop();
					try {
						// reset puts the player back to idle so a new data source can be set on
						// each toggle; failures are printed and leave the laugh stopped.
						recordPlayer.reset();
						recordPlayer.setDataSource(recordPath);
						recordPlayer.prepare();
						AudioManager audioSFX = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
						audioSFX.setStreamVolume(AudioManager.STREAM_MUSIC, audioSFX.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
						recordPlayer.start();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
				}
				else{
					recordPlayer.stop();
					// The stopped laugh player cannot restart without preparing, so it is released
					// and rebuilt by create; the second start on a playing player leaves it
					// playing.
					laughPlayer.release();
					laughPlayer=MediaPlayer.create(getApplicationContext(),R.raw.ravanalaugh);
					laughPlayer.start();
					laughPlayer.setLooping(true);
					laughPlayer.start();
				}
				
			}
		});
	}
    @Override
	public void onBackPressed() {
		// super only requests finishing, so the players are still reachable and are stopped and
		// released right after, and the timer ends.
		super.onBackPressed();
		if(laughPlayer.isPlaying()){
			laughPlayer.stop();
		}
		if(recordPlayer.isPlaying()){
			recordPlayer.stop();
		}
		laughPlayer.release();
		recordPlayer.release();
		timerHandler.removeCallbacks(timerTask);
	}
    public void playB(View v){
    	laughPlayer.stop();
		if(recordPlayer!=null){
			recordPlayer.stop();
		}
		v.startAnimation(fadeAnimation);
    	Intent i = new Intent(Intent.ACTION_MAIN);
    	i.addCategory(Intent.CATEGORY_HOME);
    	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	startActivity(i);
    }

}

/*
 * Shows the in-call screen opened once a fake call is answered: it copies the drawing cache of
 * butelkaActivity.galleryImage into its own picture, loops a bundled laugh sound and keeps a
 * minutes:seconds label running. The speaker toggle swaps the laugh for recordsample.mp3 from
 * external storage, played at full music volume, and back again. playB silences both players and
 * jumps to the home screen, while onBackPressed releases both players and cancels the timer.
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.IOException;

public class Active extends Activity {
	Button muteButton;
	private TextView timerView;
	private ImageView photoView;
	private MediaPlayer recordPlayer;
	private Bitmap snapshot;
	MediaPlayer laughPlayer;
	private long startTime=0L;
	String recordPath=null;
	private Handler timerHandler = new Handler();
    long elapsedMillis=0L;
    /**
     * Added to every reading; this class never changes it from 0, so the label counts from
     * onCreate.
     */
    long savedElapsed = 0L;
    long totalMillis=0L;
    
    /** Fade applied to the pressed view in playB */
    private AlphaAnimation fadeAnimation =
        new AlphaAnimation(1.0F, 0.2F);
	/**
	 * Builds the recording path once, joining the external storage root with a fixed file name
	 * that the speaker toggle plays.
	 */
	public Active(){
		recordPath=Environment.getExternalStorageDirectory().getAbsolutePath();
		recordPath=recordPath+"/recordsample.mp3";
	}
	/**
	 * Derives the label from elapsed uptime, e.g. 125400 ms gives 125 s, then 2 min and 5 s, shown
	 * as "02:05".
	 */
	private Runnable timerTask = new Runnable(){
		public void run(){
			elapsedMillis =SystemClock.uptimeMillis()-startTime;
		    totalMillis = savedElapsed + elapsedMillis;
		    int seconds = (int) (totalMillis/1000);
		    int minutes = seconds/60;
		    seconds = seconds%60;
			timerView.setText("0"+minutes+":"+String.format("%02d",seconds));
			// A zero delay reposts the task on each pass of the message queue, so it runs until
			// onBackPressed removes it.
			timerHandler.postDelayed(this, 0);
		}
		
	};
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.fakes);
       photoView=(ImageView)findViewById(R.id.imageView1);
       timerView=(TextView) findViewById(R.id.timerValue);
        
    startTime=SystemClock.uptimeMillis();
    timerHandler.postDelayed(timerTask, 0);
    ToggleButton speaker=(ToggleButton)findViewById(R.id.spkr);
	muteButton=(Button)findViewById(R.id.mute);
    // The cache must be enabled before it is read, and the static butelkaActivity.galleryImage
    // must already be set by that screen.
    butelkaActivity.galleryImage.setDrawingCacheEnabled(true);
	snapshot=butelkaActivity.galleryImage.getDrawingCache();
	photoView.setImageBitmap(snapshot);
	laughPlayer=MediaPlayer.create(this,R.raw.ravanalaugh);
	laughPlayer.start();
	laughPlayer.setLooping(true);
	recordPlayer=new MediaPlayer();
	speaker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		
		
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			
			if(isChecked){
				laughPlayer.stop();
				try {
					// reset returns the player to idle so setDataSource is legal on every toggle;
					// any failure is only printed and leaves the laugh stopped.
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
				laughPlayer.start();
				laughPlayer.release();
				// A stopped MediaPlayer cannot restart without preparing, so the laugh player is
				// released and rebuilt, as create hands back a prepared one.
				laughPlayer=MediaPlayer.create(getApplicationContext(),R.raw.ravanalaugh);
				laughPlayer.start();
				laughPlayer.setLooping(true);
				
			}
			
		}
	});
		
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
    @Override
	public void onBackPressed() {
		// Both players are stopped and released and the timer ends before leaving, so no sound
		// or timer outlives the screen.
		if(laughPlayer.isPlaying()){
			laughPlayer.stop();
		}
		if(recordPlayer.isPlaying()){
			recordPlayer.stop();
		}
		laughPlayer.release();
		recordPlayer.release();
		timerHandler.removeCallbacks(timerTask);
		super.onBackPressed();
	}
    
}

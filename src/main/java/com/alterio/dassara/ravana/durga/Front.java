package com.alterio.dassara.ravana.durga;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * Incoming-call screen over the butelkaActivity picture. It rings the default ringtone, offers
 * answer and reject, and sends the user home after 60 s.
 */
public class Front extends Activity implements View.OnTouchListener {
	Button answerButton;
	Button rejectButton;
	Button secondaryRejectButton;
	Ringtone ringtone;
	private ImageView backgroundView;
	private Bitmap snapshot;
	RelativeLayout bottomLayout;
	TextView callerNameView;
	TextView callerNumberView;
	String callerName;
	String callerNumber;
	TranslateAnimation slideAnimation;
	int ringerMode;
	TimeoutHomeThread timeoutThread = new TimeoutHomeThread();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fakecallactive);
		backgroundView=(ImageView)findViewById(R.id.imageView2);
		butelkaActivity.galleryImage.setDrawingCacheEnabled(true);
		snapshot=butelkaActivity.galleryImage.getDrawingCache();
		backgroundView.setImageBitmap(snapshot);
		// Any running Service is stopped as soon as the call screen appears.
		stopService(new Intent(this, Service.class));
		// the answer button and touch event
		answerButton = (Button) findViewById(R.id.call);
		answerButton.setOnTouchListener(this);
		
		// the reject button and its touch event
		rejectButton = (Button) findViewById(R.id.reject);
		rejectButton.setOnTouchListener(this);
		
		// We create a slide animation to slide to the right
		slideAnimation = new TranslateAnimation(0.0f, 200.0f, 0.0f, 0.0f);
		slideAnimation.setDuration(500);
		slideAnimation.setFillAfter(false);
		
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom);
		// Both extras must be present. A missing one is null and equals throws, so callers pass ""
		// to get the defaults.
		callerName=getIntent().getStringExtra("value");
		callerNumber=getIntent().getStringExtra("value1");
		callerNameView=(TextView) findViewById(R.id.callername);
		callerNumberView=(TextView) findViewById(R.id.callernumber);
		if(!(callerName.equals(""))){
			// The name is joined with no space, e.g. "Ram" shows "RamRAVANA cALLING".
			callerNameView.setText(callerName+"RAVANA cALLING");
			callerNameView.setTextColor(Color.WHITE);
		}
		else{
			Random rand = new Random();
			// nextInt(5)+1 yields 1 to 5, so exactly one label is always set.
			int  n = rand.nextInt(5) + 1;
			if(n==1)
				callerNameView.setText("FATHER RAVANA CALLING");
			if(n==2)
				callerNameView.setText("BROTHER RAVANA CALLING");
			if(n==3)
				callerNameView.setText("HUSBAND RAVANA CALLING");
			if(n==4)
				callerNameView.setText("FRIEND RAVANA CALLING");
			if(n==5)
				callerNameView.setText("BOSS RAVANA CALLING");
		}
		if(!(callerNumber.equals("")))
		{callerNumberView.setText(callerNumber);
		callerNumberView.setTextColor(Color.WHITE);}
		else
		{	callerNumberView.setText("9000000000");
		callerNumberView.setTextColor(Color.WHITE);}
		Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
		ringtone = RingtoneManager.getRingtone(getApplicationContext(), ringtoneUri);
		ringtone.play();
		ringerMode = ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
		timeoutThread.start();
	}
	/**
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		// Answering sets the ringer to silent, and this restores the mode the call found whenever
		// the screen stops.
		AudioManager audioRinger = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audioRinger.setRingerMode(ringerMode);
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		// A finished call no longer waits to go home, so the thread lets this screen go.
		if (isFinishing())
			timeoutThread.interrupt();
		super.onDestroy();
	}
	/**
	 * Method to handle touch events from the buttons.
	 * 
	 * Depending on the button touched we should launch
	 * the corresponding activity.
	 * 
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	public boolean onTouch(View v, MotionEvent event) {
		
		// Returning false leaves the gesture to the Button's own handling. Because a Button
		// consumes ACTION_DOWN, the matching ACTION_UP still reaches this listener.
		switch (v.getId()) {
		
		case R.id.call:
			// Pressing down answers the call and opens the Active screen;
			// releasing swaps the bottom bar and closes this screen.
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				// Pressing answer opens Active and silences the ringer before stopping the
				// ringtone.
				startActivity(new Intent(getApplicationContext(),Active.class));
				AudioManager audioRinger=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
				audioRinger.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				ringtone.stop();
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				bottomLayout.removeAllViews();
				LayoutInflater inflater=getLayoutInflater();
				View newBottomView=inflater.inflate(R.layout.webview,bottomLayout,false);
				bottomLayout.addView(newBottomView);
				secondaryRejectButton = (Button) newBottomView.findViewById(R.id.reject1);
				secondaryRejectButton.setOnTouchListener(this);
				finish();
				ringtone.stop();
			}
			break;
		case R.id.reject:
			// Pressing or releasing the reject button goes to the home screen.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
Intent setIntent = new Intent(Intent.ACTION_MAIN);
setIntent.addCategory(Intent.CATEGORY_HOME);
setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
startActivity(setIntent);
				finish();
				ringtone.stop();
				}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				finish();
				ringtone.stop();
			}
			break;
		case R.id.reject1:
			if(event.getAction()== MotionEvent.ACTION_DOWN){
				Intent setIntent = new Intent(Intent.ACTION_MAIN);
				setIntent.addCategory(Intent.CATEGORY_HOME);
				setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(setIntent);
				finish();
				ringtone.stop();
				}
			
					// Releasing the secondary reject button also restores the ringer mode.
			
				 if (event.getAction() == MotionEvent.ACTION_UP) {
						finish();
						Intent i = new Intent(Intent.ACTION_MAIN);
						i.addCategory(Intent.CATEGORY_HOME);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
						AudioManager audioRinger = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
						 audioRinger.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
						ringtone.stop();
					}
					break;
					}
					
					return false;
			}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ringtone.stop();
		// After back, B comes to the front and every screen above it is cleared. SINGLE_TOP reuses
		// an existing B instead of creating a new one.
		Intent intent=new Intent(getApplicationContext(),B.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		startActivity(intent);
	}
	@Override
	public void onResume(){
		super.onResume();
	}
	/**
	 * 60 s after onCreate it goes home and stops the ringtone, unless the screen has been finished
	 * by then: answering, rejecting or back finish it, and onDestroy then interrupts the wait.
	 */
	final class TimeoutHomeThread extends Thread {
		
		public void run() {
		// we wait for 60 seconds
					try {
						Thread.sleep(60000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally{
						if (!isFinishing()) {
						Intent i = new Intent(Intent.ACTION_MAIN);
						i.addCategory(Intent.CATEGORY_HOME);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
						ringtone.stop();
						}
					}
		}
	}
}

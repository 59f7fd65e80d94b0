/*
 * Plays a fake incoming call for the MiddleActivityA flow. onCreate stops Servicea, shows the
 * drawing cache of MiddleActivityA.photoView as background, fills the caller name and number from
 * the "value" and "value1" extras with fallbacks, starts the default ringtone, and starts a 30 s
 * timeout thread last. Pressing answer opens ActiveA, and releasing it swaps the bottom bar for
 * one with a second reject button; every reject goes home and finishes. The timeout thread reads
 * isAnswered and isFinishing to decide whether it still sends the user home.
 */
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

public class Fronta extends Activity implements View.OnTouchListener  {
	
	Button answerButton;
	Button rejectButton;
	Button secondaryRejectButton;
	RelativeLayout bottomLayout;
	Ringtone ringtone;
	TextView callerNameView;
	TextView callerNumberView;
	/**
	 * Set when answer is pressed; read by the timeout thread so an answered call is not sent home.
	 */
	boolean isAnswered=false;
	String callerName;
	String callerNumber;
	TranslateAnimation slideAnimation;
	AltTimeoutHomeThread timeoutThread = new AltTimeoutHomeThread();
	/** The picture view, set in onCreate. */
	public ImageView backgroundView;
    private Bitmap snapshot;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fakecallactivea);
		// The Servicea that opened this call screen is stopped once it shows.
		stopService(new Intent(this, Servicea.class));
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
		backgroundView=(ImageView) findViewById(R.id.imageView2);
		// MiddleActivityA.photoView must already be assigned, and its cache is enabled before it
		// is read.
		MiddleActivityA.photoView.setDrawingCacheEnabled(true);
		snapshot=MiddleActivityA.photoView.getDrawingCache();
		backgroundView.setImageBitmap(snapshot);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom);
		// Both extras must be present: getStringExtra returns null for a missing key, and the
		// equals checks below would then throw NullPointerException.
		callerName=getIntent().getStringExtra("value");
		callerNumber=getIntent().getStringExtra("value1");
		callerNameView=(TextView) findViewById(R.id.callername);
		callerNumberView=(TextView) findViewById(R.id.callernumber);
		if(!(callerName.equals(""))){
			// The name is joined with no space, so "X" shows as "XRAVANA CALLING".
			callerNameView.setText(callerName+"RAVANA CALLING");
			callerNameView.setTextColor(Color.WHITE);
		}
		else{
			Random rand = new Random();
			// nextInt(5) + 1 ranges over 1 to 5 and each value has its own label, so one is always
			// set.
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
		// Both branches paint the number white; only an empty extra gets the fixed digits.
		if(!(callerNumber.equals("")))
		{callerNumberView.setText(callerNumber);
		callerNumberView.setTextColor(Color.WHITE);}
		else
		{	callerNumberView.setText("9000000000");
		callerNumberView.setTextColor(Color.WHITE);}
		
		Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
		ringtone = RingtoneManager.getRingtone(getApplicationContext(), ringtoneUri);
		ringtone.play();
		timeoutThread.start();
	}
	
	/**
	 * Returning false leaves the touch unconsumed, so the button's own touch handling also runs.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		
		switch (v.getId()) {
		
		case R.id.call:
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				startActivity(new Intent(getApplicationContext(),ActiveA.class));
				// Set before the ringtone stops, so a timeout firing now finds the call answered.
				isAnswered=true;
				AudioManager audioRinger=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
				audioRinger.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				ringtone.stop();
			    }
			
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// This screen stays open with the new bottom bar, so its reject1 button is what
				// ends it after answering.
				bottomLayout.removeAllViews();
				LayoutInflater inflater=getLayoutInflater();
				View newBottomView=inflater.inflate(R.layout.webview,bottomLayout,false);
				bottomLayout.addView(newBottomView);
				secondaryRejectButton = (Button) newBottomView.findViewById(R.id.reject1);
				secondaryRejectButton.setOnTouchListener(this);
				AudioManager audioRinger = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				 audioRinger.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				ringtone.stop();
				
			}
			break;
		case R.id.reject:
			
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
		// This id exists only after the answer button is released and the new bottom bar is
		// inflated.
		case R.id.reject1:
			if(event.getAction()== MotionEvent.ACTION_DOWN){
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				finish();
				ringtone.stop();
				}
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
		// super finishes this screen; then B is brought forward, and CLEAR_TOP with SINGLE_TOP
		// reuses an existing B and drops activities above it.
		super.onBackPressed();
		ringtone.stop();
		startActivity(new Intent(getApplicationContext(),B.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
	}
	@Override
	protected void onDestroy() {
		// A finished call no longer waits to go home, so the thread lets this screen go.
		if (isFinishing())
			timeoutThread.interrupt();
		super.onDestroy();
	}
	/**
	 * 30 s after onCreate it goes home, restores the normal ringer and stops the ringtone, unless
	 * the call was answered or the screen finished by then; onDestroy then interrupts the wait.
	 */
	final class AltTimeoutHomeThread extends Thread {
		
		public void run() {
		// we wait for 30 seconds
					try {
						Thread.sleep(30000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally{
						// finally runs after an interrupt too, so this test is what keeps a
						// finished or answered call from jumping home.
						if (!isAnswered && !isFinishing()) {
						Intent i = new Intent(Intent.ACTION_MAIN);
						i.addCategory(Intent.CATEGORY_HOME);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
						AudioManager audioRinger=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
						audioRinger.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
						ringtone.stop();
						}
					}
		}
	}
}

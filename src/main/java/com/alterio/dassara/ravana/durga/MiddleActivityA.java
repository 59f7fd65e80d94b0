package com.alterio.dassara.ravana.durga;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import unnamed.AdBannerHelper;
import unnamed.AdConfigChecker;

/**
 * Screen for scheduling a call. Name and number come from the two edit fields. A preset button
 * starts Servicea after a fixed delay; the custom button sets an AlarmManager alarm for a chosen
 * time of day. The screen also records and plays back one audio clip.
 */
public class MiddleActivityA extends Activity implements View.OnClickListener {

	EditText nameEdit, numberEdit;
	Button fifteenButton, thirtyButton, oneMinButton, customButton, dialogButton, 
			setButton, tenButton, fiveMinButton, fifteenMinButton; // buttons

	public static  ImageView photoView;
	private int hour, minute;
	private TimePicker timePicker;
	private TextView timeText;
	Dialog timeDialog;
	private MediaPlayer player;

	private Button startRecordButton, stopRecordButton, playButton;
	private MediaRecorder recorder = null;
	String recordPath = null;
	private MediaPlayer playbackPlayer = null;
	private Handler recordHandler = new Handler();

	public MiddleActivityA() {
		// Runs in the constructor, before onCreate, so the path is ready before any button can be
		// pressed. Every recording overwrites this one file.
		recordPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		recordPath = recordPath + "/recordsample.mp3";
	}

	AdBannerHelper adHelper = new AdBannerHelper(); //ads
	boolean adLoaded = false; //ads

	private int sourceMode = 1;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nwa);

		// The banner is only added and loaded when the config check passes; otherwise the admobAD
		// layout stays empty.
		if (AdConfigChecker.from(this).isAdEnabled()) {
			((LinearLayout) findViewById(R.id.admobAD))
			.addView(adHelper.createBanner(this));
			adHelper.loadBanner(this);
		}
		photoView = (ImageView) findViewById(R.id.im);

		if (this.getIntent().hasExtra("byteArray")) {
			// The extra is read twice, once for the data and once for its length. decodeByteArray
			// returns null for bytes it cannot decode, and the view is then left without a bitmap.
			Bitmap bp = BitmapFactory.decodeByteArray(getIntent().getByteArrayExtra("byteArray"), 0, getIntent().getByteArrayExtra("byteArray").length);
			photoView.setScaleType(ImageView.ScaleType.FIT_XY);
			photoView.setImageBitmap(bp);
		}

		nameEdit = (EditText) findViewById(R.id.editname); //referencing to every button
		numberEdit = (EditText) findViewById(R.id.editnumber);
		fifteenButton = (Button) findViewById(R.id.fifteen);
		fifteenButton.setOnClickListener(this); //calling onclick method on button
		thirtyButton = (Button) findViewById(R.id.thirty);
		thirtyButton.setOnClickListener(this);
		oneMinButton = (Button) findViewById(R.id.onemin);
		oneMinButton.setOnClickListener(this);
		fiveMinButton = (Button) findViewById(R.id.fivemin);
		fiveMinButton.setOnClickListener(this);
		tenButton = (Button) findViewById(R.id.ten);
		tenButton.setOnClickListener(this);
		fifteenMinButton = (Button) findViewById(R.id.fifteenmin);
		fifteenMinButton.setOnClickListener(this);
		customButton = (Button) findViewById(R.id.custom);
		customButton.setOnClickListener(this);


		startRecordButton = (Button) findViewById(R.id.button_startRecordBtn);
		stopRecordButton = (Button) findViewById(R.id.button_stopRecordBtn);
		playButton = (Button) findViewById(R.id.button_playBtn);

		startRecordButton.setOnClickListener(this);
		stopRecordButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch(v.getId()){
		case R.id.thirty: { //for every button
			// "time" is the delay in milliseconds that Servicea waits before starting Fronta, so
			// 30000 is 30 seconds. Name and number travel as "activatecall" and "activatenum".
			Intent intent = new Intent(this, Servicea.class)
			.putExtra("time", 30000).putExtra("activatecall", nameEdit.getText().toString())
			.putExtra("activatenum", numberEdit.getText().toString())
			.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startService(intent);
			Toast.makeText(getApplicationContext(), "Your Call  will come in 30 seconds", Toast.LENGTH_SHORT).show();
			// Sends the user to the home screen, so the scheduled screen later opens over whatever
			// is showing.
			Intent i=new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			break;
		}

		case R.id.onemin: {
			// Same as the 30 second case, but with 60000 ms, which is one minute.
			Intent intent = new Intent(this, Servicea.class)
			.putExtra("time", 60000).putExtra("activatecall", nameEdit.getText().toString())
			.putExtra("activatenum", numberEdit.getText().toString())
			.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startService(intent);
			Toast.makeText(getApplicationContext(), "Your Call  will come in 1 minute", Toast.LENGTH_SHORT).show();
			Intent iq=new Intent(Intent.ACTION_MAIN);
			iq.addCategory(Intent.CATEGORY_HOME);
			iq.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(iq);
			break;
		}

		case R.id.fifteen:
			scheduleCall(15000, "15 seconds");
			break;
		case R.id.fivemin:
			scheduleCall(300000, "5 minutes");
			break;
		case R.id.ten:
			scheduleCall(600000, "10 minutes");
			break;
		case R.id.fifteenmin:
			scheduleCall(900000, "15 minutes");
			break;
		case R.id.custom: {
			timeDialog = new Dialog(this);
			timeDialog.setContentView(R.layout.time);
			dialogButton = (Button) timeDialog.findViewById(R.id.button);
			dialogButton.setOnClickListener(this);
			setButton = (Button) timeDialog.findViewById(R.id.set);
			setButton.setOnClickListener(this);
			timeText = (TextView) timeDialog.findViewById(R.id.txtTime);
			timePicker = (TimePicker) timeDialog.findViewById(R.id.timePicker);
			// The picker opens at the current time. hour and minute also seed the TimePickerDialog
			// created for id 999.
			final Calendar c = Calendar.getInstance();

			//current hour and minutes

			hour = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);

			//display current time
			timePicker.setCurrentHour(hour);
			timePicker.setCurrentMinute(minute);

			timeDialog.show();
			break;
		}

		//record & playback starts

		case R.id.button_startRecordBtn: { 
			/*
			 * create an instance of media recorder
			 * specify the audio source(eg. MIC) using setAudioSource method
			 * specify output format using setOutputFormat method
			 * specify audio encoder using setAudioEncoder method
			 * specify output file using setOutputFile method
			 */
			Toast.makeText(getApplicationContext(), "Recording Started", Toast.LENGTH_SHORT).show();
			// The pager sound plays first. The recorder starts one second later through the
			// main-thread handler, so that second is not recorded. Stop or onPause within that
			// second cancels it; a second press replaces the running recorder.
			if (player != null)
				player.release();
			player = MediaPlayer.create(getApplicationContext(), R.raw.pager_part);
			player.start();

			recordHandler.postDelayed(new Runnable() {

				@Override
				public void run() {

					if (recorder != null)
						recorder.release();
					recorder = new MediaRecorder();
					recorder.setAudioSource(android.media.MediaRecorder.AudioSource.MIC);
					recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
					recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
					recorder.setOutputFile(recordPath);

					/*
					 * Call prepare() method of media recorder
					 */
					try {
						recorder.prepare();
						/*
						 * Once it is prepared call the start method to start
						 * recording
						 */
						recorder.start();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}, 1000);



			break;
		}
		case R.id.button_stopRecordBtn: {
			/*
			 * stop the recorder
			 */
			Toast.makeText(getApplicationContext(), "Recording Stopped", Toast.LENGTH_SHORT).show();
			recordHandler.removeCallbacksAndMessages(null);
			// A new player replaces the last one on every stop press, but it is only started when a
			// recording is active.
			if (player != null)
				player.release();
			player = MediaPlayer.create(getApplicationContext(), R.raw.pager_part);
			try{
				if(recorder != null){
					player.start();
					// stop, reset, release and null must stay in this order. Setting recorder to
					// null lets a later stop press or onPause skip it.
					recorder.stop();
					recorder.reset();
					recorder.release();
					recorder = null;
				}
			}catch(RuntimeException e){
				// stop throws when nothing was recorded; the recorder is freed all the same
				e.printStackTrace();
				recorder.release();
				recorder = null;
			}

			break;
		}
		case R.id.button_playBtn: {
			/*
			 * create an media player pointing to the recorded audio file and
			 * start the player
			 */
			Toast.makeText(getApplicationContext(), "Playing", Toast.LENGTH_SHORT).show();
			// A new player is created on each press. The last one is released first, and the
			// newest is released in onPause.
			if (playbackPlayer != null)
				playbackPlayer.release();
			playbackPlayer = new MediaPlayer();
			try {
				playbackPlayer.setDataSource(recordPath);
				playbackPlayer.prepare();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			playbackPlayer.start();

		}
		break;

		//record & playback ends


		case R.id.button: {
			// 999 must match the id handled in onCreateDialog. showDialog keeps the dialog it
			// built, so onCreateDialog runs only once for this id.
			showDialog(999);

			break;
		}
		case R.id.set: {
			timeDialog.dismiss();
			// The button label is copied from timeText, but the alarm below uses the picker's own
			// hour and minute.
			customButton.setText(timeText.getText().toString());

			AlarmManager am=(AlarmManager) getSystemService(ALARM_SERVICE);

			Calendar calendar=Calendar.getInstance();
			// Date is today, seconds are zeroed. A time earlier than now is already past, and
			// AlarmManager fires such an alarm right away.
			calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH),timePicker.getCurrentHour(), 
					timePicker.getCurrentMinute(),0);

			Intent intent=new Intent(this,Fronta.class);
			intent.putExtra("value", nameEdit.getText().toString()); 
			intent.putExtra("value1", numberEdit.getText().toString());

			Intent ib=new Intent(Intent.ACTION_MAIN);
			ib.addCategory(Intent.CATEGORY_HOME);
			ib.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(ib);

			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a new Set
			// replaces the extras of the earlier alarm.
			PendingIntent peIntent=PendingIntent.getActivity(this, 0, 
					intent, PendingIntent.FLAG_UPDATE_CURRENT | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

			am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), peIntent);

			calendar.clear();


			break;
		}

		}
	}

	/**
	 * Same as the 30 second case: Servicea opens Fronta after delayMs, then the user goes home.
	 */
	private void scheduleCall(int delayMs, String delayText) {
		startService(new Intent(this, Servicea.class)
				.putExtra("time", delayMs).putExtra("activatecall", nameEdit.getText().toString())
				.putExtra("activatenum", numberEdit.getText().toString())
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		Toast.makeText(getApplicationContext(), "Your Call  will come in " + delayText, Toast.LENGTH_SHORT).show();
		Intent i=new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	@Override
	protected void onPause() {
		// Releases without stop, so a recording still running when the screen pauses is abandoned.
		// A recording still waiting to start is cancelled.
		recordHandler.removeCallbacksAndMessages(null);
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}

		if (playbackPlayer != null) {
			playbackPlayer.release();
			playbackPlayer = null;
		}
		super.onPause();
	}
	//time picker
	protected Dialog onCreateDialog(int id) {

		switch(id){
		case 999: 
			// false selects 12-hour display in the dialog. The listener still receives hourOfDay
			// in the 0–23 range.
			return new TimePickerDialog(this, timeSetListener, hour, minute, false);
		}
		return null;
	}
	private TimePickerDialog.OnTimeSetListener timeSetListener =
			new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
			hour = hourOfDay;
			minute = minuteOfHour;
			// Pads each part to two digits. For example, 7 and 5 give "07:05", and 14 and 30 stay
			// "14:30".
			timeText.setText(new StringBuilder().append((hour>=10)?String.valueOf(hour):"0"+String.valueOf(hour)).append(":").append((minute>=10)?String.valueOf(minute):"0"+String.valueOf(minute)));
			timePicker.setCurrentHour(hour);
			timePicker.setCurrentMinute(minute);
		}};

		//end time picker

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.activity_middle, menu);
			return true;
		}

		@Override
		public void onBackPressed() {
			super.onBackPressed();
			// After super finishes this screen, B is brought forward. CLEAR_TOP
			// removes activities above an existing instance of it.
			Intent i = new Intent(getApplicationContext(), B.class).
					addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).
					addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) 

		{
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
			case 1001:
				if (requestCode == Activity.RESULT_OK){
					ArrayList<String> phones = new ArrayList<String>();
					ArrayList<String> names = new ArrayList<String>();
					//use content resolver to do a query in people and retrieve the contact details.
					Cursor people = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null, null, null, null);
					final int phoneIdx = people.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					final int nameIdx = people.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);    
					if (people.moveToFirst()) {
						do {
							String phoneNumber = people.getString(phoneIdx);     
							String commonname = people.getString(nameIdx);  
							phones.add(phoneNumber);  
							names.add(commonname);
							break;
						} 
						while (people.moveToNext());
					}

				}
			}
		}
	}

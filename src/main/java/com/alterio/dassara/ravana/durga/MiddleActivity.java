/*
 * Schedules a delayed call screen for a name and number typed by the user, with a snapshot of
 * butelkaActivity.galleryImage shown at the top. Preset delay buttons start Service with the delay
 * in milliseconds, the name, the number and the "pos" extra, then bring up the home screen. The
 * custom button opens a dialog whose time sets an RTC_WAKEUP alarm that opens Front today at that
 * time. A contact picker fills the number field. Record, stop and play buttons capture microphone
 * audio to one fixed file. The recorder and players live in fields and are released in onPause.
 */
package com.alterio.dassara.ravana.durga;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;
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
import java.util.List;

import unnamed.AdBannerHelper;
import unnamed.AdConfigChecker;

/**
 * Acts as the click listener for every button, including the two inside the custom-time dialog, so
 * onClick dispatches on view id.
 */
public class MiddleActivity extends Activity implements android.view.View.OnClickListener {
	Button fifteenSecButton;
	EditText nameEditText;
	EditText numberEditText;
	private ImageView screenshotView;
	Button thirtySecButton;
	Button oneMinButton;
	Button fiveMinButton;
	Button tenMinButton;
	Button fifteenMinButton;
	Button customButton;
	Dialog timeDialog;
	Button pickTimeButton;
	Button confirmButton;
	/**
	 * Read from the "pos" extra in onCreate, defaulting to 0, and forwarded unchanged to Service
	 * and to Front.
	 */
	int position;
	/**
	 * Shared by the custom-dialog setup, onCreateDialog and timeSetListener; a custom press seeds
	 * it with the current time.
	 */
	private int selectedHour;
	private int selectedMinute;
	/**
	 * Plays R.raw.pager_part as an audible cue on record and stop; each press releases the
	 * previous player before creating a new one.
	 */
	private MediaPlayer cueSoundPlayer;

	private TextView timeText;
	private TimePicker timePicker;
	private Button startRecordButton;
	private Button stopRecordButton;
	private Button playButton;
	/**
	 * Non-null from the delayed start until a stop or onPause; both set it back to null, so later
	 * presses never touch a released recorder.
	 */
	private MediaRecorder recorder = null;
	String recordFilePath = null;
	private MediaPlayer playbackPlayer = null;
	/**
	 * Created in the constructor, so the delayed recording start runs on the thread that built the
	 * activity.
	 */
	private Handler recordHandler = new Handler();
	AdBannerHelper adHelper = new AdBannerHelper();
	/**
	 * Request code sent with the contact pick and matched in onActivityResult.
	 */
	private int contactPickRequestCode = 1;

	public MiddleActivity() {
		// Fixed at construction; every recording overwrites this one file and playback reads it
		// back.
		recordFilePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		recordFilePath += "/recordsample.mp3";
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nw);

		LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.admobAD);

		// The banner view is added and loaded only when AdConfigChecker reports ads enabled;
		// otherwise the layout stays empty.
		if (AdConfigChecker.from(this).isAdEnabled()) {
			bannerLayout.addView(adHelper.createBanner(this));
			adHelper.loadBanner(this);
		}

		screenshotView = (ImageView) findViewById(R.id.imageView1);

		// galleryImage is read as a static view from butelkaActivity, so it must already reference
		// a view before this screen opens. Measuring with UNSPECIFIED and laying it out at its
		// measured size lets the cache cover its whole content.
		butelkaActivity.galleryImage.setDrawingCacheEnabled(true);
		butelkaActivity.galleryImage.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));
		butelkaActivity.galleryImage.layout(0, 0,
				butelkaActivity.galleryImage.getMeasuredWidth(),
				butelkaActivity.galleryImage.getMeasuredHeight());
		butelkaActivity.galleryImage.buildDrawingCache(true);
		// The cache bitmap is copied before the cache is disabled below, so the image view keeps a
		// bitmap that outlives the cache.
		Bitmap b = Bitmap.createBitmap(butelkaActivity.galleryImage
				.getDrawingCache());
		position = getIntent().getIntExtra("pos", 0);
		butelkaActivity.galleryImage.setDrawingCacheEnabled(false); // clear
																	// drawing
																	// cache
		screenshotView.setImageBitmap(b);
		nameEditText = (EditText) findViewById(R.id.editname);
		numberEditText = (EditText) findViewById(R.id.editnumber);
		fifteenSecButton = (Button) findViewById(R.id.fifteen);
		fifteenSecButton.setOnClickListener(this);
		thirtySecButton = (Button) findViewById(R.id.thirty);
		thirtySecButton.setOnClickListener(this);
		oneMinButton = (Button) findViewById(R.id.onemin);
		oneMinButton.setOnClickListener(this);
		fiveMinButton = (Button) findViewById(R.id.fivemin);
		fiveMinButton.setOnClickListener(this);
		tenMinButton = (Button) findViewById(R.id.ten);
		tenMinButton.setOnClickListener(this);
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
		findViewById(R.id.contacts).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.thirty: {
			// 30000 ms is 30 seconds; the steps match scheduleCall and differ only in delay and
			// toast text.
			startService(new Intent(MiddleActivity.this, Service.class)
					.putExtra("time", 30000)
					.putExtra("activatecall",
							nameEditText.getText().toString())
					.putExtra("activatenum",
							numberEditText.getText().toString())
					.putExtra("pos", position).addFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK));
			Toast.makeText(getApplicationContext(),
					"Your Call  will come in " + "30 seconds",
					Toast.LENGTH_SHORT).show();
			// Bringing up the home screen sends this app to the background once the service is
			// started; this activity is not finished.
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(i);
			break;

		}
		// 60000 ms is 1 minute.
		case R.id.onemin: {
			startService(new Intent(MiddleActivity.this, Service.class)
					.putExtra("time", 60000)
					.putExtra("activatecall",
							nameEditText.getText().toString())
					.putExtra("activatenum",
							numberEditText.getText().toString())
					.putExtra("pos", position).addFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK));
			Toast.makeText(getApplicationContext(),
					"Your Call  will come in " + "1 minute", Toast.LENGTH_SHORT)
					.show();
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(i);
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
		case R.id.contacts:
			// The picked contact comes back to onActivityResult under contactPickRequestCode (1).
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI), contactPickRequestCode);
			break;
		case R.id.custom:

			// Each press builds a new dialog and rebinds pickTimeButton, confirmButton, timeText
			// and timePicker to it. The set case reads these fields, so it only works after a
			// custom press.
			timeDialog = new Dialog(this);
			timeDialog.setContentView(R.layout.time);
			pickTimeButton = (Button) timeDialog.findViewById(R.id.button);
			pickTimeButton.setOnClickListener(this);
			confirmButton = (Button) timeDialog.findViewById(R.id.set);
			confirmButton.setOnClickListener(this);
			timeText = (TextView) timeDialog.findViewById(R.id.txtTime);
			timePicker = (TimePicker) timeDialog
					.findViewById(R.id.timePicker);
			Calendar cal = Calendar.getInstance();
			selectedHour = cal.get(Calendar.HOUR_OF_DAY);
			selectedMinute = cal.get(Calendar.MINUTE);

			timePicker.setCurrentHour(selectedHour);
			timePicker.setCurrentMinute(selectedMinute);
			timeDialog.show();

			break;
		case R.id.set:
			timeDialog.dismiss();
			customButton.setText(timeText.getText().toString());
			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			Calendar cal2 = Calendar.getInstance();
			// Keeps today's date and takes the picker's hour and minute, with seconds 0. For
			// example, at 14:10 a picked 09:30 gives today 09:30:00, a time already past, which
			// AlarmManager delivers right away.
			cal2.set(cal2.get(Calendar.YEAR), cal2.get(Calendar.MONTH),
					cal2.get(Calendar.DAY_OF_MONTH),
					timePicker.getCurrentHour(), timePicker.getCurrentMinute(),
					0);

			// Front receives the name and number under "value" and "value1", not the keys used for
			// Service.
			Intent intent = new Intent(MiddleActivity.this, Front.class);

			intent.putExtra("value", nameEditText.getText().toString());
			intent.putExtra("pos", position);
			intent.putExtra("value1", numberEditText.getText().toString());
			Intent i2 = new Intent(Intent.ACTION_MAIN);
			i2.addCategory(Intent.CATEGORY_HOME);
			i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i2);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent. Setting an
			// alarm for an equal PendingIntent replaces the earlier one, so only the latest custom
			// time stays scheduled.
			PendingIntent pendingIntent = PendingIntent.getActivity(
					MiddleActivity.this, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT
							| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			alarmManager.set(AlarmManager.RTC_WAKEUP, cal2.getTimeInMillis(),
					pendingIntent);
			// The trigger time was already read by set, so clearing the calendar leaves the alarm
			// unchanged.
			cal2.clear();
			break;
		case R.id.button_startRecordBtn: {

			Toast.makeText(getApplicationContext(), "Recording Started",
					Toast.LENGTH_SHORT).show();
			if (cueSoundPlayer != null)
				cueSoundPlayer.release();
			cueSoundPlayer = MediaPlayer.create(getApplicationContext(),
					R.raw.pager_part);
			cueSoundPlayer.start();
			// Recording starts 1000 ms after the cue sound begins. A stop pressed, or the screen
			// left, within that second cancels it; a second press replaces the running recorder.
			recordHandler.postDelayed(new Runnable() {

				public void run() {

					// A second start within a recording releases the running recorder, ending that
					// recording before a new one overwrites the file.
					if (recorder != null)
						recorder.release();
					recorder = new MediaRecorder();
					// MediaRecorder requires this order: source, format, encoder, output file,
					// then prepare and start. The file is 3GP with AMR narrowband audio whatever
					// its extension.
					recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
					recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
					recorder.setOutputFile(recordFilePath);
					try {
						recorder.prepare();
						recorder.start();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}, 1000);
		}
		break;
		case R.id.button_stopRecordBtn: {
			Toast.makeText(getApplicationContext(), "Recording Stopped",
					Toast.LENGTH_SHORT).show();
			// Drops a recording start still pending within its one-second delay, so stop before
			// the delay ends records nothing.
			recordHandler.removeCallbacksAndMessages(null);
			if (cueSoundPlayer != null)
				cueSoundPlayer.release();
			cueSoundPlayer = MediaPlayer.create(getApplicationContext(),
					R.raw.pager_part);
			try {
				if (recorder != null) {

					// The stop cue plays only when a recorder exists, that is, after the delayed
					// start ran.
					cueSoundPlayer.start();
					recorder.stop();
					recorder.reset();
					recorder.release();
					recorder = null;

				}
			} catch (RuntimeException ex) {
				// stop throws when nothing was recorded; the recorder is freed all the same
				ex.printStackTrace();
				recorder.release();
				recorder = null;
			}

		}
		break;
		case R.id.button_playBtn: {

			Toast.makeText(getApplicationContext(), "Playing",
					Toast.LENGTH_SHORT).show();

			if (playbackPlayer != null)
				playbackPlayer.release();
			// A new player is built on every press, after releasing the previous one, and reads
			// the file written by the last recording.
			playbackPlayer = new MediaPlayer();
			try {
				playbackPlayer.setDataSource(recordFilePath);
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
		// showDialog(999) reaches onCreateDialog only the first time; later calls reuse that
		// dialog with the hour and minute it was built with.
		case R.id.button: showDialog(999);
		break;

		}
	}

	/**
	 * Same as the 30 second case: Service opens Front after delayMs, then the user goes home.
	 */
	private void scheduleCall(int delayMs, String delayText) {
		// The delay goes out in milliseconds; for example "5 minutes" is 5 × 60 × 1000 = 300000.
		startService(new Intent(MiddleActivity.this, Service.class)
				.putExtra("time", delayMs)
				.putExtra("activatecall", nameEditText.getText().toString())
				.putExtra("activatenum", numberEditText.getText().toString())
				.putExtra("pos", position).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		Toast.makeText(getApplicationContext(),
				"Your Call  will come in " + delayText, Toast.LENGTH_SHORT).show();
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	@Override
	protected void onPause() {

		// Free the microphone and the audio player whenever the screen leaves the foreground. The
		// next record or play creates fresh objects. A recording still waiting to start is cancelled.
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

	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case 999:
			// The false argument selects the 12-hour display; the initial time is the one seeded
			// by the last custom press.
			return new TimePickerDialog(this, timeSetListener, selectedHour,
					selectedMinute, false);
		}

		return null;
	}

	boolean unusedFlag = false;
	int unusedCounter = 0;

	private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

			selectedHour = hourOfDay;
			selectedMinute = minute;
			// Pads to two digits, so 9:05 shows as "09:05" and 14:30 as "14:30".
			String hourText = selectedHour >= 10 ? String.valueOf(selectedHour)
					: "0" + String.valueOf(selectedHour);
			// Set text box to display selected time
			String minuteText = selectedMinute >= 10 ? String.valueOf(selectedMinute)
					: "0" + String.valueOf(selectedMinute);

			timeText.setText(new StringBuilder().append(hourText).append(":")
					.append(minuteText));

			// Copies the time into the dialog's picker, because the set case reads the alarm time
			// from timePicker, not from timeText.
			timePicker.setCurrentHour(selectedHour);
			timePicker.setCurrentMinute(selectedMinute);

		}

	};

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
                                    Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("On Activity called.");
		if (requestCode == contactPickRequestCode) {
			if (resultCode == RESULT_OK) {
				String number = "";
				Cursor cursor = null;
				final List<String> numberList = new ArrayList<String>();
				try {
					// The last segment of the returned contact URI is the contact id, used to
					// select all of that contact's phone rows.
					String id = data.getData().getLastPathSegment();
					cursor = getContentResolver().query(
							Phone.CONTENT_URI, null,
							Phone.CONTACT_ID + "=?", new String[] { id }, null);
					int numberColumnIndex = cursor.getColumnIndex(Phone.NUMBER);
					// Every phone row is collected; number ends up holding the last one read, or
					// "" if there were none.
					if (cursor.moveToFirst())
						while (!cursor.isAfterLast()) {
							number = cursor.getString(numberColumnIndex);
							numberList.add(number);
							cursor.moveToNext();
						}
				} catch (Exception e) {
					// whatever numbers were read so far are still offered below
				} finally {
					if (cursor != null) {
						cursor.close();
					}
					// The finally block runs even after a failed query, so the chooser works on
					// however many numbers were collected.
					final CharSequence[] numbers = numberList
							.toArray(new String[numberList.size()]);
					final AlertDialog.Builder builder = new AlertDialog.Builder(
							this);
					builder.setTitle("Choose a number");
					builder.setItems(numbers,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int item) {
									// Dashes are removed before filling the field, for example
									// "555-0100" becomes "5550100".
									String number = numbers[item].toString()
											.replace("-", "");
									numberEditText.setText(number);
								}
							});
					final AlertDialog alert = builder.create();
					// The chooser appears only when there is more than one number. With one number
					// it goes straight into the field, and with none the field is set to "".
					if (numberList.size() > 1) {
						alert.show();
					} else {
						String selectedNumber = number.toString().replace("-",
								"");
						numberEditText.setText(selectedNumber);
						Log.e("Tag", selectedNumber);
					}
					if (number.length() == 0) {
					}
				}
			} else {
				// A cancelled pick or any other non-OK result only shows this toast and leaves the
				// number field unchanged.
				Toast.makeText(this, "Unable to fetch number from selected contact",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_middle, menu);
		return true;
	}

@Override
public void onResume() {
    super.onResume();
    
}
	/**
	 * super finishes this screen first. CLEAR_TOP with SINGLE_TOP then reuses an existing
	 * B and removes any activities above it.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent i2 = new Intent(getApplicationContext(),
				B.class);
		i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i2);
	}

}

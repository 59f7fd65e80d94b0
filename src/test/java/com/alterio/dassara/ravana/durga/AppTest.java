/*
 * Drives the app's screens under Robolectric, one user path per test, and checks what each screen
 * starts, shows and schedules. Helpers build screens with the full lifecycle, find views by their
 * exact text, and pop started activities and services off Robolectric's queues. Each assertion
 * therefore consumes one start in order, and a leftover start would shift every later check.
 * Private state of the record and call screens is read through reflection by field name. Each test
 * begins with one media info provider for all players and ends by running out any call timeout
 * threads still alive.
 */
package com.alterio.dassara.ravana.durga;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** What the app does, each through its real screens as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * The path the record buttons write to and the call screen plays back; recorder output and
	 * player data sources are compared against it.
	 */
	private final String recording =
			new File(Environment.getExternalStorageDirectory(), "recordsample.mp3").getAbsolutePath();

	/**
	 * The provider is static shadow state, so it is set before each test; MediaInfo takes a
	 * duration of 1000 ms and a preparation delay of 0.
	 */
	@Before
	public void host() {
		// the host's media info: every sound and recording lasts a second
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Runs after every test, so no call screen's timeout thread outlives its test and fires during
	 * another.
	 */
	@After
	public void endCallTimeouts() throws InterruptedException {
		timeOut();
	}

	// ---- helpers

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup runs create, start, postCreate, resume and visible, so the returned screen is
		// attached and laid out.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static Intent next() {
		// Idles the main looper first, so starts a screen posted rather than made at once are
		// queued; null when nothing was started.
		shadowOf(Looper.getMainLooper()).idle();
		return started();
	}

	/** The next start for a result, taken off the plain list of starts too. */
	private static IntentForResult forResult(Activity screen) {
		// Without this pop the pick intent would stay at the head of the plain queue, and the next
		// next() would return it instead of the screen the test waits for.
		started();
		return shadowOf(screen).getNextStartedActivityForResult();
	}

	private static Intent started() {
		// Pops the oldest recorded start; each start comes back once, so consecutive calls walk
		// the starts in order.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void assertOpens(Class<?> screen, Intent intent) {
		// Needs an explicit intent, since an implicit one has no component and getClassName is
		// then called on null.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	private static void assertHome(Intent intent) {
		// The intent a screen starts to send the user to the home screen: action MAIN with
		// category HOME.
		assertTrue(intent.getAction().equals(Intent.ACTION_MAIN) && intent.hasCategory(Intent.CATEGORY_HOME));
	}

	private static String text(Activity screen, int id) {
		// The id must name a TextView or a subclass such as EditText or Button, or the cast
		// throws.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static View withText(View view, String text) {
		// Depth-first, parent before children and in child order, returning the first view whose
		// whole text equals the argument, so "Start" never matches "Started"; null when nothing
		// matches.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	private static void click(Activity screen, String text) {
		// A text nobody shows gives null and a NullPointerException, failing the test at the step
		// that looked for it.
		withText(screen.getWindow().getDecorView(), text).performClick();
	}

	private static void touch(View view, int action) {
		// The event sits at (0, 0) with zero times and meta state, so only its action carries
		// meaning.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	private static void swipe(Activity screen, float fromX, float toX) {
		// Goes straight to the screen's onTouchEvent; only x changes, so 100 to 300 is a swipe to
		// the right and 300 to 100 one to the left.
		screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 0, 0));
		screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 0, 0));
	}

	/** The call screens' own timeouts, without their wait. */
	private static void timeOut() throws InterruptedException {
		// Scans every live thread for the two timeout classes; join waits until an interrupted
		// thread has acted, so any home start it makes is queued before the caller reads it.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread instanceof Front.TimeoutHomeThread || thread instanceof Fronta.AltTimeoutHomeThread) {
				thread.interrupt();
				thread.join();
			}
	}

	/** A tap on the third gallery picture: butelkaActivity opens MiddleActivity. */
	private static MiddleActivity galleryCallScreen() {
		butelkaActivity gallery = open(butelkaActivity.class, null);
		gallery.findViewById(R.id.imageView3).performClick();
		// The gallery's own start intent is handed on, so the call screen gets its extras, such as
		// pos 3 for this picture.
		return open(MiddleActivity.class, next());
	}

	private static void fillCaller(Activity screen, String name, String number) {
		((EditText) screen.findViewById(R.id.editname)).setText(name);
		((EditText) screen.findViewById(R.id.editnumber)).setText(number);
	}

	private static RoboCursor rows(String column, String... values) {
		// One column and one row per value: rows(NUMBER, "555-1", "555-2") yields two rows, and no
		// values yield an empty cursor.
		RoboCursor rows = new RoboCursor();
		rows.setColumnNames(Arrays.asList(column));
		Object[][] results = new Object[values.length][];
		for (int i = 0; i < values.length; i++) results[i] = new Object[] {values[i]};
		rows.setResults(results);
		return rows;
	}

	/** A player that, like a device's, refuses a call in the wrong state. */
	private static MediaPlayer strict(MediaPlayer player) {
		// EMULATE makes the shadow react like a real player to a call in the wrong state, which
		// the default mode lets pass silently.
		shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		return player;
	}

	private static boolean timerRuns(Activity call) {
		// Field names are looked up at run time, so renaming timerHandler or timerTask breaks this
		// only when it runs; true while the runnable still waits in the handler's queue.
		return ReflectionHelpers.<android.os.Handler>getField(call, "timerHandler")
				.hasCallbacks(ReflectionHelpers.getField(call, "timerTask"));
	}

	private static int drawableId(android.graphics.drawable.Drawable drawable) {
		// Robolectric keeps the resource id a drawable came from, so images are told apart without
		// comparing pixels.
		return shadowOf(drawable).getCreatedFromResId();
	}

	// ---- splash, menu, preview

	@Test
	public void splashOpensTheMenuAfterThreeSeconds() throws InterruptedException {
		// Built from the manifest's launcher entry, as a device would build it.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertOpens(SplashActivity.class, launch);
		SplashActivity splash = open(SplashActivity.class, launch);
		assertNotNull(withText(splash.getWindow().getDecorView(), "Ravana Calling"));
		// By 2.5 s of real time nothing may have started; the menu must then come within the next
		// 3 s, polled every 100 ms.
		Thread.sleep(2500);
		assertNull(next());
		Intent menu = null;
		for (int waited = 0; menu == null && waited < 3000; waited += 100) {
			Thread.sleep(100);
			menu = next();
		}
		assertOpens(share.class, menu);
		// The splash finishes itself, so it is not left beneath the menu.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void menuLeadsToPhotoStartAndPreview() {
		share menu = open(share.class, null);
		click(menu, "Start");
		assertOpens(B.class, next());
		click(menu, "Preview");
		assertOpens(Preview.class, next());
	}

	@Test
	public void previewSwipesThroughItsImagesAndStopsAtEitherEnd() {
		Preview preview = open(Preview.class, null);
		ImageView image = preview.findViewById(R.id.imageView1);
		// The swipe order under test is preview, preview3, preview4; a right swipe on the first
		// image or a left one on the last only toasts, hence two toasts by the fourth swipe.
		assertEquals(R.drawable.preview, drawableId(image.getBackground()));
		swipe(preview, 100, 300);
		assertEquals("No More Images To Swipe", ShadowToast.getTextOfLatestToast());
		swipe(preview, 300, 100);
		assertEquals(R.drawable.preview3, drawableId(image.getBackground()));
		swipe(preview, 300, 100);
		assertEquals(R.drawable.preview4, drawableId(image.getBackground()));
		swipe(preview, 300, 100);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(R.drawable.preview4, drawableId(image.getBackground()));
		swipe(preview, 100, 300);
		assertEquals(R.drawable.preview3, drawableId(image.getBackground()));
		// Back starts the menu rather than only closing the preview.
		preview.onBackPressed();
		assertOpens(share.class, next());
	}

	// ---- own photo, gallery pictures

	@Test
	public void ownPhotoFromGalleryOrCameraOpensTheScheduleScreen() {
		B start = open(B.class, null);
		// The ad slot holds one child, and both picture buttons still get a laid-out height.
		assertEquals(1, ((ViewGroup) start.findViewById(R.id.admobAD)).getChildCount());
		assertTrue(start.findViewById(R.id.gallery).getHeight() > 0);
		assertTrue(start.findViewById(R.id.camera).getHeight() > 0);
		start.findViewById(R.id.gallery).performClick();
		// The interstitial exists as soon as the gallery button is pressed.
		assertNotNull(start.interstitialAds.interstitialAd);
		IntentForResult pick = forResult(start);
		// Request code 1 marks a gallery pick; the camera uses 1888 below.
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(1, pick.requestCode);
		// the host's part: the picked image and its media-store row
		Uri picked = Uri.parse("content://gallery/images/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 8x8 PNG, so the screen can decode the bytes it reads from the picked uri.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(start.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(start.getContentResolver()).setCursor(picked, rows(MediaStore.Images.Media.DATA, "/sdcard/7.png"));
		shadowOf(start).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		Intent schedule = next();
		assertOpens(MiddleActivityA.class, schedule);
		// The picture reaches the schedule screen as bytes in the byteArray extra.
		assertTrue(schedule.getByteArrayExtra("byteArray").length > 0);
		open(MiddleActivityA.class, schedule);
		// photoView is static, so it is read off the class after the screen is built.
		assertNotNull(((BitmapDrawable) MiddleActivityA.photoView.getDrawable()).getBitmap());

		start.findViewById(R.id.camera).performClick();
		IntentForResult camera = forResult(start);
		assertEquals(1888, camera.requestCode);
		Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		shadowOf(start).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// The very bitmap from the camera's data extra ends up in B's static imageView.
		assertSame(photo, ((BitmapDrawable) B.imageView.getDrawable()).getBitmap());
		assertOpens(MiddleActivityA.class, next());

		// The third way out of B, found by its label, leads to the app's own picture gallery.
		click(start, "Ravana Pictures");
		assertOpens(butelkaActivity.class, next());
	}

	@Test
	public void cancelledPickOnlyLogs() {
		B start = open(B.class, null);
		start.findViewById(R.id.gallery).performClick();
		IntentForResult pick = forResult(start);
		// A cancel comes with null data; the screen starts nothing and only writes to the log.
		shadowOf(start).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertNull(next());
		assertEquals("Photopicker canceled", ShadowLog.getLogsForTag("Status:").get(0).msg);
	}

	@Test
	public void galleryPictureTapOpensTheScheduleScreenWithItsPosition() {
		butelkaActivity gallery = open(butelkaActivity.class, null);
		assertEquals(1, ((ViewGroup) gallery.findViewById(R.id.admobAD)).getChildCount());
		// revMobBanner is set by the screen itself, since the helper never assigns it.
		assertNotNull(gallery.adHelper.revMobBanner);
		// A typeface other than the default shows tvf was given a custom font.
		assertNotEquals(android.graphics.Typeface.DEFAULT, ((TextView) gallery.findViewById(R.id.tvf)).getTypeface());
		gallery.findViewById(R.id.imageView3).performClick();
		assertEquals(R.drawable.image_03, drawableId(butelkaActivity.galleryImage.getDrawable()));
		Intent schedule = next();
		assertOpens(MiddleActivity.class, schedule);
		// Picture 3 carries its position; picture 7 below starts a screen with no pos extra at
		// all.
		assertEquals(3, schedule.getIntExtra("pos", 0));
		gallery.findViewById(R.id.imageView7).performClick();
		assertEquals(R.drawable.image_07, drawableId(butelkaActivity.galleryImage.getDrawable()));
		assertFalse(next().hasExtra("pos"));
		gallery.onBackPressed();
		assertOpens(B.class, next());
	}

	// ---- scheduling the call

	@Test
	public void presetDelaysStartTheServiceAndGoHome() {
		MiddleActivity gallery = galleryCallScreen();
		assertEquals(1, ((ViewGroup) gallery.findViewById(R.id.admobAD)).getChildCount());
		assertNotNull(((BitmapDrawable) ((ImageView) gallery.findViewById(R.id.imageView1)).getDrawable()).getBitmap());
		fillCaller(gallery, "Ram", "12345");
		// Thirty seconds goes out as 30000 ms in time, with the caller fields and pos 3 passed
		// through.
		gallery.findViewById(R.id.thirty).performClick();
		Intent service = shadowOf(gallery).getNextStartedService();
		assertEquals(Service.class.getName(), service.getComponent().getClassName());
		assertEquals(30000, service.getIntExtra("time", 0));
		assertEquals("Ram", service.getStringExtra("activatecall"));
		assertEquals("12345", service.getStringExtra("activatenum"));
		assertEquals(3, service.getIntExtra("pos", 0));
		// The expected text keeps two spaces after Call and must match exactly.
		assertEquals("Your Call  will come in 30 seconds", ShadowToast.getTextOfLatestToast());
		// Each preset press also sends the user home.
		assertHome(next());
		gallery.findViewById(R.id.onemin).performClick();
		assertEquals(3, shadowOf(gallery).getNextStartedService().getIntExtra("pos", 0));
		assertHome(next());

		// The own-photo screen schedules through Servicea instead of Service.
		MiddleActivityA own = open(MiddleActivityA.class, null);
		fillCaller(own, "Sita", "999");
		own.findViewById(R.id.onemin).performClick();
		service = shadowOf(own).getNextStartedService();
		assertEquals(Servicea.class.getName(), service.getComponent().getClassName());
		assertEquals(60000, service.getIntExtra("time", 0));
		assertEquals("Sita", service.getStringExtra("activatecall"));
		assertEquals("Your Call  will come in 1 minute", ShadowToast.getTextOfLatestToast());
		assertHome(next());
	}

	@Test
	public void otherPresetDelaysScheduleTheirTimes() {
		int[] buttons = {R.id.fifteen, R.id.fivemin, R.id.ten, R.id.fifteenmin};
		// Delays are in milliseconds: 5 minutes is 5 x 60 x 1000 = 300000.
		int[] delays = {15000, 300000, 600000, 900000};
		String[] said = {"15 seconds", "5 minutes", "10 minutes", "15 minutes"};
		for (Activity screen : new Activity[] {galleryCallScreen(), open(MiddleActivityA.class, null)}) {
			fillCaller(screen, "Ram", "12345");
			for (int i = 0; i < buttons.length; i++) {
				screen.findViewById(buttons[i]).performClick();
				Intent service = shadowOf(screen).getNextStartedService();
				assertEquals(delays[i], service.getIntExtra("time", 0));
				assertEquals("12345", service.getStringExtra("activatenum"));
				assertEquals("Your Call  will come in " + said[i], ShadowToast.getTextOfLatestToast());
				assertHome(next());
			}
		}
	}

	@Test
	public void customTimeSetsTodaysAlarmForTheCallScreen() {
		Activity[] screens = {galleryCallScreen(), open(MiddleActivityA.class, null)};
		Class<?>[] calls = {Front.class, Fronta.class};
		for (int s = 0; s < 2; s++) {
			Activity screen = screens[s];
			fillCaller(screen, "Ram", "12345");
			screen.findViewById(R.id.custom).performClick();
			Dialog time = ShadowDialog.getLatestDialog();
			// The custom dialog's button opens the time picker on top of it.
			time.findViewById(R.id.button).performClick();
			TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
			picker.updateTime(14, 5);
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Dialog button clicks reach their listener through a handler message, so the looper
			// must run before the picked time shows.
			shadowOf(Looper.getMainLooper()).idle();
			// the hour keeps two digits and the minute gets a leading zero
			assertEquals("14:05", ((TextView) time.findViewById(R.id.txtTime)).getText().toString());
			time.findViewById(R.id.set).performClick();
			// After set, the custom button itself shows the chosen time.
			assertEquals("14:05", text(screen, R.id.custom));
			assertHome(next());
			ScheduledAlarm alarm = shadowOf(screen.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
			assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
			// Expected is today at 14:05:00 even when that time has passed; this Calendar keeps
			// the current milliseconds, so both sides are cut to whole seconds.
			Calendar at = Calendar.getInstance();
			at.set(Calendar.HOUR_OF_DAY, 14);
			at.set(Calendar.MINUTE, 5);
			at.set(Calendar.SECOND, 0);
			assertEquals(at.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);
			// The alarm opens the call screen directly, with name and number in value and value1.
			Intent call = shadowOf(alarm.operation).getSavedIntent();
			assertOpens(calls[s], call);
			assertEquals("Ram", call.getStringExtra("value"));
			assertEquals("12345", call.getStringExtra("value1"));
		}
	}

	@Test
	public void voiceClipIsRecordedAfterTheCueThenPlayedBack() {
		galleryCallScreen();
		for (ActivityController<? extends Activity> controller : Arrays.asList(
				Robolectric.buildActivity(MiddleActivity.class).setup(), Robolectric.buildActivity(MiddleActivityA.class).setup())) {
			Activity screen = controller.get();
			screen.findViewById(R.id.button_startRecordBtn).performClick();
			// The toast comes at once, but no recorder exists until a second of looper time has
			// passed.
			assertEquals("Recording Started", ShadowToast.getTextOfLatestToast());
			assertNull(ReflectionHelpers.getField(screen, "recorder"));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			MediaRecorder recorder = ReflectionHelpers.getField(screen, "recorder");
			assertEquals(recording, shadowOf(recorder).getOutputPath());
			assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
			screen.findViewById(R.id.button_stopRecordBtn).performClick();
			// Stop releases the recorder instead of keeping it.
			assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
			screen.findViewById(R.id.button_playBtn).performClick();
			MediaPlayer player = ReflectionHelpers.getField(screen, "playbackPlayer");
			// Playback reads the same file the recorder wrote.
			assertEquals(DataSource.toDataSource(recording), shadowOf(player).getDataSource());
			assertTrue(player.isPlaying());

			// a second record press frees the first recorder
			screen.findViewById(R.id.button_startRecordBtn).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			recorder = ReflectionHelpers.getField(screen, "recorder");
			screen.findViewById(R.id.button_startRecordBtn).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
			screen.findViewById(R.id.button_stopRecordBtn).performClick();
			// a stop, or leaving the screen, within the cue's second means no recording starts
			screen.findViewById(R.id.button_startRecordBtn).performClick();
			screen.findViewById(R.id.button_stopRecordBtn).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// Stop clears the field too, so null after the full second means the cue's pending
			// start never ran.
			assertNull(ReflectionHelpers.getField(screen, "recorder"));
			screen.findViewById(R.id.button_startRecordBtn).performClick();
			controller.pause();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertNull(ReflectionHelpers.getField(screen, "recorder"));
		}
	}

	@Test
	public void contactNumberFillsTheNumberField() {
		MiddleActivity screen = galleryCallScreen();
		screen.findViewById(R.id.contacts).performClick();
		IntentForResult pick = forResult(screen);
		// The pick targets the contacts list, and the result returns one contact's uri.
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
		Intent contact = new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7"));
		// First round: one number goes straight into the field without dashes, 555-12-34 to
		// 5551234; second round: two numbers open a chooser, and the field keeps 5551234 until an
		// item is picked.
		for (String[] numbers : new String[][] {{"555-12-34"}, {"555-1", "555-2"}}) {
			// the host's part: the contact's phone rows
			shadowOf(screen.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					rows(ContactsContract.CommonDataKinds.Phone.NUMBER, numbers));
			shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, contact);
		}
		assertEquals("5551234", text(screen, R.id.editnumber));
		AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Choose a number", shadowOf(choose).getTitle());
		shadowOf(choose).clickOnItem(1);
		// Item 1 is the second row, 555-2, stored as 5552.
		assertEquals("5552", text(screen, R.id.editnumber));
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertEquals("Unable to fetch number from selected contact", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void servicesOpenTheCallScreenAfterTheirTime() throws InterruptedException {
		Class<?>[] services = {Service.class, Servicea.class};
		Class<?>[] calls = {Front.class, Fronta.class};
		for (int s = 0; s < 2; s++) {
			ServiceController<? extends android.app.Service> service = Robolectric.buildService(
					services[s].asSubclass(android.app.Service.class), new Intent().putExtra("time", 300)
							.putExtra("activatecall", "Ram").putExtra("activatenum", "12345").putExtra("pos", 3));
			service.create().startCommand(0, 1);
			// Nothing may start at once; the call must come later, polled every 20 ms for up to 3
			// s.
			assertNull(next());
			Intent call = null;
			for (int waited = 0; call == null && waited < 3000; waited += 20) {
				Thread.sleep(20);
				call = next();
			}
			assertOpens(calls[s], call);
			assertEquals("Ram", call.getStringExtra("value"));
			assertEquals("12345", call.getStringExtra("value1"));
			// Service hands pos 3 on to Front; Servicea's intent carries no pos, so the default 0
			// comes back.
			assertEquals(s == 0 ? 3 : 0, call.getIntExtra("pos", 0));
		}
	}

	// ---- the call

	@Test
	public void incomingCallAnswersRejectsAndTimesOut() throws InterruptedException {
		galleryCallScreen();
		AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
		// Vibrate is the mode before the call, so the test can see it silenced and later restored.
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		ActivityController<Front> ringing = Robolectric.buildActivity(Front.class,
				new Intent().putExtra("value", "Ram").putExtra("value1", "12345")).setup();
		Front call = ringing.get();
		// The caller line is the given name joined to a fixed suffix with no space between them.
		assertEquals("RamRAVANA cALLING", text(call, R.id.callername));
		assertEquals("12345", text(call, R.id.callernumber));
		touch(call.findViewById(R.id.call), MotionEvent.ACTION_DOWN);
		// Touch down on call already answers: the active screen starts and the ringer goes silent.
		assertOpens(Active.class, next());
		assertEquals(AudioManager.RINGER_MODE_SILENT, call.getSystemService(AudioManager.class).getRingerMode());
		touch(call.findViewById(R.id.call), MotionEvent.ACTION_UP);
		// Lifting the finger then closes the ringing screen.
		assertTrue(call.isFinishing());
		View reject1 = call.findViewById(R.id.reject1);
		// reject1 sits in the bottom group, and touching it sends the user home.
		assertSame(call.findViewById(R.id.bottom), reject1.getParent());
		touch(reject1, MotionEvent.ACTION_DOWN);
		assertHome(next());
		// the answered call neither times out nor keeps its own ringer mode
		ringing.pause().stop().destroy();
		// The join is capped at a second so a stuck thread cannot hang the test.
		call.timeoutThread.join(1000);
		assertFalse(call.timeoutThread.isAlive());
		assertNull(next());
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());

		// Empty name and number make the screen show one of five role names and a fixed number.
		call = open(Front.class, new Intent().putExtra("value", "").putExtra("value1", ""));
		assertTrue(Arrays.asList("FATHER", "BROTHER", "HUSBAND", "FRIEND", "BOSS")
				.contains(text(call, R.id.callername).replace(" RAVANA CALLING", "")));
		assertEquals("9000000000", text(call, R.id.callernumber));
		// Forcing the timeout sends the unanswered call home.
		timeOut();
		assertHome(next());
		touch(call.findViewById(R.id.reject), MotionEvent.ACTION_DOWN);
		assertHome(next());
		assertTrue(call.isFinishing());
		call.onBackPressed();
		Intent back = next();
		// CLEAR_TOP means screens above an existing B are removed when B comes back.
		assertOpens(B.class, back);
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void ownPhotoCallAnswersAndTimesOut() throws InterruptedException {
		open(MiddleActivityA.class, null);
		Fronta call = open(Fronta.class, new Intent().putExtra("value", "Sita").putExtra("value1", "999"));
		assertEquals("SitaRAVANA CALLING", text(call, R.id.callername));
		touch(call.findViewById(R.id.call), MotionEvent.ACTION_DOWN);
		assertOpens(ActiveA.class, next());
		touch(call.findViewById(R.id.call), MotionEvent.ACTION_UP);
		// Unlike Front, lifting the finger leaves Fronta open.
		assertFalse(call.isFinishing());
		assertNotNull(call.findViewById(R.id.reject1));
		// the answered call does not time out; an unanswered one does
		timeOut();
		assertNull(next());
		open(Fronta.class, new Intent().putExtra("value", "").putExtra("value1", ""));
		timeOut();
		assertHome(next());
	}

	@Test
	public void callInProgressLaughsCountsAndSwapsToTheRecording() {
		galleryCallScreen();
		open(MiddleActivityA.class, null);
		// the timer posts itself without delay, so the screen is started without idling its looper
		Active active = Robolectric.buildActivity(Active.class).create().start().resume().get();
		// The laugh track starts looping as soon as the screen resumes.
		assertTrue(active.laughPlayer.isPlaying());
		assertTrue(active.laughPlayer.isLooping());
		ShadowSystemClock.advanceBy(Duration.ofMillis(75500));
		// 75.5 s of clock and one timer tick give 01:15, since 75500 ms holds 75 whole seconds, or
		// 1 minute 15 seconds.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals("01:15", text(active, R.id.timerValue));
		MediaPlayer laugh = active.laughPlayer;
		// Strict mode means the recording plays only if the screen set its source and prepared it
		// first.
		MediaPlayer record = strict(ReflectionHelpers.getField(active, "recordPlayer"));
		// Speaker presses alternate: laugh off and recording on, then laugh again, then the
		// recording.
		active.findViewById(R.id.spkr).performClick();
		assertFalse(laugh.isPlaying());
		assertEquals(DataSource.toDataSource(recording), shadowOf(record).getDataSource());
		assertTrue(record.isPlaying());
		active.findViewById(R.id.spkr).performClick();
		assertFalse(record.isPlaying());
		// The field is read afresh, so the check holds whether or not the swap made a new laugh
		// player.
		assertTrue(active.laughPlayer.isPlaying());
		active.findViewById(R.id.spkr).performClick();
		assertTrue(record.isPlaying());
		click(active, "End call");
		assertFalse(active.laughPlayer.isPlaying());
		// next() would idle the main looper, which the self-posting timer keeps busy, so the home
		// start is read without idling.
		assertHome(started());
		// back frees both players and ends the timer
		active.onBackPressed();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(active.laughPlayer).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(record).getState());
		// Both players reach END, and the timer's runnable is no longer queued.
		assertFalse(timerRuns(active));

		ActiveA own = Robolectric.buildActivity(ActiveA.class).create().start().resume().get();
		assertTrue(own.laughPlayer.isPlaying());
		record = strict(ReflectionHelpers.getField(own, "recordPlayer"));
		// An odd number of presses ends on the recording, as on Active.
		for (int i = 0; i < 3; i++) own.findViewById(R.id.spkr).performClick();
		assertTrue(record.isPlaying());
		own.onBackPressed();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(own.laughPlayer).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(record).getState());
		assertFalse(timerRuns(own));
		assertTrue(own.isFinishing());
	}
}

/*
 * Follows the app's chain of screens from the launch intent. Each screen is built through its full
 * lifecycle with the intent that started it, and its visible non-empty texts are printed
 * depth-first. The first activity it starts becomes the next screen, and the chain ends when a
 * screen starts nothing within five seconds.
 */
package com.alterio.dassara.ravana.durga;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, from the manifest's launcher activity, and prints each screen
 * it reaches with its visible texts until a screen opens no other. Run: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		while (intent != null) {
			// The class named in the intent is loaded by name; asSubclass throws
			// ClassCastException if it is not an Activity.
			Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent()
					.getClassName()).asSubclass(Activity.class), intent).setup().get();
			System.out.println("Screen " + screen.getClass().getSimpleName() + ":");
			print(screen.getWindow().getDecorView());
			intent = null;
			// the splash opens the next screen from a thread of its own after 3 s
			for (int waited = 0; intent == null && waited < 5000; waited += 100) {
				Thread.sleep(100);
				shadowOf(screen.getMainLooper()).idle();
				intent = shadowOf(screen).getNextStartedActivity();
			}
		}
	}

	private static void print(View view) {
		// A hidden or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}

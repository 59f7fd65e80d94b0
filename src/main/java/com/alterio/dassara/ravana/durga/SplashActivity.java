/*
 * Shows the splash layout while a separate thread waits three seconds, then opens share and
 * finishes this screen.
 */
package com.alterio.dassara.ravana.durga;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends Activity {
	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.splash);
		new SplashDelayThread().start();
	}
	final class SplashDelayThread extends Thread {

		@Override
		public void run() {
			try {
				sleep(3000);
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
			finally {
				Intent intent = new Intent(getApplicationContext(), share.class);
				startActivity(intent);
				finish();
			}
		}
	}
}

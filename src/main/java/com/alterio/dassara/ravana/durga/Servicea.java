/*
 * Opens Fronta after a delay taken from the starting intent, passing on its name and number. Each
 * start makes a Timer with one task; when it fires, the task cancels that Timer and posts the
 * launch to a Handler built in onStartCommand, so startActivity runs on that thread.
 */
package com.alterio.dassara.ravana.durga;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

public class Servicea extends android.app.Service {

	int delayMs;
	String activateCall;
	String activateNumber;
	private int startResult;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// MiddleActivityA sends from 15000 to 900000 milliseconds here; with no time extra the
			// delay is 2.
			delayMs = intent.getIntExtra("time", 2);
			activateCall = intent.getStringExtra("activatecall");
			activateNumber = intent.getStringExtra("activatenum");

			final Handler handler = new Handler();
			final Timer timer = new Timer();
			TimerTask task = new TimerTask() {			

				@Override
				public void run() {
					// the one task is done, so its timer thread ends
					timer.cancel();
					handler.post(new Runnable() {

						@Override
						public void run() {

							startActivity(new Intent(Servicea.this,
									Fronta.class)
									// pass the number
									.putExtra("value", activateCall)
									.putExtra("value1", activateNumber)
									.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						}
					});
				}
			};
			timer.schedule(task, delayMs);
			return startResult;
		} else
			return startResult;
	}

}

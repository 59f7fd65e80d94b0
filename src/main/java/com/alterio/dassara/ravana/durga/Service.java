/*
 * Opens Front after a delay taken from the starting intent, passing on its name, number and
 * position. Each start makes its own Timer whose thread runs one task, and that task posts to a
 * Handler built in onStartCommand, so startActivity runs on that thread.
 */
package com.alterio.dassara.ravana.durga;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

public class Service extends android.app.Service {

	int position;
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
			// The delay is in milliseconds, so 30000 fires about 30 seconds later; with no time
			// extra it is 2.
			delayMs = intent.getIntExtra("time", 2);
			activateCall = intent.getStringExtra("activatecall");
			activateNumber = intent.getStringExtra("activatenum");
			position = intent.getIntExtra("pos", 0);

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

							// The fields are read when this runs, so a later start overwrites the
							// values for launches still pending.
							startActivity(new Intent(Service.this,
									Front.class)
									// pass the number
									.putExtra("value", activateCall)
									.putExtra("value1", activateNumber)
									.putExtra("pos", position)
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

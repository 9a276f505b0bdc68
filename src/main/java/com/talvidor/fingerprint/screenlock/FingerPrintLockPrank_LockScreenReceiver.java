/*
 * Answers only screen-off broadcasts by opening the fingerprint activity, and lets any other
 * action pass untouched.
 */
package com.talvidor.fingerprint.screenlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Starts the fingerprint screen when the screen goes off.
public class FingerPrintLockPrank_LockScreenReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			Intent lock = new Intent(context,
					FingerPrintLockPrank_FingerPrintActivity.class);
			// A receiver's context has no task of its own, so the launch has to ask for a new one.
			lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(lock);
		}
	}
}

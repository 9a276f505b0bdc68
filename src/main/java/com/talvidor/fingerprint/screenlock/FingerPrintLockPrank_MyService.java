package com.talvidor.fingerprint.screenlock;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Lock service. While it runs, the receiver listens for the screen going off and brings up the
 * fingerprint screen.
 */
public class FingerPrintLockPrank_MyService extends Service {
	private FingerPrintLockPrank_LockScreenReceiver mReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mReceiver = new FingerPrintLockPrank_LockScreenReceiver();
		// Screen-off is delivered only to receivers registered at runtime, so the lock works only
		// while this service lives.
		registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		// Undoes the registration from onCreate so no screen-off reaches the receiver after the
		// service ends.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
}

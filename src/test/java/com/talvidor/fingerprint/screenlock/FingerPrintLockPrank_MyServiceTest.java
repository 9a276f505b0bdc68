/*
 * Checks that the lock service listens for screen-off broadcasts only while it exists. A broadcast
 * sent after create() starts the fingerprint activity in a new task. The same broadcast after
 * destroy() starts nothing, which shows the receiver was unregistered.
 */
package com.talvidor.fingerprint.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class FingerPrintLockPrank_MyServiceTest {

	@Test
	public void screenOffBringsUpLockScreenOnlyWhileServiceRuns() {
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<FingerPrintLockPrank_MyService> service = Robolectric
				.buildService(FingerPrintLockPrank_MyService.class).create();

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Idling the main looper delivers the queued broadcast to the receiver.
		shadowOf(Looper.getMainLooper()).idle();
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(FingerPrintLockPrank_FingerPrintActivity.class.getName(), lock.getComponent().getClassName());
		assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		service.destroy();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		// With the receiver unregistered, the second broadcast leaves no started activity to read.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}

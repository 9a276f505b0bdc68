/*
 * Robolectric tests that drive the lock activity through its views, the system shadows and its
 * lifecycle controller. They cover the ticking 12-hour clock and date, and a touch and hold on the
 * fingerprint that vibrates, shows the scan bar and may play sound. A long enough hold unlocks the
 * screen and a quick one does not. An off-hook call or a "kill" extra closes the screen, and back
 * and menu keys are ignored. The setup pauses frames and describes every sound source, so the
 * player can prepare and play in the test.
 */
package com.talvidor.fingerprint.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

@RunWith(RobolectricTestRunner.class)
public class FingerPrintLockPrank_FingerPrintActivityTest {

	@Before
	public void hostMediaAndFrames() {
		// Frames run as the clock moves, so a pressed scan is seen before its animation ends.
		ShadowChoreographer.setPaused(true);
		// Every data source gets a 2000 ms length and no preparation delay, so the scan sound is
		// ready at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(2000, 0));
	}

	private static FingerPrintLockPrank_FingerPrintActivity launch() {
		// setup() runs create, start, resume and makes the window visible, so views and listeners
		// are live when this returns.
		return Robolectric.buildActivity(FingerPrintLockPrank_FingerPrintActivity.class).setup().get();
	}

	private static String now(String pattern) {
		// Formats the wall clock as it is now, with US day and month names, in the form the
		// assertions compare against.
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}

	// Touches the fingerprint, then lets the scan bar's animation start.
	private static View press(FingerPrintLockPrank_FingerPrintActivity activity) {
		View finger = activity.findViewById(R.id.righttrans);
		// A down event at (0, 0) with time 0 starts the hold; only the action matters to the
		// activity's touch handling.
		finger.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return finger;
	}

	private static void release(View finger) {
		// Lifting ends the hold, and the activity then decides by how long the finger stayed down.
		finger.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private static Vibrator vibrator() {
		// The shadow of this system vibrator reports whether the activity started or cancelled a
		// vibration.
		return (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Test
	public void clockShowsTwelveHourTimeAndDateAndTicksUntilDestroyed() {
		// Samples the clock before and after launch, so the test still passes if a minute boundary
		// falls during setup; either value is accepted.
		String timeBefore = now("hh:mm");
		String dateBefore = now("EEEE , MMM yyyy");
		ActivityController<FingerPrintLockPrank_FingerPrintActivity> controller =
				Robolectric.buildActivity(FingerPrintLockPrank_FingerPrintActivity.class).setup();
		FingerPrintLockPrank_FingerPrintActivity activity = controller.get();
		List<String> times = Arrays.asList(timeBefore, now("hh:mm"));
		List<String> dates = Arrays.asList(dateBefore, now("EEEE , MMM yyyy"));

		TextView time = activity.findViewById(R.id.tvTime);
		TextView date = activity.findViewById(R.id.tvDate);
		assertTrue(time.getText().toString(), times.contains(time.getText().toString()));
		assertTrue(date.getText().toString(), dates.contains(date.getText().toString()));

		// Clearing the text and then moving the looper one second shows that a repeating update
		// rewrites it, with hours in the range 01 to 12.
		time.setText("");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(time.getText().toString().matches("(0[1-9]|1[0-2]):[0-5][0-9]"));

		// After destroy, the same one-second advance leaves the text empty, so the repeating
		// update is gone.
		controller.pause().stop().destroy();
		time.setText("");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("", time.getText().toString());
	}

	@Test
	public void longScanWithSoundPlaysAndUnlocks() throws InterruptedException {
		FingerPrintLockPrank_FingerPrintActivity activity = launch();

		View finger = press(activity);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bar).getVisibility());
		assertTrue(shadowOf(vibrator()).isVibrating());
		assertTrue(activity.mp.isPlaying());

		// Holds the finger for 800 ms of real time before lifting; a release this late finishes
		// the activity.
		Thread.sleep(800);
		release(finger);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shortScanWithoutSoundStaysLocked() {
		// commit() writes at once, so the activity sees sound turned off when it is created.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("sound", false).commit();
		FingerPrintLockPrank_FingerPrintActivity activity = launch();

		View finger = press(activity);
		assertTrue(shadowOf(vibrator()).isVibrating());
		assertFalse(activity.mp.isPlaying());

		// An immediate release is a short hold: the screen stays, the vibration stops and the scan
		// bar is hidden again.
		release(finger);
		assertFalse(activity.isFinishing());
		assertFalse(shadowOf(vibrator()).isVibrating());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.bar).getVisibility());
	}

	@Test
	public void callOffHookOrKillExtraClosesLockScreen() {
		FingerPrintLockPrank_FingerPrintActivity activity = launch();
		assertFalse(activity.isFinishing());
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Setting the state reaches the activity's call listener straight away, so it is already
		// finishing without idling the looper.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(activity.isFinishing());

		Intent kill = new Intent(RuntimeEnvironment.getApplication(),
				FingerPrintLockPrank_FingerPrintActivity.class).putExtra("kill", 1);
		// The "kill" extra makes a fresh instance finish during its own setup.
		assertTrue(Robolectric.buildActivity(FingerPrintLockPrank_FingerPrintActivity.class, kill)
				.setup().get().isFinishing());
	}

	@Test
	public void keysDoNotLeaveLockScreen() {
		FingerPrintLockPrank_FingerPrintActivity activity = launch();

		for (int code : new int[] { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU }) {
			// Each key is sent as a down and an up event, and back is also pressed directly below;
			// none of these may finish the activity.
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		}
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
	}
}

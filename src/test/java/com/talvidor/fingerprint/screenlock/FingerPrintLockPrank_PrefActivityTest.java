/*
 * Robolectric tests for the settings activity, run by tapping list rows and dialog items as a user
 * would. They check the seven rows and the ad banner, that launch starts the lock service and that
 * the enable row stops and restarts it. They check the sound summary, and that wallpaper and font
 * choices are saved and then used by the lock screen. They also check the share and rate intents,
 * the exit dialog on back, and that a second launch hands off to the lock screen while the first
 * is alive.
 */
package com.talvidor.fingerprint.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FingerPrintLockPrank_PrefActivityTest {
	private static final String PACKAGE = "com.talvidor.fingerprint.screenlock";

	private static FingerPrintLockPrank_PrefActivity launch() {
		return Robolectric.buildActivity(FingerPrintLockPrank_PrefActivity.class).setup().get();
	}

	// Taps the row of the preference in the settings list, as a user would.
	private static void tap(FingerPrintLockPrank_PrefActivity activity, String key) {
		ListView list = activity.getListView();
		Preference preference = activity.findPreference(key);
		// Rows are matched by identity with the preference object; if the key is missing, nothing
		// is clicked.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == preference) {
				list.performItemClick(null, i, i);
			}
		}
		// Idling runs any work the click posted, such as opening a dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pickInLatestDialog(int item) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The item index is zero-based, so item 9 picks the tenth wallpaper.
		dialog.getListView().performItemClick(null, item, item);
	}

	private static String classOf(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void launcherShowsPreferencesAndBannerAndStartsLockService() {
		FingerPrintLockPrank_PrefActivity activity = launch();

		ListAdapter adapter = activity.getListView().getAdapter();
		// Seven rows means the six keyed preferences plus the ad row at index 6.
		assertEquals(7, adapter.getCount());
		for (String key : new String[] { "enable", "sound", "backround", "fontstyle", "share", "rate" }) {
			assertNotNull(key, activity.findPreference(key));
		}
		assertTrue(adapter.getItem(6) instanceof FingerPrintLockPrank_AdmobPreference);
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
		assertEquals(FingerPrintLockPrank_MyService.class.getName(),
				classOf(shadowOf(activity).getNextStartedService()));
	}

	@Test
	public void enableStopsAndStartsLockService() {
		FingerPrintLockPrank_PrefActivity activity = launch();
		// Drains the start made at launch, so later checks see only what the taps cause.
		shadowOf(activity).getNextStartedService();

		// From the launched state the first tap stops the service without restarting it, and the
		// second tap starts it again.
		tap(activity, "enable");
		assertEquals(FingerPrintLockPrank_MyService.class.getName(),
				classOf(shadowOf(activity).getNextStoppedService()));
		assertNull(shadowOf(activity).getNextStartedService());

		tap(activity, "enable");
		assertEquals(FingerPrintLockPrank_MyService.class.getName(),
				classOf(shadowOf(activity).getNextStartedService()));
	}

	@Test
	public void soundSummaryFollowsCheckbox() {
		FingerPrintLockPrank_PrefActivity activity = launch();

		tap(activity, "sound");
		// The summary is the checkbox state as text, and isTune reads back the same setting.
		assertEquals("false", activity.findPreference("sound").getSummary());
		assertFalse(FingerPrintLockPrank_AddUtil.isTune(activity));
		tap(activity, "sound");
		assertEquals("true", activity.findPreference("sound").getSummary());
	}

	@Test
	public void wallpaperAndFontChoicesReachLockScreen() {
		FingerPrintLockPrank_PrefActivity activity = launch();

		tap(activity, "backround");
		// Index 9 is saved as "bg10" and index 2 as "font3", so names are one-based.
		pickInLatestDialog(9);
		tap(activity, "fontstyle");
		pickInLatestDialog(2);

		SharedPreferences wallpaper = activity.getSharedPreferences("Wallpaper", Context.MODE_PRIVATE);
		assertEquals("bg10", wallpaper.getString("wallpaper", null));
		assertEquals("font3", wallpaper.getString("fontstyle", null));

		FingerPrintLockPrank_FingerPrintActivity lock = Robolectric
				.buildActivity(FingerPrintLockPrank_FingerPrintActivity.class).setup().get();
		assertEquals(R.drawable.bg10,
				shadowOf(lock.findViewById(R.id.wall).getBackground()).getCreatedFromResId());
		TextView time = lock.findViewById(R.id.tvTime);
		// The font description's family name is the asset file the typeface came from, so font3
		// maps to f3.ttf.
		assertEquals("f3.ttf", shadowOf(time.getTypeface()).getFontDescription().getFamilyName());
	}

	@Test
	public void shareOffersStoreLink() {
		FingerPrintLockPrank_PrefActivity activity = launch();

		tap(activity, "share");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real share intent in its EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + PACKAGE));
	}

	@Test
	public void rateOpensStoreOrToastsWithoutOne() {
		FingerPrintLockPrank_PrefActivity activity = launch();

		tap(activity, "rate");
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + PACKAGE, store.getDataString());

		// With activity checks on, an intent that no activity resolves fails to start; the rate
		// handler then shows this exact toast text instead.
		shadowOf(activity.getApplication()).checkActivities(true);
		tap(activity, "rate");
		assertEquals("Could,t Lunch the market", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backShowsExitDialog() {
		FingerPrintLockPrank_PrefActivity activity = launch();

		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Both dialog buttons start view intents; after them the dialog is gone but the activity
		// stays.
		dialog.findViewById(R.id.mainImage).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		dialog.findViewById(R.id.rateus).performClick();
		assertEquals("market://details?id=" + PACKAGE,
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		// Only the exit button finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.exit).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void secondLaunchHandsOffToLockScreenWhileFirstIsAlive() {
		// The first instance is kept alive through its controller.
		ActivityController<FingerPrintLockPrank_PrefActivity> first = Robolectric
				.buildActivity(FingerPrintLockPrank_PrefActivity.class).setup();

		FingerPrintLockPrank_PrefActivity second = launch();
		// While it lives, a new launch finishes at once and opens the lock screen.
		assertTrue(second.isFinishing());
		assertEquals(FingerPrintLockPrank_FingerPrintActivity.class.getName(),
				classOf(shadowOf(second).getNextStartedActivity()));

		first.destroy();
		// Once the first is destroyed, a launch stays open and starts no activity.
		FingerPrintLockPrank_PrefActivity third = launch();
		assertFalse(third.isFinishing());
		assertNull(shadowOf(third).getNextStartedActivity());
	}
}

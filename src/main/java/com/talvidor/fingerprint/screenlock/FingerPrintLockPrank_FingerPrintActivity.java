/*
 * Shows a full-screen, lock-screen style activity with a live clock, a wallpaper and font chosen
 * from the "Wallpaper" preferences, and a fingerprint-style touch target. onCreate places the
 * window over the system keyguard, applies the stored choices, fills the clock, and starts a loop
 * that re-posts itself on the shared handler about once a second until onDestroy clears it.
 * Pressing the target runs a scan bar down and back, with vibration and an optional sound. Holding
 * it for at least 800 ms finishes the activity, and a phone call going off hook also finishes it.
 */
package com.talvidor.fingerprint.screenlock;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.Calendar;
import java.util.Locale;

public class FingerPrintLockPrank_FingerPrintActivity extends Activity {
	TextView tvDate, tvTime;
	Display display;
	ImageView bar, imageView;
	LinearLayout change_wallpapre;
	Point size;
	int screenW, screenH;
	MediaPlayer mp;
	Typeface face;
	KeyguardManager.KeyguardLock keyguardLock;
	int windowwidth, windowheight;
	int scannerDrawable;
	/**
	 * Press time, or the moment the scan sound starts, compared against 800 ms to decide whether
	 * the screen unlocks. Being static, it is shared by every instance of the activity.
	 */
	static long startTime;
	private Vibrator vb;
	Vibrator vibe;
    TextView slideToUnlock;
    SharedPreferences prefrences;
    private PublisherInterstitialAd interstitialAd;
	/**
	 * Runs the clock runnable on the main thread. onDestroy removes all of its pending callbacks,
	 * which is the only thing that stops the clock loop.
	 */
	Handler handler = new Handler();
	StateListener phoneStateListener = new StateListener();

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void changeDateTime() {
		Runnable runnable = new Runnable() {
			@SuppressLint("NewApi")
			public void run() {
				Calendar cal = Calendar.getInstance();
				int mYear = cal.get(Calendar.YEAR);
				String month = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT,
						Locale.US);
				String day = cal.getDisplayName(Calendar.DAY_OF_WEEK,
						Calendar.LONG, Locale.US);

				int mMin = cal.get(Calendar.MINUTE);

				// HOUR is the 12-hour field (0–11), so noon and midnight come back as 0;
				// getHourFormate turns that into 12.
				int mHour = cal.get(Calendar.HOUR);

				// The text is the full weekday name, " , ", the short month name, then the year.
				// Names are always in US English, whatever the device locale.
				String date = day + " , " + month + " " + mYear;

				String time = getHourFormate(mHour) + ":"
						+ getMinute_SecondFormate(mMin);

				tvDate.setTypeface(face);
				tvTime.setTypeface(face);
				tvDate.setText(date);
				tvTime.setText(time);
				changeDateTime();

			}
		};
		handler.postDelayed(runnable, 999);

	}

	/**
	 * Fills the clock right away, because the first update from changeDateTime only lands after
	 * 999 ms.
	 */
	private void dateAndTime() {

		Calendar cal = Calendar.getInstance();
		int mYear = cal.get(Calendar.YEAR);
		String month = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT,
				Locale.US);

		String day = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG,
				Locale.US);
		int mMin = cal.get(Calendar.MINUTE);
		int mHour = cal.get(Calendar.HOUR);

		String date = day + " , " + month + " " + mYear;
		String time = getHourFormate(mHour) + ":"
				+ getMinute_SecondFormate(mMin);

		tvDate.setTypeface(face);
		tvTime.setTypeface(face);

		tvDate.setText(date);
		tvTime.setText(time);

	}

	/**
	 * Pads hours 1–9 to two digits and maps 0 to 12. For example, 7 gives "07", 11 gives "11" and
	 * 0 gives "12"; a negative value gives an empty string.
	 */
	private String getHourFormate(int mHour) {
		String hour = "";

		if (mHour < 10 && mHour >= 1) {
			hour = String.format("0%s", mHour);

		}
		if (mHour >= 10) {

			hour = String.valueOf(mHour);

		}
		if (mHour == 0) {
			hour = String.valueOf(12);

		}

		return hour;

	}

	/**
	 * Pads minutes to two digits: 5 becomes "05" and 42 stays "42". Negative values fall through
	 * to an empty string.
	 */
	private String getMinute_SecondFormate(int value) {
		String result = "";
		if (value < 10 && value >= 0) {
			result = String.format("0%s", value);
		}
		if (value >= 10) {
			result = String.valueOf(value);
		}
		return result;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Returns without calling super, so no key event reaches the views, onKeyDown or
		// onBackPressed. The result only reports HOME as handled.
		return event.getKeyCode() == KeyEvent.KEYCODE_HOME;

	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keyguard-dialog window type, combined with FLAG_SHOW_WHEN_LOCKED and
		// FLAG_DISMISS_KEYGUARD, lets this window appear over the system lock screen.
		getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		getWindow()
				.addFlags(
						WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
								| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		setContentView(R.layout.main);
		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		KeyguardManager.KeyguardLock lock = km.newKeyguardLock("keyguard");
		lock.disableKeyguard();
		// An intent whose "kill" extra equals 1 closes the activity right after the window setup.
		// This happens before any services, listeners or views are set up.
		if (getIntent() != null && getIntent().hasExtra("kill")
				&& getIntent().getExtras().getInt("kill") == 1) {
			finish();
			return;
		}
		// Any exception from starting the service or registering the call listener is swallowed,
		// so view setup still runs.
		try {
			startService(new Intent(this,
					FingerPrintLockPrank_LockScreenReceiver.class));
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(
					Context.TELEPHONY_SERVICE);
			telephonyManager.listen(phoneStateListener,
					PhoneStateListener.LISTEN_CALL_STATE);
			Log.d("Error", "Find in On create");

		} catch (Exception e) {
		}

		tvTime = findViewById(R.id.tvTime);
		tvDate = findViewById(R.id.tvDate);
		change_wallpapre = findViewById(R.id.wall);
		// The stored value is matched by substring and defaults to "bg1" when nothing is stored. A
		// value that matches no branch keeps the layout's own background.
		prefrences = getSharedPreferences("Wallpaper",MODE_PRIVATE);
		String wallpaper = prefrences.getString("wallpaper", "bg1");
		// "bg10" is checked first, since it also contains "bg1"
		if (wallpaper.contains("bg10"))
		{
			change_wallpapre.setBackgroundResource(R.drawable.bg10);
		}
		else if (wallpaper.contains("bg1"))
		{
             change_wallpapre.setBackgroundResource(R.drawable.bg1);
		}
		else if (wallpaper.contains("bg2"))
		{
			change_wallpapre.setBackgroundResource(R.drawable.bg2);
		}
		else if (wallpaper.contains("bg3"))
		{
			change_wallpapre.setBackgroundResource(R.drawable.bg3);
		}
		else if (wallpaper.contains("bg4"))
		{
			change_wallpapre.setBackgroundResource(R.drawable.bg4);
		}
		else if (wallpaper.contains("bg5"))
		{
			change_wallpapre.setBackgroundResource(R.drawable.bg5);
		}
		else if (wallpaper.contains("bg6"))
		{
			change_wallpapre.setBackgroundResource(R.drawable.bg6);
		}
		else if (wallpaper.contains("bg7"))
		{
			change_wallpapre.setBackgroundResource(R.drawable.bg7);
		}
		else if (wallpaper.contains("bg8"))
		{
			change_wallpapre.setBackgroundResource(R.drawable.bg8);
		}
		else if (wallpaper.contains("bg9"))
		{
			change_wallpapre.setBackgroundResource(R.drawable.bg9);
		}
		// The font uses the same substring matching. A value that matches no branch leaves face
		// null, and the clock text views are then given that null typeface.
		String font = prefrences.getString("fontstyle", "font1");
		
		
		if (font.contains("font1"))
		{
            face = Typeface.createFromAsset(getAssets(), "f1.ttf");
		}
	    else if (font.contains("font2"))
		{
            face = Typeface.createFromAsset(getAssets(), "f2.ttf");
		}
	    else if (font.contains("font3"))
		{
            face = Typeface.createFromAsset(getAssets(), "f3.ttf");
		}
	    else if (font.contains("font4"))
		{
            face = Typeface.createFromAsset(getAssets(), "f4.ttf");
		}
	    else if (font.contains("font5"))
		{
            face = Typeface.createFromAsset(getAssets(), "f5.ttf");
		}
	    else if (font.contains("font6"))
		{
            face = Typeface.createFromAsset(getAssets(), "f6.ttf");
		}
	    else if (font.contains("font7"))
		{
            face = Typeface.createFromAsset(getAssets(), "f7.ttf");
		}

		// Screen height sets the scan distance, since the bar travels to one third of it.
		display = getWindowManager().getDefaultDisplay();
		size = new Point();
		display.getSize(size);
		screenW = size.x;
		screenH = size.y;
		// Both clock calls use tvDate, tvTime and face, so they must come after those are assigned
		// above.
		dateAndTime();
		changeDateTime();

		vibe = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);

		// An 800 ms countdown with 60 ms ticks. The touch handlers cancel it just before they
		// finish the activity.
		MyCounter counter = new MyCounter(800, 60);

		if (getIntent() != null && getIntent().hasExtra("kill")
				&& getIntent().getExtras().getInt("kill") == 1) {

			finish();

		}

		bar = findViewById(R.id.bar);
		// This drawable is shown on the touch target both on press and on release.
		scannerDrawable = R.drawable.thumb;
		bar.setVisibility(View.INVISIBLE);
		imageView = findViewById(R.id.righttrans);
		imageView.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				boolean eventConsumed = false;
				int barX = (int) bar.getX();

				// ta slides the bar vertically from an offset equal to its x coordinate down to a
				// third of the screen height; for example, 0 to 640 on a 1920-pixel-tall screen.
				// bt runs the same path in reverse. Both are rebuilt on every touch event.
				final TranslateAnimation ta = new TranslateAnimation(0, 0,
						barX, screenH / 3);
				final TranslateAnimation bt = new TranslateAnimation(0, 0,
						screenH / 3, barX);
				ta.setDuration(800);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					// On press, the time is recorded, the bar appears and starts its 800 ms
					// descent, and the device vibrates for 2 seconds.
					startTime = System.currentTimeMillis();
					imageView.setBackgroundResource(scannerDrawable);
					bar.setVisibility(View.VISIBLE);
					bar.setAnimation(ta);
					bar.startAnimation(ta);
					vibe.vibrate(2000);

					ta.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

							startTime = System.currentTimeMillis();
							// Releases the previous player before creating a new one, so only one
							// player is held at a time.
							if (mp != null) mp.release();
							mp = MediaPlayer.create(
									FingerPrintLockPrank_FingerPrintActivity.this, R.raw.scan_music);
							// The scan sound plays only when the "sound" preference is on or
							// unset.
							if(FingerPrintLockPrank_AddUtil.isTune(FingerPrintLockPrank_FingerPrintActivity.this))
							mp.start();

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {

							// When the downward pass ends, bt sends the bar back up over another
							// 800 ms.
							bt.setDuration(800);
							bar.setAnimation(bt);
							bar.startAnimation(bt);

						}
					});

					bt.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// If more than 800 ms have passed since the sound started when the
							// return pass ends, the screen closes; if less, only the sound stops.
							// Exactly 800 ms matches neither branch.
							if (System.currentTimeMillis() - startTime > 800) {
								counter.cancel();
								if (mp != null) mp.stop();
								finish();
							} else if (System.currentTimeMillis() - startTime < 800) {
								if (mp != null) mp.stop();
							}

						}
					});

					// Consuming ACTION_DOWN is what lets this view receive the later ACTION_UP of
					// the same gesture.
					eventConsumed = true;
					break;

				// On release, the bar hides and vibration stops. A hold of 800 ms or more since
				// startTime finishes the activity, while a shorter one only stops the sound; for
				// example, letting go after 500 ms keeps the screen up.
				case MotionEvent.ACTION_UP:

					bar.setVisibility(View.INVISIBLE);
					imageView.setBackgroundResource(scannerDrawable);
					bar.setAnimation(bt);
					bar.startAnimation(bt);
					vibe.cancel();
					ta.cancel();
					if (System.currentTimeMillis() - startTime >= 800) {
						counter.cancel();
						if (mp != null) mp.stop();
						finish();

					} else if (System.currentTimeMillis() - startTime < 800) {

						if (mp != null) mp.stop();
					}
					break;
				}
				// Only ACTION_DOWN returns true; every other action is reported as unhandled.
				return eventConsumed;

			}
		});

		startService(new Intent(this, FingerPrintLockPrank_MyService.class));
		

	}



	@Override
	public void onDestroy() {

		super.onDestroy();
		// Stops the self-rescheduling clock, then unregisters the call listener that onCreate
		// registered.
		handler.removeCallbacksAndMessages(null);
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(
				phoneStateListener, PhoneStateListener.LISTEN_NONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Claims HOME and leaves other keys unhandled. Through normal dispatch this is not
		// reached, because dispatchKeyEvent does not call super.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return false;
	}

	/**
	 * Finishes the activity when the call state becomes off hook, meaning a call is dialed or
	 * answered. Ringing and idle states are ignored.
	 */
	class StateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_OFFHOOK:
				System.out.println("Call Activity");
				finish();
				break;
			}

		}
	}

	@Override
	protected void onStop() {

		super.onStop();

	}




	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	/**
	 * A countdown whose only effect comes when it finishes: it cancels vb and closes the activity.
	 * Its ticks do nothing.
	 */
	public class MyCounter extends CountDownTimer {
		public MyCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			vb.cancel();
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the scan sound when the activity leaves the foreground. The player itself is kept,
		// to be released on the next scan.
		if (mp != null && mp.isPlaying()) {
			mp.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		
	}

}

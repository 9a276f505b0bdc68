/*
 * Settings screen for a fingerprint lock prank. It inflates preferences, shows a banner and
 * preloads an interstitial, and uses a firstRun flag in the "prefs" file to either stay or jump to
 * the fingerprint screen. The "enable" checkbox in default preferences starts or stops the lock
 * service, both in onCreate and on every change seen while the screen is resumed. Wallpaper and
 * font picks are stored as short codes in the "Wallpaper" file. Back presses show the interstitial
 * if ready, then a custom exit dialog that is the only path to finish().
 */
package com.talvidor.fingerprint.screenlock;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

@SuppressWarnings("deprecation")
public class FingerPrintLockPrank_PrefActivity extends PreferenceActivity implements
		OnSharedPreferenceChangeListener {
	/**
	 * Last value read for LOCK; refreshed in onCreate and on each preference change.
	 */
	private boolean checkbox;
	/**
	 * Starts as the "Wallpaper" file but is rebound to default preferences in onCreate, so every
	 * later read through it hits the default file.
	 */
	SharedPreferences pref;
	private SharedPreferences defaultPrefs;
	private InterstitialAd mInterstitialAd;
	/**
	 * Key in default preferences of the checkbox that decides whether the lock service runs.
	 */
	public static final String LOCK = "enable";
	/**
	 * Private "prefs" file; the shown code keeps only the firstRun flag in it.
	 */
	SharedPreferences settings;

	// Preference Listener and Change summary to user selected value
	private Preference.OnPreferenceChangeListener mChangeListener = new Preference.OnPreferenceChangeListener() {

		// Copies the new value into the summary, so the sound checkbox shows "true" or "false";
		// returning true lets the preference save the value.
		public boolean onPreferenceChange(Preference prefs, Object newValue) {
			prefs.setSummary(newValue.toString());
			return true;
		}

	};
	CheckBoxPreference mSound;

	// Initialize Admob Banner
	public void InitAdmobBanner() {
		// Looks up adView in the content layout, so it only works after
		// setContentView(R.layout.admob_preference).
		AdView adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Preferences are inflated before the ad layout is set; the findPreference calls below
		// look up keys in this hierarchy.
		addPreferencesFromResource(R.xml.prefrences);

		setContentView(R.layout.admob_preference);
		// Runs before any listener is wired, since onBackPressed and onSharedPreferenceChanged
		// call isLoaded on mInterstitialAd.
		InterstitialAdmob();

		settings = getSharedPreferences("prefs", MODE_PRIVATE);

		InitAdmobBanner();

		// A missing key reads as false, so a fresh install takes the first branch. onDestroy
		// resets the flag, so it reads true only when an earlier creation set it and no onDestroy
		// followed; then the fingerprint screen opens.
		boolean firstRun = settings.getBoolean("firstRun", false);

		if (firstRun == false) {
			Editor editor = settings.edit();
			editor.putBoolean("firstRun", true);
			editor.commit();
		} else {
			Intent intent = new Intent(this,
					FingerPrintLockPrank_FingerPrintActivity.class);
			startActivity(intent);
			// finish() does not return early, so the rest of onCreate, including listener setup
			// and the service start, still runs.
			finish();
		}

		// Find preference
		mSound = (CheckBoxPreference) findPreference("sound");
		mSound.setOnPreferenceChangeListener(mChangeListener);

		pref = getSharedPreferences("Wallpaper", MODE_PRIVATE);
		defaultPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		// Editor for the "Wallpaper" preferences, used by the selection dialogs
		final SharedPreferences.Editor editor = pref.edit();
		// The editor above was taken before this rebinding, so the dialogs write to "Wallpaper"
		// while reads go to default preferences.
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing LOCK counts as enabled, so the service starts on first launch.
		checkbox = pref.getBoolean(LOCK, true);
		if (checkbox) {
			Intent svc = new Intent(this,
					FingerPrintLockPrank_MyService.class);
			startService(svc);
		}
		// Ten wallpaper rows map to indices 0 to 9.
		Preference wallpaperPref = findPreference("backround");
		wallpaperPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {

				final CharSequence[] items = { "backround1", "backround2",
						"backround3", "backround4", "backround5",
						"backround6", "backround7", "backround8",
						"backround9", "backround10"

				};

				AlertDialog.Builder builder = new AlertDialog.Builder(
						FingerPrintLockPrank_PrefActivity.this);
				builder.setTitle("Select Wallpaper..");

				builder.setPositiveButton("ok",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

				// -1 preselects nothing. item is the row index; for example, tapping the third row
				// gives 2, and items[2] "backround3" stores "bg3". Each tap saves at once, and the
				// empty ok handler only closes the dialog.
				builder.setSingleChoiceItems(items, -1,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int item) {

								// check which list item is selected
								if ("backround1".equals(items[item])) {

									// Store pressed text in Preference
									editor.putString("wallpaper", "bg1");
									// commit writes synchronously, so the choice is on disk before
									// the tap handler returns.
									editor.commit();

								} else if ("backround2".equals(items[item])) {
									editor.putString("wallpaper", "bg2");
									editor.commit();
								} else if ("backround3".equals(items[item])) {
									// Store pressed text in Preference
									editor.putString("wallpaper", "bg3");
									editor.commit();

								} else if ("backround4".equals(items[item])) {
									editor.putString("wallpaper", "bg4");
									editor.commit();
								} else if ("backround5".equals(items[item])) {
									editor.putString("wallpaper", "bg5");
									editor.commit();
								} else if ("backround6".equals(items[item])) {
									// Store pressed text in Preference
									editor.putString("wallpaper", "bg6");
									editor.commit();

								} else if ("backround7".equals(items[item])) {
									editor.putString("wallpaper", "bg7");
									editor.commit();
								} else if ("backround8".equals(items[item])) {
									// Store pressed text in Preference
									editor.putString("wallpaper", "bg8");
									editor.commit();

								} else if ("backround9".equals(items[item])) {
									editor.putString("wallpaper", "bg9");
									editor.commit();
								} else if ("backround10".equals(items[item])) {
									editor.putString("wallpaper", "bg10");
									editor.commit();
								} else if ("backround11".equals(items[item])) {
									editor.putString("wallpaper", "bg11");
									editor.commit();
								} else if ("backround12".equals(items[item])) {
									editor.putString("wallpaper", "bg12");
									editor.commit();
								} else if ("backround13".equals(items[item])) {
									editor.putString("wallpaper", "bg13");
									editor.commit();
								}

								else if ("backround14".equals(items[item])) {
									editor.putString("wallpaper", "bg14");
									editor.commit();
								} else if ("backround15".equals(items[item])) {
									editor.putString("wallpaper", "bg15");
									editor.commit();
								} else if ("backround16".equals(items[item])) {
									editor.putString("wallpaper", "bg16");
									editor.commit();
								} else if ("backround17".equals(items[item])) {
									editor.putString("wallpaper", "bg17");
									editor.commit();
								}

							}
						});

				builder.show();

				return true;

			}
		});
		Preference sharePref = findPreference("share");
		sharePref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				// Marks the chooser so it is dropped if the task is later reset from the launcher.
				share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

				share.putExtra(Intent.EXTRA_SUBJECT, "Finger Print Lock");
				share.putExtra(
						Intent.EXTRA_TEXT,
						"https://play.google.com/store/apps/details?id="
								+ getPackageName());
				startActivity(Intent.createChooser(share, "Share link!"));

				return false;
			}
		});
		Preference fontPref = findPreference("fontstyle");
		fontPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {

				final CharSequence[] items = { "fontsyle1", "fontsyle2",
						"fontsyle3", "fontsyle4", "fontsyle5", "fontsyle6",
						"fontsyle7"

				};

				AlertDialog.Builder builder = new AlertDialog.Builder(
						FingerPrintLockPrank_PrefActivity.this);
				builder.setTitle("Select Wallpaper..");

				builder.setPositiveButton("ok",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

				// Same index scheme as the wallpaper list: row five is index 4, which stores
				// "font5".
				builder.setSingleChoiceItems(items, -1,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int item) {

								// check which list item is selected
								if ("fontsyle1".equals(items[item])) {

									// Store pressed text in Preference
									editor.putString("fontstyle", "font1");
									// The shared editor sends "fontstyle" to the "Wallpaper" file
									// next to "wallpaper", not to default preferences.
									editor.commit();

								} else if ("fontsyle2".equals(items[item])) {
									editor.putString("fontstyle", "font2");
									editor.commit();
								} else if ("fontsyle3".equals(items[item])) {
									// Store pressed text in Preference
									editor.putString("fontstyle", "font3");
									editor.commit();

								} else if ("fontsyle4".equals(items[item])) {
									editor.putString("fontstyle", "font4");
									editor.commit();
								} else if ("fontsyle5".equals(items[item])) {
									editor.putString("fontstyle", "font5");
									editor.commit();
								} else if ("fontsyle6".equals(items[item])) {
									// Store pressed text in Preference
									editor.putString("fontstyle", "font6");
									editor.commit();

								} else if ("fontsyle7".equals(items[item])) {
									editor.putString("fontstyle", "font7");
									editor.commit();
								}

							}
						});

				builder.show();

				return true;

			}
		});

		Preference ratePref = findPreference("rate");

		ratePref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				// The market: scheme needs an installed store app. With none, startActivity throws
				// ActivityNotFoundException and a toast is shown instead.
				String url = "market://details?id=" + getPackageName();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(FingerPrintLockPrank_PrefActivity.this,
							"Could,t Lunch the market", Toast.LENGTH_LONG)
							.show();
				}
				return false;

			}
		});

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Reads LOCK through the pref field whatever key changed, so toggling sound also re-sends
		// a start or stop for the service.
		checkbox = pref.getBoolean(LOCK, true);
		// Any change shows a loaded interstitial; its close handler then loads the next one.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
		// Calling startService on a running service creates no second instance; it only delivers
		// another start command.
		if (checkbox) {
			Intent svc = new Intent(this,
					FingerPrintLockPrank_MyService.class);
			startService(svc);
		} else {
			Intent svc = new Intent(this,
					FingerPrintLockPrank_MyService.class);
			stopService(svc);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume, so service toggling and ads react only to changes made while this
		// screen is in the foreground.
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clears the flag so the next creation takes the first-run branch again.
		Editor editor = settings.edit();
		editor.putBoolean("firstRun", false); // set to false
		editor.commit();

	}

	// Interstrial Admob ads loading
	public void InterstitialAdmob() {
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd
				.setAdUnitId(FingerPrintLockPrank_AddUtil.ADMOBINID);
		// An interstitial can be shown only once, so reloading on close keeps one ready for the
		// next back press or change.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});
		// isLoaded stays false until this load completes, so early back presses go straight to the
		// exit dialog.
		requestNewInterstitial();
	}

	protected void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		mInterstitialAd.loadAd(adRequest);
	}

	@Override
	public void onBackPressed() {
		// The exit dialog is built whether or not the ad shows, so it is waiting beneath the ad;
		// back alone never finishes the activity.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
		onexit();
	}

	public void onexit() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// A null root means the layout params of the inflated root are ignored; the dialog hosts
		// the view through setView.
		View view = inflater.inflate(R.layout.custom_exit_dialong, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		// The dialog is created before the listeners so they can capture it as a final local.
		final AlertDialog dialog = builder.create();

		ImageView mainImage, exit, rateus;

		mainImage = view.findViewById(R.id.mainImage);
		exit = view.findViewById(R.id.exit);
		rateus = view.findViewById(R.id.rateus);

		mainImage.setBackgroundResource(R.drawable.banner);
		exit.setBackgroundResource(R.drawable.exit);
		rateus.setBackgroundResource(R.drawable.rateapp);

		mainImage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Log.e("mainImage", "provide link");
				// Any exception is caught, not only a missing handler, and turned into a short
				// toast.
				try {
					Uri u = Uri.parse("https://play.google.com/store/apps/details?id=com.example.other.app&hl=en");
					Intent i = new Intent(Intent.ACTION_VIEW, u);
					startActivity(i);
				} catch (Exception ex) {
					Toast.makeText(getApplicationContext(),
							"No Application Found to open link",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		exit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// The dialog is dismissed before finish so its window closes before the activity
				// goes away.
				finish();
			}
		});
		rateus.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Tries the store app first, then a web details page; only if both fail does a
				// toast appear. The dialog is dismissed in every case.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id="
							+ getPackageName()));
					startActivity(intent);
				} catch (Exception exept) {
					try {
						Uri u = Uri.parse("https://market.android.com/details?id="
								+ getPackageName());
						Intent i = new Intent(Intent.ACTION_VIEW, u);
						startActivity(i);
					} catch (Exception ex) {
						Toast.makeText(getApplicationContext(),
								"No Application Found to open link",
								Toast.LENGTH_SHORT).show();
					}
				}
				dialog.dismiss();
			}
		});

		// Asks the dialog window to wrap its content in both directions instead of using the
		// theme's default width.
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		dialog.show();

	}
}

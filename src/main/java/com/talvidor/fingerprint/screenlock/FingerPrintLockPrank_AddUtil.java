/*
 * Reads whether sound is enabled from the default shared preferences, treating a missing "sound"
 * entry as true, and holds a shared, static ad unit string.
 */
package com.talvidor.fingerprint.screenlock;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class FingerPrintLockPrank_AddUtil {
	private static SharedPreferences mPreferences;
	public static String ADMOBINID = "ca-app-pub-0000000000000000/0000000000";
	public static boolean isTune(Context context) {
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return mPreferences.getBoolean("sound", true);
	}		
}

/*
 * Supplies a preference row whose view is inflated from the admob_preference layout rather than
 * the standard preference layout. Both constructors simply pass through to Preference.
 */
package com.talvidor.fingerprint.screenlock;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FingerPrintLockPrank_AdmobPreference extends Preference {

	public FingerPrintLockPrank_AdmobPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FingerPrintLockPrank_AdmobPreference(Context context) {
		super(context, null);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root, the inflated view is returned unattached, and the preference list adds
		// it itself.
		return inflater.inflate(R.layout.admob_preference, null);
	}
}

// Stand-in for the Google Mobile Ads SDK's banner view, which no registry here serves; an ad
// service is not rebuilt. It lays out as a plain view, and no ad ever loads into it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}

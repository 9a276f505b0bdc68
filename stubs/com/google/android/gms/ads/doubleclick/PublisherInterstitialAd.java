// Stand-in for the Google Mobile Ads SDK's publisher interstitial; the app only names the type.
package com.google.android.gms.ads.doubleclick;

public class PublisherInterstitialAd {
}

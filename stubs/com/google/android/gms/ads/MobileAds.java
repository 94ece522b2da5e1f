/*
 * Stand-in for the Google Mobile Ads entry point, which is not served here. It keeps nothing.
 */
package com.google.android.gms.ads;

public class MobileAds {
	public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
	}
}

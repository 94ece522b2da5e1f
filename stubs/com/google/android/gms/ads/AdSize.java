/*
 * Stand-in for the Google Mobile Ads banner size, which is not served here. It keeps only the
 * width in dp; an adaptive size keeps the asked width.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
	public static final AdSize FULL_BANNER = new AdSize(468);

	private final int width;

	private AdSize(int width) {
		this.width = width;
	}

	public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
		return new AdSize(width);
	}

	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		return new AdSize(width);
	}

	public int getWidth() {
		return width;
	}
}

/*
 * Stand-in for the Google Mobile Ads banner view, which is not served here. A plain empty View:
 * it loads no ads and writes each load, resume, pause and destroy to the log (tag AdView).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private static final String TAG = "AdView";

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void loadAd(AdRequest adRequest) {
		Log.i(TAG, "loadAd " + adRequest.networkExtras);
	}

	public void setAdListener(AdListener adListener) {
	}

	public void resume() {
		Log.i(TAG, "resume");
	}

	public void pause() {
		Log.i(TAG, "pause");
	}

	public void destroy() {
		Log.i(TAG, "destroy");
	}
}

/*
 * Stand-in for Google's consent SDK, which is not served here. With no server to ask, the location
 * counts as unknown, so the EEA rules apply, and the status is the one last set, kept in the app's
 * SharedPreferences (UNKNOWN until one is set). An update answers later on the main looper.
 */
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
	private static final String KEY_CONSENT_STATUS = "consent_status";
	private final SharedPreferences prefs;

	private ConsentInformation(Context context) {
		prefs = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
	}

	public static ConsentInformation getInstance(Context context) {
		return new ConsentInformation(context);
	}

	public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
		final ConsentStatus status = getConsentStatus();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onConsentInfoUpdated(status);
			}
		});
	}

	public boolean isRequestLocationInEeaOrUnknown() {
		return true;
	}

	public ConsentStatus getConsentStatus() {
		return ConsentStatus.valueOf(prefs.getString(KEY_CONSENT_STATUS, ConsentStatus.UNKNOWN.name()));
	}

	public void setConsentStatus(ConsentStatus status) {
		prefs.edit().putString(KEY_CONSENT_STATUS, status.name()).apply();
	}
}

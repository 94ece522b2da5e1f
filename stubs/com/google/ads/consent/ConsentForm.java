/*
 * Stand-in for Google's consent SDK, which is not served here. Instead of the web form it shows a
 * plain dialog listing the options that were asked for; loading is immediate. A choice closes it
 * with that status, or UNKNOWN and ad-free for the ad-free option; cancelling closes it with
 * UNKNOWN and no ad-free wish.
 */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {
	private final Context context;
	private final ConsentFormListener listener;
	/** The statuses offered, in order; null stands for the ad-free option. */
	private final List<ConsentStatus> options;

	private ConsentForm(Builder builder) {
		context = builder.context;
		listener = builder.listener;
		options = builder.options;
	}

	public void load() {
		listener.onConsentFormLoaded();
	}

	public void show() {
		String[] labels = new String[options.size()];
		for (int i = 0; i < labels.length; i++) {
			ConsentStatus option = options.get(i);
			labels[i] = option == null ? "Pay for the ad-free version"
					: option == ConsentStatus.PERSONALIZED ? "Yes, show me relevant ads" : "No, see ads that are less relevant";
		}
		new AlertDialog.Builder(context)
				.setTitle("Can we use your data to show you relevant ads?")
				.setItems(labels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ConsentStatus option = options.get(which);
						listener.onConsentFormClosed(option == null ? ConsentStatus.UNKNOWN : option, option == null);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						listener.onConsentFormClosed(ConsentStatus.UNKNOWN, false);
					}
				})
				.show();
		listener.onConsentFormOpened();
	}

	public static class Builder {
		private final Context context;
		private ConsentFormListener listener;
		private final List<ConsentStatus> options = new ArrayList<>();

		public Builder(Context context, URL privacyUrl) {
			this.context = context;
		}

		public Builder withListener(ConsentFormListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder withPersonalizedAdsOption() {
			options.add(ConsentStatus.PERSONALIZED);
			return this;
		}

		public Builder withNonPersonalizedAdsOption() {
			options.add(ConsentStatus.NON_PERSONALIZED);
			return this;
		}

		public Builder withAdFreeOption() {
			options.add(null);
			return this;
		}

		public ConsentForm build() {
			return new ConsentForm(this);
		}
	}
}

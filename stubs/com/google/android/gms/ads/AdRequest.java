/*
 * Stand-in for the Google Mobile Ads request, which is not served here. It only carries the
 * network extras bundle, which AdView writes to the log.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
	final Bundle networkExtras;

	private AdRequest(Bundle networkExtras) {
		this.networkExtras = networkExtras;
	}

	public static class Builder {
		private Bundle networkExtras = new Bundle();

		public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
			networkExtras = extras;
			return this;
		}

		public AdRequest build() {
			return new AdRequest(networkExtras);
		}
	}
}

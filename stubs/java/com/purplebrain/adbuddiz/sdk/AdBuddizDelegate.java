/* Stand-in for the AdBuddiz ad SDK's delegate. */
package com.purplebrain.adbuddiz.sdk;

public interface AdBuddizDelegate {
	enum AdBuddizFailToDisplayCause {
		NO_AD_CACHED
	}

	void failToLoadAd(String pPlacement, AdBuddizFailToDisplayCause pCause);
}

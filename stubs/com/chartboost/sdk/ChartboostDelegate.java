// Stand-in for the Chartboost SDK's ChartboostDelegate: the callbacks Chartboost makes, empty by default.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/**
 * The SDK's delegate also has hooks such as shouldDisplayInterstitial, which this stub does not
 * have.
 */
public abstract class ChartboostDelegate {
    public void didInitialize() {
    }

    public void didCacheInterstitial(String location) {
    }

    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
    }

    public void willDisplayInterstitial(String location) {
    }

    public void didDisplayInterstitial(String location) {
    }

    public void didDismissInterstitial(String location) {
    }

    public void didCloseInterstitial(String location) {
    }

    public void didClickInterstitial(String location) {
    }
}

/* Stand-in for the Google Mobile Ads SDK: callback type for MobileAds.initialize.
   The stand-in MobileAds never calls it. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}

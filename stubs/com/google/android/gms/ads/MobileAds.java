/* Stand-in for the Google Mobile Ads SDK: initialisation entry points that do nothing.
   No ad service exists here; the listener is never called back. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}

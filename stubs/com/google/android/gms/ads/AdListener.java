/* Stand-in for the Google Mobile Ads SDK: ad event callbacks, overridden by the app.
   The stand-in ads never load, so nothing calls it. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}

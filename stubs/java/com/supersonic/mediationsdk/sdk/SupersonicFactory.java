// Stand-in for the Supersonic mediation SDK, which can't be had here: its agent serves no ad, so init
// and every load report a failure to the listener and no interstitial is ever ready.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

import com.supersonic.mediationsdk.logger.SupersonicError;

public class SupersonicFactory {

    public static Supersonic getInstance() {
        return new Supersonic() {
            private InterstitialListener listener;

            @Override
            public void setInterstitialListener(InterstitialListener listener) {
                this.listener = listener;
            }

            @Override
            public void initInterstitial(Activity activity, String appKey, String userId) {
                if (listener != null) {
                    listener.onInterstitialInitFailed(new SupersonicError("No ad service"));
                }
            }

            @Override
            public void loadInterstitial() {
                if (listener != null) {
                    listener.onInterstitialLoadFailed(new SupersonicError("No fill"));
                }
            }

            @Override
            public boolean isInterstitialReady() {
                return false;
            }

            @Override
            public void showInterstitial() {
            }

            @Override
            public void onResume(Activity activity) {
            }

            @Override
            public void onPause(Activity activity) {
            }
        };
    }
}

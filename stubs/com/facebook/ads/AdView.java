/*
 * Stand-in for the ad network's SDK, which no registry here serves: just the members that the
 * activities call. There is no ad network here, so no ad ever loads.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A banner view. loadAd reports, on the main thread after it returns, that no ad network is
 * reachable; a destroyed view reports nothing.
 */
public class AdView extends View implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;

    /**
     * This ignores the placement id and size, which the SDK's AdView loads by.
     */
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(AdView.this, new AdError("No ad network is available here"));
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}

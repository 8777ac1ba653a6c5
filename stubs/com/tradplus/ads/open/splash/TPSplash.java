// Stand-in for the TradPlus ad mediation SDK, an ad service not rebuilt here: a load is ready when
// there is a network, and a shown splash is a plain placeholder with a close control.
package com.tradplus.ads.open.splash;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;

public class TPSplash {
    private final Context context;
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdListener listener;
    private ViewGroup container;
    private boolean ready;

    public TPSplash(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void setAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(ViewGroup container) {
        this.container = container;
        Log.i("TradPlus", "loadAd " + adUnitId + " " + GlobalTradPlus.getInstance().getUserLoadParam(adUnitId));
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Readiness depends only on an active network in this stub; TradPlus requests a real ad.
        if (manager.getActiveNetworkInfo() == null) {
            handler.post(() -> listener.onAdLoadFailed(new TPAdError(7, "no network")));
            return;
        }
        handler.post(() -> {
            ready = true;
            listener.onAdLoaded(new TPAdInfo(), new TPBaseAd());
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The shown ad is a placeholder with a Close button; its impression is posted after it is
     * added, and onAdClosed fires only from that button.
     */
    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        ViewGroup parent = container != null ? container : ((Activity) context).findViewById(android.R.id.content);
        FrameLayout ad = new FrameLayout(context);
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextSize(48);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.rgb(0x30, 0x50, 0x90));
        label.setGravity(Gravity.CENTER);
        ad.addView(label, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> {
            parent.removeView(ad);
            listener.onAdClosed(new TPAdInfo());
        });
        ad.addView(close, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP | Gravity.END));
        parent.addView(ad, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        handler.post(() -> listener.onAdImpression(new TPAdInfo()));
    }
}

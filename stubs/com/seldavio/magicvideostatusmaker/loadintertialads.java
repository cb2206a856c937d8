package com.seldavio.magicvideostatusmaker;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the app's ad helper (ads are not rebuilt here): the banner is an empty view and the
 * interstitial shows nothing and calls back at once.
 */
public class loadintertialads {

    private static final loadintertialads instance = new loadintertialads();

    public interface MyCallback {
        void callbackCall();
    }

    public static loadintertialads getInstance() {
        return instance;
    }

    public View banner(Activity activity) {
        return new FrameLayout(activity);
    }

    public void displayInterstitial(Activity activity, MyCallback callback) {
        callback.callbackCall();
    }
}

package cn.zenvavan.pos.sdk;

import android.content.Context;

/**
 * Stand-in for cn.zenvavan.pos.sdk.Weipos, the entry interface of the Weipos terminal SDK, which
 * Maven Central does not serve. Only the members the app calls are declared; WeiposImpl.as()
 * gives the one instance.
 */
public interface Weipos {

    /** Told when the SDK is ready, failed to start, or was destroyed. */
    interface OnInitListener {
        void onInitOk();

        void onError(String msg);

        void onDestroy();
    }

    void init(Context context, OnInitListener listener);

    /** The built-in printer; null until init has reported onInitOk. */
    LatticePrinter openLatticePrinter();

    void destroy();
}

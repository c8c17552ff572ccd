package cn.zenvavan.pos.sdk.impl;

import android.content.Context;

import cn.zenvavan.pos.sdk.LatticePrinter;
import cn.zenvavan.pos.sdk.Weipos;

/**
 * Stand-in for cn.zenvavan.pos.sdk.impl.WeiposImpl of the Weipos terminal SDK, which Maven Central
 * does not serve. There is no Weipos service to bind here: init reports ready at once, and the
 * printer it opens is the recording stand-in LatticePrinter.
 */
public class WeiposImpl implements Weipos {

    private static final WeiposImpl INSTANCE = new WeiposImpl();

    private OnInitListener listener;
    private LatticePrinter printer;

    private WeiposImpl() {
    }

    /** The one SDK instance (called as WeiposImpl.`as`() from Kotlin). */
    public static Weipos as() {
        return INSTANCE;
    }

    @Override
    public synchronized void init(Context context, OnInitListener listener) {
        this.listener = listener;
        if (printer == null) {
            printer = new LatticePrinter();
        }
        listener.onInitOk();
    }

    @Override
    public synchronized LatticePrinter openLatticePrinter() {
        return printer;
    }

    @Override
    public void destroy() {
        OnInitListener l;
        synchronized (this) {
            l = listener;
            listener = null;
            printer = null;
        }
        if (l != null) {
            l.onDestroy();
        }
    }
}

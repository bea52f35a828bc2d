/* Stand-in for the Lelink casting source SDK (com.hpplay.sdk.source, not served). There is no
 * casting stack here: browsing finds no receivers. startBrowse reports an empty result (code 1)
 * and, unless stopped first, a timeout (code 3) after BROWSE_TIMEOUT_MS on the main thread;
 * stopBrowse reports code 2. No receiver is ever connected, so getConnectInfos is empty. */
package com.hpplay.sdk.source.api;

import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public final class LelinkSourceSDK {

    public static final long BROWSE_TIMEOUT_MS = 10000;

    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private final List<LelinkServiceInfo> mBrowsed = new ArrayList<>();
    private final List<LelinkServiceInfo> mConnected = new ArrayList<>();
    private IBrowseListener mBrowseListener;
    private boolean mBrowsing;
    private boolean mPaused;
    private Handler mHandler;
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            if (!mBrowsing) return;
            mBrowsing = false;
            notifyBrowse(IBrowseListener.BROWSE_TIMEOUT);
        }
    };

    private LelinkSourceSDK() {
    }

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        mBrowseListener = listener;
    }

    /** Receivers currently connected (a copy). */
    public List<LelinkServiceInfo> getConnectInfos() {
        return new ArrayList<>(mConnected);
    }

    public void startBrowse() {
        mBrowsing = true;
        mBrowsed.clear();
        handler().removeCallbacks(mTimeout);
        notifyBrowse(IBrowseListener.BROWSE_SUCCESS);
        handler().postDelayed(mTimeout, BROWSE_TIMEOUT_MS);
    }

    public void stopBrowse() {
        handler().removeCallbacks(mTimeout);
        if (!mBrowsing) return;
        mBrowsing = false;
        notifyBrowse(IBrowseListener.BROWSE_STOP);
    }

    public boolean isBrowsing() {
        return mBrowsing;
    }

    /** Pauses playback on the connected receiver. */
    public void pause() {
        mPaused = true;
    }

    public boolean isPaused() {
        return mPaused;
    }

    private void notifyBrowse(int code) {
        if (mBrowseListener != null) mBrowseListener.onBrowse(code, new ArrayList<>(mBrowsed));
    }

    private Handler handler() {
        if (mHandler == null) mHandler = new Handler(Looper.getMainLooper());
        return mHandler;
    }
}

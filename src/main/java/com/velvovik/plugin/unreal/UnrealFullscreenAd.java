package com.velvovik.plugin.unreal;

import android.app.Activity;

import app.ads.Ad;
import app.ads.AdError;
import app.ads.AdLoadListener;
import app.ads.AdType;
import app.ads.MediationManager;

/**
 * One full-screen or native format of the plug-in (1 interstitial, 2 rewarded, 5 native; the SDK
 * loads native ads only as banners, so the bridge loads 1 and 2). Each event goes to Unreal as
 * CASUEvent.callback(type, event, value).
 */
final class UnrealFullscreenAd implements AdLoadListener {

    // Events sent with the format's type code.
    static final int LOADED = 1, FAILED = 2, SHOWN = 3, SHOW_FAILED = 4, IMPRESSION = 5, COMPLETED = 6,
            CLOSED = 7;

    /**
     * Sent as the first value of every callback, so Unreal can tell the formats apart.
     */
    final int type;

    /** The last impression, null until the first one. */
    Ad lastImpression;

    UnrealFullscreenAd(int type) {
        this.type = type;
    }

    private AdType adType() {
        // Every type but 2 loads as an interstitial, 5 included.
        return type == 2 ? AdType.Rewarded : AdType.Interstitial;
    }

    /** Results come back through the manager's load callback, as onLoaded() or onLoadFailed(error). */
    void load(MediationManager manager) {
        // A null or disabled manager fails at once. The value sent is the code that LoadError
        // finds for the message of error 1002.
        if (manager != null && manager.isEnabled(adType()))
            manager.load(adType(), null);
        else
            onLoadFailed(new v1.LoadError(new AdError(1002).getMessage()));
    }

    void show(MediationManager manager, Activity activity) {
        // With no manager, show reports SHOW_FAILED instead of throwing.
        if (manager == null)
            onAdFailed("Not initialized");
        else
            manager.show(activity, adType(), this);
    }

    /** A load failed: the value is the error code. */
    void onLoadFailed(v1.LoadError error) {
        CASUEvent.callback(type, FAILED, error.getCode());
    }

    /** A load succeeded. */
    void onLoaded() {
        CASUEvent.callback(type, LOADED, 0);
    }

    /** The paid impression of a shown ad. */
    @Override
    public void onAdReady(Ad ad) {
        // Stored before the callback, so Unreal can read it through getImpression when IMPRESSION
        // arrives.
        lastImpression = ad;
        CASUEvent.callback(type, IMPRESSION, 0);
    }

    @Override
    public void onAdOpened() {
        CASUEvent.callback(type, SHOWN, 0);
    }

    @Override
    public void onAdFailed(String message) {
        // The message is mapped back to a code; a message matching no SDK error gives 0.
        CASUEvent.callback(type, SHOW_FAILED, new v1.LoadError(message).getCode());
    }

    @Override
    public void onComplete() {
        CASUEvent.callback(type, COMPLETED, 0);
    }

    @Override
    public void onClosed() {
        CASUEvent.callback(type, CLOSED, 0);
    }
}

/*
 * Bridges ad manager callbacks to five ad slots built in the constructor, each tagged with a
 * numeric type code: 1 interstitial, 2 rewarded, 3 banner, 4 mrec and 5 native. Load results for
 * interstitial and rewarded are forwarded to the matching slot. Config and status callbacks update
 * the shared ready flag and config, then report through CASUEvent.callback. Every Activity and
 * Context accessor returns the same activity, and buildRequest feeds the stored settings into a
 * new ManagerRequest.
 */
package com.velvovik.plugin.unreal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.ads.Ad;
import app.ads.AdLoadCallback;
import app.ads.AdType;
import app.ads.ManagerConfig;
import app.ads.ManagerRequest;
import app.ads.ManagerStatusListener;

final class UnrealAdController implements com.velvovik.mediation.ContextProvider, AdLoadCallback, ManagerStatusListener,
        ManagerRequest.ConfigListener {

    final Activity activity;
    final UnrealFullscreenAd interstitial;
    final UnrealFullscreenAd rewarded;
    final UnrealFullscreenAd nativeAd;
    final UnrealBannerAd banner;
    final UnrealBannerAd mrec;

    boolean muted = false;
    /**
     * Starts true; onConfig replaces it with config.isReady(), and onManagerStatus sets it true
     * only for reason 3.
     */
    boolean ready = true;
    /**
     * Read with muted and adUnitId only by buildRequest(true), so set them before building.
     */
    int orientation = 1;

    /**
     * Null until onConfig runs; the id getters return an empty string meanwhile.
     */
    ManagerConfig config;

    String adUnitId;

    UnrealAdController(Activity activity) {
        this.activity = activity;
        interstitial = new UnrealFullscreenAd(1);
        rewarded = new UnrealFullscreenAd(2);
        nativeAd = new UnrealFullscreenAd(5);
        banner = new UnrealBannerAd(activity, 3);
        mrec = new UnrealBannerAd(activity, 4);
    }

    @Override
    public Application getApplication() {
        return activity.getApplication();
    }

    @Override
    public void onAdFailedToLoad(AdType type, String message) {
        // Failures for any other AdType are dropped; onAdLoaded filters the same way.
        if (type == AdType.Interstitial)
            interstitial.onLoadFailed(new v1.LoadError(message));
        else if (type == AdType.Rewarded)
            rewarded.onLoadFailed(new v1.LoadError(message));
    }

    @Override
    public void onConfig(ManagerConfig config) {
        this.config = config;
        ready = config.isReady();
        CASUEvent.callback(6, 9, 0);
    }

    @Override
    public Context d() {
        return activity;
    }

    @Override
    public void onAdLoaded(AdType type) {
        if (type == AdType.Interstitial)
            interstitial.onLoaded();
        else if (type == AdType.Rewarded)
            rewarded.onLoaded();
    }

    @Override
    public Activity f() {
        return activity;
    }

    @Override
    public void onManagerStatus(int reason) {
        // Reason 3 makes ready true and any other value, such as 2, makes it false; the reason is
        // also passed on as the event value.
        ready = reason == 3;
        CASUEvent.callback(6, 10, reason);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    String getSecondaryId() {
        if (config == null || config.getSecondaryId() == null)
            return "";
        return config.getSecondaryId();
    }

    Ad getImpression(int type) {
        Ad impression;
        switch (type) {
            case 1:
                impression = interstitial.lastImpression;
                break;
            case 2:
                impression = rewarded.lastImpression;
                break;
            case 3:
                impression = banner.lastImpression;
                break;
            case 4:
                impression = mrec.lastImpression;
                break;
            case 5:
                impression = nativeAd.lastImpression;
                break;
            default:
                // Codes match the constructor; an unknown code throws here, and a known slot with
                // no lastImpression yet throws below, e.g. getImpression(4) before mrec records
                // one.
                throw new IllegalArgumentException("Not supported ad type: " + type);
        }
        if (impression != null)
            return impression;

        throw new IllegalArgumentException("Impression not found for Ad Type: " + type);
    }

    ManagerRequest buildRequest(boolean forUnreal) {
        ManagerRequest request = new ManagerRequest(forUnreal);
        // With forUnreal false the request gets none of these settings.
        if (forUnreal) {
            request.withAdUnitId(adUnitId)
                    .withActivity(activity)
                    .withListener(this)
                    .withOrientation(orientation)
                    .withMuted(muted);
        }
        return request;
    }

    String getPrimaryId() {
        if (config == null || config.getPrimaryId() == null)
            return "";
        return config.getPrimaryId();
    }

    boolean isReady() {
        return ready;
    }
}

package com.velvovik.plugin.unreal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.ads.c_2;
import app.ads.Ad;
import app.ads.AdType;
import app.ads.l_2;
import app.ads.m_2;
import app.ads.n_2;

final class UnrealAdController implements com.velvovik.mediation.b_2, c_2, n_2, l_2.a_2 {

    final Activity activity;
    final a_2 interstitial;
    final a_2 rewarded;
    final a_2 nativeAd;
    final b_2 banner;
    final b_2 mrec;

    boolean muted = false;
    boolean ready = true;
    int orientation = 1;

    m_2 config;

    String adUnitId;

    UnrealAdController(Activity activity) {
        this.activity = activity;
        // Type codes shared with getImpression: 1 interstitial, 2 rewarded, 3 banner, 4 mrec, 5
        // native; changing one here breaks that lookup.
        interstitial = new a_2(1);
        rewarded = new a_2(2);
        nativeAd = new a_2(5);
        banner = new b_2(activity, 3);
        mrec = new b_2(activity, 4);
    }

    @Override
    public Application a() {
        return activity.getApplication();
    }

    @Override
    public void b(AdType type, String action) {
        // Only interstitial and rewarded forward this event; other types are ignored.
        if (type == AdType.Interstitial)
            interstitial.f(new v1.b_2(action));
        else if (type == AdType.Rewarded)
            rewarded.f(new v1.b_2(action));
    }

    @Override
    public void c(m_2 config) {
        this.config = config;
        // Readiness follows the config on each delivery, so a later config can turn it off again.
        ready = config.c();
        CASUEvent.callback(6, 9, 0);
    }

    @Override
    public Context d() {
        return activity;
    }

    @Override
    public void e(AdType type) {
        if (type == AdType.Interstitial)
            interstitial.g();
        else if (type == AdType.Rewarded)
            rewarded.g();
    }

    @Override
    public Activity f() {
        return activity;
    }

    @Override
    public void g(int reason) {
        // Only reason 3 leaves the controller ready; every other reason marks it not ready before
        // Unreal is notified.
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
        // Empty string, never null, is returned when no config has arrived yet or it has no value.
        if (config == null || config.b() == null)
            return "";
        return config.b();
    }

    /**
     * Throws for an unknown type and also when that format has no impression yet, so callers must
     * catch or check first.
     */
    Ad getImpression(int type) {
        Ad impression;
        switch (type) {
            case 1:
                impression = interstitial.c;
                break;
            case 2:
                impression = rewarded.c;
                break;
            case 3:
                impression = banner.l;
                break;
            case 4:
                impression = mrec.l;
                break;
            case 5:
                impression = nativeAd.c;
                break;
            default:
                throw new IllegalArgumentException("Not supported ad type: " + type);
        }
        if (impression != null)
            return impression;

        throw new IllegalArgumentException("Impression not found for Ad Type: " + type);
    }

    /**
     * Only an Unreal request carries the ad unit, activity, listener, orientation and mute
     * settings; otherwise the request is left bare.
     */
    l_2 buildRequest(boolean forUnreal) {
        l_2 request = new l_2(forUnreal);
        if (forUnreal) {
            request.q(adUnitId)
                    .r(activity)
                    .o(this)
                    .n(orientation)
                    .p(muted);
        }
        return request;
    }

    String getPrimaryId() {
        if (config == null || config.a() == null)
            return "";
        return config.a();
    }

    boolean isReady() {
        return ready;
    }
}

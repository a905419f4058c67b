/*
 * Wraps one deferred bridge call as a Runnable: run dispatches on the action code to a method of
 * the target and logs any Throwable under the CAS.AI tag instead of letting it escape the running
 * thread.
 */
package com.velvovik.plugin.unreal;

import android.util.Log;

import app.ads.ManagerRequest;
import app.ads.BannerOffset;

final class UnrealCallbackTask implements Runnable {

    private final int action;
    private final Object payload;
    private final Object target;
    private final int arg;

    UnrealCallbackTask(Object target, int action, Object payload, int arg) {
        this.target = target;
        this.action = action;
        this.payload = payload;
        this.arg = arg;
    }

    /**
     * Leaves payload null and arg 0, so action 104 built this way calls setPosition(0, null).
     */
    static Runnable create(Object target, int action) {
        return new UnrealCallbackTask(target, action, null, 0);
    }

    /**
     * Action codes 101 to 107 expect an UnrealBannerAd target and 110 to 111 a ManagerRequest target; a mismatch throws
     * ClassCastException, which run catches.
     */
    private void dispatch() {
        switch (action) {
            case 101:
                ((UnrealBannerAd) target).create();
                break;
            case 102:
                ((UnrealBannerAd) target).show();
                break;
            case 103:
                ((UnrealBannerAd) target).hide();
                break;
            // Passes arg as the position and payload, which must be a BannerOffset or null, as the
            // offset.
            case 104:
                ((UnrealBannerAd) target).setPosition(arg, (BannerOffset) payload);
                break;
            case 105:
                ((UnrealBannerAd) target).load();
                break;
            case 106:
                ((UnrealBannerAd) target).refresh();
                break;
            case 107:
                ((UnrealBannerAd) target).destroy();
                break;
            case 110:
                ((ManagerRequest) target).build();
                break;
            case 111:
                ((ManagerRequest) target).resendConfig();
                break;
            // Unknown codes, such as 108 or 109, are only logged; run sees no exception.
            default:
                Log.e("CAS.AI", "Unreal bridge callback skipped with invalid action " + action);
        }
    }

    @Override
    public void run() {
        try {
            dispatch();
        } catch (Throwable e) {
            Log.e("CAS.AI", action + " Callback failed", e);
        }
    }
}

package com.velvovik.plugin.unreal;

import android.app.Activity;

import app.ads.Ad;
import app.ads.ManagerRequest;
import com.velvovik.internal.services.CoreServices;

/**
 * What Unreal's native code calls: one controller for the game Activity. Type codes are those of
 * UnrealAdController.getImpression: 1 interstitial, 2 rewarded, 3 banner, 4 MREC. Loads, shows and
 * banner actions run on the UI thread.
 */
public final class UnrealBridge {

    /**
     * Set only by initialize; every other method reads controller, so a call before initialize
     * throws NullPointerException.
     */
    static UnrealAdController controller;
    static ManagerRequest request;

    private UnrealBridge() {
    }

    /**
     * Creates the controller, hands it to the SDK as its context provider and builds the manager
     * for the ad unit on the UI thread.
     */
    public static void initialize(Activity activity, String adUnitId) {
        controller = new UnrealAdController(activity);
        controller.adUnitId = adUnitId;
        CoreServices.INSTANCE.setContextProvider(controller);
        request = controller.buildRequest(true);
        // The manager is built later, on the UI thread; a load that gets a null manager reports
        // FAILED instead of throwing.
        activity.runOnUiThread(UnrealCallbackTask.create(request, 110));
    }

    public static boolean isReady() {
        return controller.isReady();
    }

    public static String getPrimaryId() {
        return controller.getPrimaryId();
    }

    public static String getSecondaryId() {
        return controller.getSecondaryId();
    }

    /** Throws IllegalArgumentException for an unknown type or one with no impression yet. */
    public static Ad getImpression(int type) {
        return controller.getImpression(type);
    }

    /** A banner is created on its first load (it then loads itself) and loads again after. */
    public static void load(int type) {
        // Types 1 and 2 are full-screen; any other type goes to banner(), which throws for
        // anything but 3 and 4, on the calling thread.
        if (type == 1 || type == 2)
            controller.activity.runOnUiThread(() -> fullScreen(type).load(request.getManager()));
        else
            onUiThread(type, banner(type).getView() == null ? 101 : 105);
    }

    public static void show(int type) {
        if (type == 1 || type == 2)
            controller.activity.runOnUiThread(
                    () -> fullScreen(type).show(request.getManager(), controller.activity));
        else
            onUiThread(type, 102);
    }

    public static void hide(int type) {
        onUiThread(type, 103);
    }

    public static void destroy(int type) {
        onUiThread(type, 107);
    }

    private static UnrealFullscreenAd fullScreen(int type) {
        // Any type other than 1 means rewarded; callers pass only 1 or 2.
        return type == 1 ? controller.interstitial : controller.rewarded;
    }

    private static UnrealBannerAd banner(int type) {
        if (type == 3)
            return controller.banner;
        if (type == 4)
            return controller.mrec;
        throw new IllegalArgumentException("Not supported ad type: " + type);
    }

    private static void onUiThread(int type, int action) {
        controller.activity.runOnUiThread(UnrealCallbackTask.create(banner(type), action));
    }
}

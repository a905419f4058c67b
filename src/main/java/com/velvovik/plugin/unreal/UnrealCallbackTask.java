package com.velvovik.plugin.unreal;

import android.util.Log;

import app.ads.l_2;
import app.ads.p_2;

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

    static Runnable create(Object target, int action) {
        return new UnrealCallbackTask(target, action, null, 0);
    }

    /**
     * Action codes 101 to 107 expect a b_2 target and 110 to 111 an l_2 target; a mismatch throws
     * ClassCastException, which run catches.
     */
    private void dispatch() {
        switch (action) {
            case 101:
                ((b_2) target).z();
                break;
            case 102:
                ((b_2) target).u();
                break;
            case 103:
                ((b_2) target).x();
                break;
            case 104:
                ((b_2) target).m(arg, (p_2) payload);
                break;
            case 105:
                ((b_2) target).k();
                break;
            case 106:
                ((b_2) target).y();
                break;
            case 107:
                ((b_2) target).f();
                break;
            case 110:
                ((l_2) target).l();
                break;
            case 111:
                ((l_2) target).m();
                break;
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

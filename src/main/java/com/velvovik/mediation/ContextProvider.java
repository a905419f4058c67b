package com.velvovik.mediation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Gives the SDK its Activity and Context. The SDK's own provider is CoreServices.contextProvider;
 * a host such as the plug-in controller may replace it.
 */
public interface ContextProvider {
    /**
     * The current Activity; throws ActivityNotFoundException when none is known.
     */
    Activity getActivity();

    Context getContext();

    default Application getApplication() {
        // Throws ClassCastException if the application context is not an Application.
        return (Application) getContext().getApplicationContext();
    }

    /**
     * A short alias for getContext.
     */
    default Context d() {
        return getContext();
    }

    /**
     * A short alias for getActivity.
     */
    default Activity f() {
        return getActivity();
    }
}

package com.velvovik.mediation;

import app.ads.AdSize;
import org.json.JSONException;

/**
 * One network placement of an ad unit: the network, its label, its settings and its level.
 */
public interface AdInfo {
    void resetCache();

    String getNetwork();

    /**
     * May throw JSONException when the settings cannot be parsed; callers catch it.
     */
    MediationJson getConfig() throws JSONException;

    int getLevel();

    /**
     * The remote key for a format bit flag and size, or null when the size does not fit the format.
     */
    String buildPlacementId(String name, int type, AdSize size, boolean forceMREC, boolean forceLeadBanner);

    String getIdentifier();
}

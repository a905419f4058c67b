package com.velvovik.mediation

/**
 * An app-open ad of one network; adapters that serve the format return one from initAppOpenAd.
 */
interface AppOpenAdAdapter

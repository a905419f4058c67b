package com.velvovik.mediation

/**
 * The user's privacy state handed to adapters; each value is 0 undefined, 1 or 2.
 */
class PrivacySettings {
    /** 1 accepted, 2 denied */
    var gdprConsent = 0
    /** 1 opted out of sale, 2 opted in */
    var ccpaStatus = 0
    /** 1 children, 2 not children */
    var taggedAudience = 0
}

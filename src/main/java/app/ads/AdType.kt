/*
 * The ad formats a manager can load and show; None names no format.
 */
package app.ads

enum class AdType { Banner, Interstitial, Rewarded, None }

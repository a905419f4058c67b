package app.ads

/**
 * Simple class for storing and retrieving assets from ads.
 *
 * @param headline Headline of the ad
 * @param adText Main text content of the ad
 * @param destinationURL Destination URL of the ad
 * @param imageURL Url of the ad image
 * @param iconURL Url of the ad icon
 */
class NativeAdAssets(val headline: String, val adText: String, val destinationURL: String, val imageURL: String, val iconURL: String)

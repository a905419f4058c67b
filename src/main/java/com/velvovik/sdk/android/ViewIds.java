/*
 * Copies 32 view ids from this package's R.id into public static, non-final int fields when the
 * class initialises, unlike the sibling classes that hold literal numbers.
 */
package com.velvovik.sdk.android;

public abstract class ViewIds {

    /**
     * Each group is sorted by id name, so a field's number reflects only that sort position, not
     * the view's role.
     */
    public static int viewId1 = R.id.action;
    public static int viewId2 = R.id.app_description_text;
    public static int viewId3 = R.id.app_icon_image;
    public static int viewId4 = R.id.app_name_text;
    public static int viewId5 = R.id.captionTextView;
    public static int viewId6 = R.id.cas_close_button;
    public static int viewId7 = R.id.cas_progress_placeholder;
    public static int viewId8 = R.id.clicker;
    public static int viewId9 = R.id.cross;
    public static int viewId10 = R.id.globalProgress;
    public static int viewId11 = R.id.imageView;
    public static int viewId12 = R.id.image_view;
    public static int viewId13 = R.id.mediaPlayer;
    public static int viewId14 = R.id.mediaView;
    public static int viewId15 = R.id.native_ad_call_to_action;
    public static int viewId16 = R.id.native_ad_icon;
    public static int viewId17 = R.id.native_ad_media;
    public static int viewId18 = R.id.native_ad_price;
    public static int viewId19 = R.id.native_ad_stars;
    public static int viewId20 = R.id.native_ad_view;
    public static int viewId21 = R.id.progress;
    public static int viewId22 = R.id.progress_bar;
    public static int viewId23 = R.id.rating;
    public static int viewId24 = R.id.rating_layout;
    public static int viewId25 = R.id.skippable_progress;
    public static int viewId26 = R.id.txtSponsorText;
    /**
     * The extraViewId group starts its own sorted run after viewId26 and is not merged into the
     * first order.
     */
    public static int extraViewId1 = R.id.cas_img_close_button;
    public static int extraViewId2 = R.id.cas_text_counter;
    public static int extraViewId3 = R.id.counter;
    public static int extraViewId4 = R.id.cta;
    public static int extraViewId5 = R.id.native_ad_choice_image;
    public static int extraViewId6 = R.id.videoPlayer;
}

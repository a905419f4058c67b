/*
 * Turns a network's NativeAdData into a view tree inside a NativeAdView. It fills the view's
 * media, icon, ad choices and clickable-view slots as it goes, and hands the finished view back to
 * the data for registration.
 */
package com.velvovik.internal

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import app.ads.AdSize
import com.velvovik.mediation.NativeAdData
import com.velvovik.sdk.android.R
import com.velvovik.sdk.nativead.NativeAdView
import kotlin.math.roundToInt

internal object NativeAdBinder {

    /**
     * Builds the layout in code with the ViewIds ids: a row of icon, texts and call to action, under the
     * media slot when the size is at least 250 dp high, and the ad choices slot in the top corner. Absent
     * assets get no view. The data then registers the view with its network, which may throw.
     */
    fun bind(view: NativeAdView, data: NativeAdData, size: AdSize) {
        val context = view.context
        // Every view created here takes an id from R.id, the root included.
        view.id = R.id.native_ad_view
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // A height of 50 skips the media slot, while a height of 250 keeps it.
        if (size.height >= 250) {
            // The slot exists only when the data supplies an image view.
            data.createImageView(context)?.let {
                val slot = FrameLayout(context).apply { id = R.id.native_ad_media }
                slot.addView(it, MATCH_PARENT, MATCH_PARENT)
                view.mediaView = slot
                // A height of 0 with weight 1 lets the media take all the height the row leaves.
                content.addView(slot, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
            }
        }
        val row = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        val icon = data.icon
        val iconUri = data.iconUri
        // A drawable wins over a URI. A URI is read off the main thread by ImageLoader, so the
        // icon appears later, or stays empty if that read fails.
        if (icon != null || iconUri != null) {
            val iconView = ImageView(context).apply { id = R.id.native_ad_icon }
            // iconUri is non-null here, because the check above requires one of the two.
            if (icon != null) iconView.setImageDrawable(icon) else ImageLoader.load(iconUri!!, iconView)
            view.iconView = iconView
            view.clickableViews.add(iconView)
            // The icon is a 40 dp square, converted to pixels by dp.
            row.addView(iconView, dp(context, 40), dp(context, 40))
        }
        val texts = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        texts.text(R.id.captionTextView, data.adLabel)
        // Of the texts, only the title is clickable; a missing title yields null, so nothing is
        // added.
        texts.text(R.id.app_name_text, data.title)?.let { view.clickableViews.add(it) }
        texts.text(R.id.txtSponsorText, data.advertiser)
        texts.text(R.id.app_description_text, data.description)
        // Holds the stars, downloads and store/price, and is attached only if any of them was
        // added.
        val rating = LinearLayout(context).apply { id = R.id.rating_layout }
        data.starRating?.let {
            val stars = RatingBar(context, null, android.R.attr.ratingBarStyleSmall)
            stars.id = R.id.native_ad_stars
            stars.numStars = 5
            // Steps of a tenth let a rating of 4.3 show as 4.3 of 5 stars.
            stars.stepSize = 0.1f
            stars.rating = it.toFloat()
            rating.addView(stars, WRAP_CONTENT, WRAP_CONTENT)
        }
        rating.text(R.id.counter, data.downloadsText)
        // Store "S" and price "1.99" give "S 1.99". With both null the string is empty and no view
        // is made.
        rating.text(R.id.native_ad_price, listOfNotNull(data.store, data.price).joinToString(" "))
        if (rating.childCount > 0) texts.addView(rating)
        // Width 0 with weight 1 gives the texts whatever space the icon and button leave.
        row.addView(texts, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        data.callToAction?.let {
            val cta = Button(context).apply { id = R.id.native_ad_call_to_action; text = it }
            view.clickableViews.add(cta)
            row.addView(cta)
        }
        content.addView(row, MATCH_PARENT, WRAP_CONTENT)
        view.addView(content, MATCH_PARENT, MATCH_PARENT)
        // Added after the content, so the FrameLayout draws this slot above it, pinned to the top
        // end corner.
        data.createView(context)?.let {
            val slot = FrameLayout(context).apply { id = R.id.native_ad_choice_image }
            slot.addView(it)
            view.adChoicesView = slot
            view.addView(slot, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP or Gravity.END))
        }
        // Registration comes last so the complete tree with every slot set is passed; anything it
        // throws reaches the caller.
        data.prepareView(view)
    }

    /**
     * Adds a one-line TextView only for a non-empty value and returns it. Otherwise it returns
     * null, which lets callers skip the clickable registration.
     */
    private fun LinearLayout.text(id: Int, value: String?): View? {
        if (value.isNullOrEmpty()) return null
        val view = TextView(context)
        view.id = id
        view.text = value
        view.maxLines = 1
        addView(view)
        return view
    }

    /**
     * Converts dp to pixels with rounding; for example, 40 at density 2.75 gives 110.
     */
    private fun dp(context: Context, value: Int) = (value * context.resources.displayMetrics.density).roundToInt()
}

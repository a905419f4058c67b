package app.ads

import android.content.Context
import android.view.ViewGroup

/**
 * A banner size in dp. Smart and adaptive sizes span the screen width ([isFullWidth]).
 */
class AdSize private constructor(val width: Int, val height: Int, private val fullWidth: Boolean) {

    /**
     * Sizes built here are never full width; only the screen-based factories below make full-width
     * sizes.
     */
    constructor(width: Int, height: Int) : this(width, height, false)

    fun width(): Int = width

    fun height(): Int = height

    fun dpHeight(): Int = height

    /** Layout width in px; a full-width size fills its parent. */
    fun width(context: Context): Int =
        if (fullWidth) ViewGroup.LayoutParams.MATCH_PARENT else widthPixels(context)

    /** Layout height in px. */
    fun height(context: Context): Int = heightPixels(context)

    /**
     * Rounds to the nearest pixel: 50 dp at density 2.75 is 137.5 + 0.5, which gives 138 px.
     */
    fun widthPixels(context: Context): Int = toPixels(context, width)

    fun heightPixels(context: Context): Int = toPixels(context, height)

    fun isFullWidth(): Boolean = fullWidth

    /**
     * The largest standard size that fits in this one; full-width and smaller sizes stay as they are.
     */
    fun normalized(): AdSize = when {
        // Order matters: the medium rectangle is tested first, so 728x250 becomes
        // MEDIUM_RECTANGLE, not LEADERBOARD. 728x90 gives LEADERBOARD, 400x60 gives BANNER and
        // 300x40 stays as it is.
        fullWidth -> this
        width >= 300 && height >= 250 -> MEDIUM_RECTANGLE
        width >= 728 && height >= 90 -> LEADERBOARD
        width >= 320 && height >= 50 -> BANNER
        else -> this
    }

    /**
     * fullWidth takes part, so a full-width 320x50 is not equal to BANNER.
     */
    override fun equals(other: Any?): Boolean =
        other is AdSize && width == other.width && height == other.height && fullWidth == other.fullWidth

    /**
     * The low bit carries fullWidth, so sizes that are equal under equals always hash alike.
     */
    override fun hashCode(): Int = (width * 31 + height) * 2 + if (fullWidth) 1 else 0

    override fun toString() = "(${width}x$height)"

    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)

        @JvmField
        val LEADERBOARD = AdSize(728, 90)

        @JvmField
        val MEDIUM_RECTANGLE = AdSize(300, 250)

        /**
         * The screen width, 90 dp high where a leaderboard fits (728 dp) and 50 dp otherwise.
         */
        @JvmStatic
        fun getSmartBanner(context: Context): AdSize {
            val width = screenWidth(context)
            // For example, 800 dp wide gives 800x90 and 411 dp wide gives 411x50.
            return AdSize(width, if (width >= 728) 90 else 50, true)
        }

        /**
         * The screen width, with a height growing from 50 dp at 320 dp wide up to 90 dp.
         */
        @JvmStatic
        fun getAdaptiveBannerInScreen(context: Context): AdSize {
            val width = screenWidth(context)
            // Integer math: 411 dp gives 411 * 50 / 320 = 64 dp. Widths under 320 are raised to 50
            // dp, and from 576 dp up the height is capped at 90.
            return AdSize(width, (width * 50 / 320).coerceIn(50, 90), true)
        }

        /**
         * Truncates: 1080 px at density 2.625 is 411.4, which gives 411 dp.
         */
        private fun screenWidth(context: Context): Int =
            context.resources.displayMetrics.let { (it.widthPixels / it.density).toInt() }

        private fun toPixels(context: Context, dp: Int): Int =
            (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}

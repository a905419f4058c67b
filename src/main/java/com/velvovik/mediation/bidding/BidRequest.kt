package com.velvovik.mediation.bidding

import android.content.Context
import android.os.Build
import app.ads.AdSize
import com.velvovik.internal.services.CoreServices
import org.json.JSONStringer
import java.util.Locale
import java.util.UUID

/**
 * Builds the OpenRTB body of one auction. The body is `{"ver":…,"request":{…}}`; the caller writes
 * the parts in order and closes the request and the body.
 */
class BidRequest(val context: Context, private val size: AdSize?) {

    fun bannerSize(): AdSize? = size

    /**
     * Opens the body and the request object inside it.
     */
    fun beginRequest(version: Int): JSONStringer = JSONStringer().`object`()
        .key("ver").value(version.toLong())
        .key("request").`object`()
        .key("id").value(UUID.randomUUID().toString())

    /**
     * Opens the one imp; the caller adds its fields and [addApp] closes it.
     */
    fun addImp(tagId: String, bidFloor: Double?, bidFloorCur: String?, root: JSONStringer) {
        // The imp object stays open so the caller can add format fields; addApp closes it and its
        // array.
        root.key("imp").array().`object`().key("id").value("1").key("tagid").value(tagId)
        // A null floor or currency is left out of the body, not written as null.
        if (bidFloor != null) root.key("bidfloor").value(bidFloor)
        if (bidFloorCur != null) root.key("bidfloorcur").value(bidFloorCur)
    }

    /**
     * Closes the imp and its array, then writes the app.
     */
    fun addApp(root: JSONStringer) {
        // Must follow addImp. The first two closes end the imp object and the imp array.
        root.endObject().endArray().key("app").`object`()
            .key("bundle").value(context.packageName)
            .key("name").value(context.applicationInfo.loadLabel(context.packageManager).toString())
            .endObject()
    }

    /**
     * Opens the user object; the caller closes it. An empty id stands for the SDK's user id.
     */
    fun addUser(id: String, buyerUid: String, root: JSONStringer): JSONStringer {
        // The user object stays open after this call; the caller adds fields and closes it.
        root.key("user").`object`().key("id").value(id.ifEmpty { CoreServices.userID })
        // An empty buyer id is left out.
        if (buyerUid.isNotEmpty()) root.key("buyeruid").value(buyerUid)
        return root
    }

    fun addDevice(root: JSONStringer) {
        // Screen width and height are written in pixels, not dp.
        val metrics = context.resources.displayMetrics
        root.key("device").`object`()
            .key("os").value("android")
            .key("osv").value(Build.VERSION.RELEASE)
            .key("make").value(Build.MANUFACTURER)
            .key("model").value(Build.MODEL)
            .key("w").value(metrics.widthPixels.toLong())
            .key("h").value(metrics.heightPixels.toLong())
            .key("language").value(Locale.getDefault().language)
            .endObject()
    }
}

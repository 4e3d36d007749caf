// Small replacement for the Branch deep-link SDK (io.branch is not on the class path; its links
// go through Branch's servers). Links are built here as https://links.example/a/<canonical id>
// with the link's data in the query: the control parameters as given, plus ~channel, ~feature,
// ~campaign and the content's $canonical_identifier, $og_title, $og_description, $og_image_url.
// A session (sessionBuilder(activity)...init()/reInit()) parses the activity's link (withData, or
// the intent's data) back: a links.example link gives its query parameters as a JSONObject with
// "+clicked_branch_link": true and "~referring_link"; any other (or no) link gives
// "+clicked_branch_link": false. The first session of an install is saved as the install params
// (PrefHelper.installParams). Callbacks run at once, on the calling thread.
package io.branch.referral

import android.app.Activity
import android.content.Context
import android.net.Uri
import org.json.JSONObject

class Branch private constructor(private val context: Context) {

    @JvmField
    val prefHelper_: PrefHelper = PrefHelper.getInstance(context)

    fun convertParamsStringToDictionary(params: String?): JSONObject =
        try { JSONObject(params ?: "") } catch (e: Exception) { JSONObject() }

    internal fun sessionParams(link: Uri?): JSONObject {
        val params = JSONObject()
        if (link != null && link.isHierarchical && link.host == LINK_HOST) {
            link.queryParameterNames.forEach { params.put(it, link.getQueryParameter(it)) }
            params.put("~referring_link", link.toString())
            params.put("+clicked_branch_link", true)
        } else {
            params.put("+clicked_branch_link", false)
        }
        val firstSession = prefHelper_.installParams == PrefHelper.NO_STRING_VALUE
        params.put("+is_first_session", firstSession)
        if (firstSession) prefHelper_.installParams = params.toString()
        return params
    }

    fun interface BranchReferralInitListener {
        fun onInitFinished(referringParams: JSONObject?, error: BranchError?)
    }

    fun interface BranchLinkCreateListener {
        fun onLinkCreate(url: String?, error: BranchError?)
    }

    class InitSessionBuilder internal constructor(private val activity: Activity) {
        private var callback: BranchReferralInitListener? = null
        private var data: Uri? = null

        fun withCallback(callback: BranchReferralInitListener?) = apply { this.callback = callback }

        fun withData(data: Uri?) = apply { this.data = data }

        fun init() {
            val params = getAutoInstance(activity).sessionParams(data ?: activity.intent?.data)
            callback?.onInitFinished(params, null)
        }

        fun reInit() {
            data = activity.intent?.data
            init()
        }
    }

    companion object {
        /** Host of the links this replacement builds and recognises. */
        const val LINK_HOST = "links.example"

        private var instance: Branch? = null

        @JvmStatic
        fun getAutoInstance(context: Context): Branch {
            val appContext = context.applicationContext ?: context
            return instance?.takeIf { it.context === appContext } ?: Branch(appContext).also { instance = it }
        }

        @JvmStatic
        fun sessionBuilder(activity: Activity) = InitSessionBuilder(activity)
    }
}

class BranchError(val message: String, val errorCode: Int)

// Small replacement for the Branch SDK's BranchUniversalObject (io.branch is not on the class
// path): the content a link points to; builds links as Branch.kt's top comment describes.
package io.branch.indexing

import android.content.Context
import android.net.Uri
import io.branch.referral.Branch
import io.branch.referral.util.LinkProperties

/**
 * Builds links locally: getShortUrl ignores the context and returns a long URL with the fields as
 * query parameters, and generateShortUrl calls back at once, unlike Branch, which gets short links
 * from its servers.
 */
class BranchUniversalObject {
    private var canonicalIdentifier: String? = null
    private var title: String? = null
    private var description: String? = null
    private var imageUrl: String? = null

    fun setCanonicalIdentifier(canonicalIdentifier: String?) = apply { this.canonicalIdentifier = canonicalIdentifier }
    fun setTitle(title: String?) = apply { this.title = title }
    fun setContentDescription(description: String?) = apply { this.description = description }
    fun setContentImageUrl(imageUrl: String?) = apply { this.imageUrl = imageUrl }

    fun getShortUrl(context: Context, linkProperties: LinkProperties): String {
        val builder = Uri.Builder().scheme("https").authority(Branch.LINK_HOST).appendPath("a")
        canonicalIdentifier?.let { builder.appendPath(it) }
        val params = linkedMapOf(
            "~channel" to linkProperties.channel,
            "~feature" to linkProperties.feature,
            "~campaign" to linkProperties.campaign,
            "\$canonical_identifier" to canonicalIdentifier,
            "\$og_title" to title,
            "\$og_description" to description,
            "\$og_image_url" to imageUrl,
        ) + linkProperties.controlParams
        params.forEach { (key, value) -> if (value != null) builder.appendQueryParameter(key, value) }
        return builder.build().toString()
    }

    fun generateShortUrl(context: Context, linkProperties: LinkProperties, callback: Branch.BranchLinkCreateListener?) {
        callback?.onLinkCreate(getShortUrl(context, linkProperties), null)
    }
}

// Small replacement for the Branch SDK's LinkProperties (io.branch is not on the class path): the
// channel, feature, campaign and control parameters a link carries.
package io.branch.referral.util

class LinkProperties {
    var channel: String? = null
        private set
    var feature: String? = null
        private set
    var campaign: String? = null
        private set
    val controlParams = linkedMapOf<String, String>()

    fun setChannel(channel: String?) = apply { this.channel = channel }
    fun setFeature(feature: String?) = apply { this.feature = feature }
    fun setCampaign(campaign: String?) = apply { this.campaign = campaign }

    /** A null value adds nothing. */
    fun addControlParameter(key: String, value: String?) = apply { if (value != null) controlParams[key] = value }
}

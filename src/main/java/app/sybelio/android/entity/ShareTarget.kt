/*
 * Lists share destinations as objects, and each one carries a fixed name string. This file has no
 * way to look up an object from a name.
 */
package app.sybelio.android.entity

sealed class ShareTarget(val name: String) {
    object Undefined : ShareTarget("undefined")

    object WhatsApp : ShareTarget("whatsApp")

    object Snapchat : ShareTarget("snapChat")

    object Facebook : ShareTarget("facebook")

    object CopyPaste : ShareTarget("copyPaste")

    object Messanger : ShareTarget("messenger")

    object AndroidShareSheet : ShareTarget("androidShareSheet")
}

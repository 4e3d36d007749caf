/*
 * Five share destinations as singletons, each carrying a fixed target string whose casing differs
 * between them.
 */
package app.sybelio.android.entity

sealed class Target(val target: String) {
    object WhatsApp : Target("whatsApp")
    object IosMessenger : Target("iOSMessenger")
    object ShareSheet : Target("shareSheet")
    object CopyPaste : Target("copypaste")
    object Snapchat : Target("snapchat")
}

// Stand-in for the login kit's redirect activity base (com.dorberel.kit.sdk; not served): the
// OAuth redirect (see SnapLogin.kt) lands here and completes the pending token grant.
package com.dorberel.kit.sdk

import android.app.Activity
import android.content.Intent
import android.os.Bundle

open class SnapKitActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SnapLogin.getAuthTokenManager(this).completeGrant(intent?.data)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        SnapLogin.getAuthTokenManager(this).completeGrant(intent.data)
    }
}

package app.sybelio.android.feature.main

import app.sybelio.android.entity.User

import com.google.zxing.datamatrix.encoder.ASCIIEncoder

class DismissFriendRequestAction3(private val activity: MainActivity, private val friend: User) : () -> Unit {
    override fun invoke() {
        val viewModel = activity.viewModel
        val potentialFriendNameId = friend.userNameId
        // Clears the open request held by the view model, then records this userNameId as
        // dismissed in preferences.
        ASCIIEncoder.clear(viewModel.openRequestLD)
        viewModel.preferences.saveDismissedRequest(potentialFriendNameId)
    }
}

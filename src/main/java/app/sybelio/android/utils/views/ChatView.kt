/*
 * Chat input panel with quick-reply buttons that reports user actions through nullable callbacks.
 * Callbacks are read at tap time, so they can be set after setup, and a null one makes the tap do
 * nothing. Each setupDefaultReplies call appends buttons and never removes earlier ones.
 */
package app.sybelio.android.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.sybelio.android.R
import app.sybelio.android.databinding.LayoutReplyBinding
import app.sybelio.android.databinding.ViewChatBinding
import app.sybelio.android.entity.User
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.utils.extensions.getInputtedText
import app.sybelio.android.utils.extensions.gone
import org.koin.java.KoinJavaComponent

class ChatView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), LifecycleObserver {

    /**
     * Assigning an owner registers this view as an observer of its lifecycle; null registers
     * nothing.
     */
    var lifecycleOwner: LifecycleOwner? = null
        set(value) {
            value?.lifecycle?.addObserver(this)
            field = value
        }

    var onCheersClicked: (() -> Unit)? = null

    var onMessageClicked: ((String) -> Unit)? = null

    var onStaySeatedClicked: (() -> Unit)? = null

    private val remoteConfig: RemoteConfig by KoinJavaComponent.inject(RemoteConfig::class.java)

    private val binding: ViewChatBinding
    private var isInflated = false

    /**
     * Binding is created here so it is ready before onFinishInflate or any setup call touches the
     * views.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_chat, this)
        binding = ViewChatBinding.bind(this)
    }

    /**
     * Each tap disables the button for 1000 ms to absorb repeated taps, then passes the button's
     * label to action.
     */
    private fun addReplyView(text: String, action: (String) -> Unit) {
        val layoutReplyBinding =
            LayoutReplyBinding.inflate(LayoutInflater.from(context), binding.llReplies, false)
        binding.llReplies.addView(layoutReplyBinding.root)
        layoutReplyBinding.root.text = text
        layoutReplyBinding.root.setOnClickListener {
            layoutReplyBinding.root.isEnabled = false
            postDelayed({ layoutReplyBinding.root.isEnabled = true }, 1000)
            action(text)
        }
    }

    /**
     * Called by the framework once XML inflation finishes; it wires the send button and sets its
     * label.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        isInflated = true

        binding.apply {
            tvSend.setOnClickListener {
                val inputtedMessage = etInput.getInputtedText()
                // Empty input is ignored and left in the field; otherwise the text is passed on
                // and the field is cleared.
                if (inputtedMessage.isNotEmpty()) {
                    onMessageClicked?.invoke(inputtedMessage)
                    etInput.setText(null)
                }
            }

            tvSend.text = remoteConfig.getString("send")
        }
    }

    fun setupDefaultReplies(
        friend: User, isCheckedIn: Boolean, isQuickRepliesEnabled: Boolean = true
    ) {
        if (isQuickRepliesEnabled) {
            if (isCheckedIn) {
                // The label comes from the friend's activity type, or from remote config when the
                // type or its reply is null.
                addReplyView(
                    text = friend.activityType?.defaultReplyCheersButton?.localize()
                        ?: remoteConfig.getString("friend_action_sheet_send_cheers"),
                    action = { onCheersClicked?.invoke() })
                addReplyView(
                    text = friend.activityType?.defaultReplyStayButton?.localize()
                        ?: remoteConfig.getString("friend_action_sheet_stay"),
                    action = { onStaySeatedClicked?.invoke() })
            }

            // These are added whether or not the friend is checked in, and a tap sends the
            // localized label as a message.
            remoteConfig.nonCheckedInDefaultReplies
                .forEach { checkInDefaultReply ->
                    addReplyView(text = checkInDefaultReply.displayName.localize(),
                        action = { text ->
                            onMessageClicked?.invoke(text)
                        })
                }

        } else {
            // With quick replies disabled, no buttons are added and the reply strip is hidden.
            binding.scrollCheckInDefaultReplies.gone()
        }
    }
}

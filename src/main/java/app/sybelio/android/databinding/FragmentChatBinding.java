package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.sybelio.android.utils.views.ChatView;

/**
 * Holds the chat screen's views; unlike FragmentGroupChatBinding it has no pbLoading.
 */
public final class FragmentChatBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ChatView chatView;

  @NonNull
  public final RecyclerView rvChat;

  /**
   * Stores both views as given, with no null check.
   */
  public FragmentChatBinding(@NonNull ConstraintLayout rootView, @NonNull ChatView chatView,
      @NonNull RecyclerView rvChat) {
    this.rootView = rootView;
    this.chatView = chatView;
    this.rvChat = rvChat;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

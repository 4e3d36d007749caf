package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.sybelio.android.utils.views.ChatView;

/**
 * pbLoading is a nested LayoutInvertedProgressBarBinding, not a view, and rvMessages is the list.
 * All fields are final.
 */
public final class FragmentGroupChatBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ChatView chatView;

  @NonNull
  public final LayoutInvertedProgressBarBinding pbLoading;

  @NonNull
  public final RecyclerView rvMessages;

  /**
   * Arguments are stored as passed; nothing here checks for null.
   */
  public FragmentGroupChatBinding(@NonNull ConstraintLayout rootView, @NonNull ChatView chatView,
      @NonNull LayoutInvertedProgressBarBinding pbLoading, @NonNull RecyclerView rvMessages) {
    this.rootView = rootView;
    this.chatView = chatView;
    this.pbLoading = pbLoading;
    this.rvMessages = rvMessages;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.sybelio.android.utils.views.ChatView;

/**
 * Same shape as FragmentGroupChatBinding except the list is rvComments; the two types are not
 * interchangeable.
 */
public final class FragmentCommentsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ChatView chatView;

  @NonNull
  public final LayoutInvertedProgressBarBinding pbLoading;

  @NonNull
  public final RecyclerView rvComments;

  public FragmentCommentsBinding(@NonNull ConstraintLayout rootView, @NonNull ChatView chatView,
      @NonNull LayoutInvertedProgressBarBinding pbLoading, @NonNull RecyclerView rvComments) {
    this.rootView = rootView;
    this.chatView = chatView;
    this.pbLoading = pbLoading;
    this.rvComments = rvComments;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * pbLoading is held as a LayoutInvertedProgressBarBinding, not as a View, so it is used through
 * that binding.
 */
public final class FragmentChatsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LayoutInvertedProgressBarBinding pbLoading;

  @NonNull
  public final RecyclerView rvChats;

  /**
   * The fields are final and set only here.
   */
  public FragmentChatsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutInvertedProgressBarBinding pbLoading, @NonNull RecyclerView rvChats) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.rvChats = rvChats;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * The list field is rvUsers, and pbLoading is a nested binding rather than a view. All fields are
 * final and set once.
 */
public final class FragmentLikesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LayoutInvertedProgressBarBinding pbLoading;

  @NonNull
  public final RecyclerView rvUsers;

  public FragmentLikesBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutInvertedProgressBarBinding pbLoading, @NonNull RecyclerView rvUsers) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.rvUsers = rvUsers;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentSharingGroupsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LayoutInvertedProgressBarBinding pbLoading;

  @NonNull
  public final RecyclerView rvGroups;

  @NonNull
  public final AppCompatTextView tvGroupsDescription;

  /**
   * Every argument is kept. pbLoading is a nested binding, while the others are plain views under
   * the ConstraintLayout root.
   */
  public FragmentSharingGroupsBinding(
      @NonNull final ConstraintLayout rootView,
      @NonNull final LayoutInvertedProgressBarBinding pbLoading,
      @NonNull final RecyclerView rvGroups,
      @NonNull final AppCompatTextView tvGroupsDescription
  ) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.rvGroups = rvGroups;
    this.tvGroupsDescription = tvGroupsDescription;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

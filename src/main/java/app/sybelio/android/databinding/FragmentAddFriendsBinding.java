package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Add-friends screen's views: the root and a single suggestions list.
 */
public final class FragmentAddFriendsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvSuggestions;

  public FragmentAddFriendsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvSuggestions) {
    this.rootView = rootView;
    // Stored as given; not checked for null.
    this.rvSuggestions = rvSuggestions;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds only the root and rvFriends; both are final and assigned once here.
 */
public final class FragmentFriendsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvFriends;

  public FragmentFriendsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvFriends) {
    this.rootView = rootView;
    this.rvFriends = rvFriends;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

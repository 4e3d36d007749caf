/*
 * Binds the friends layout to its one required child, the RecyclerView of friends, under a
 * ConstraintLayout root. inflate creates the tree from R.layout.fragment_friends and calls bind.
 * bind returns a holder when the list is found and otherwise throws a NullPointerException with
 * the id's name.
 */
package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;

public final class FragmentFriendsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Single required child; bind fails without it.
   */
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

  @NonNull
  public static FragmentFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_friends, parent, false);
    // addView runs only when the flag is true, and then needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static FragmentFriendsBinding bind(@NonNull View rootView) {
    // Only one lookup happens, so a failure always reports rvFriends.
    int id;
    missingId: {
      id = R.id.rvFriends;
      RecyclerView rvFriends = ViewBindings.findChildViewById(rootView, id);
      if (rvFriends == null) {
        break missingId;
      }

      // Casting requires the layout root to be a ConstraintLayout.
      return new FragmentFriendsBinding((ConstraintLayout) rootView, rvFriends);
    }
    // For example, the message ends in ":id/rvFriends" when the list is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the fragment_sharing_friends layout, which holds a progress include and a
 * friends list. inflate builds the tree unattached, adds it to a parent on request, and calls
 * bind. bind finds the include, wraps it in a LayoutInvertedProgressBarBinding, and then finds the
 * list. A missing id produces a NullPointerException naming it. The constructor stores both
 * results with the root.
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

public final class FragmentSharingFriendsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested binding for the included progress layout, so its children are reached through this
   * object.
   */
  @NonNull
  public final LayoutInvertedProgressBarBinding pbLoading;

  @NonNull
  public final RecyclerView rvFriends;

  public FragmentSharingFriendsBinding(
      @NonNull final ConstraintLayout rootView,
      @NonNull final LayoutInvertedProgressBarBinding pbLoading,
      @NonNull final RecyclerView rvFriends
  ) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.rvFriends = rvFriends;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSharingFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSharingFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout's root is returned. Attaching happens below and needs a
    // non-null parent when requested.
    View root = inflater.inflate(R.layout.fragment_sharing_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static FragmentSharingFriendsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before each lookup so that the throw can name the missing view.
      id = R.id.pbLoading;
      View pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so the wrapper never receives null.
      LayoutInvertedProgressBarBinding binding_pbLoading = LayoutInvertedProgressBarBinding.bind(pbLoading);

      id = R.id.rvFriends;
      RecyclerView rvFriends = ViewBindings.findChildViewById(rootView, id);
      if (rvFriends == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentSharingFriendsBinding((ConstraintLayout) rootView, binding_pbLoading,
          rvFriends);
    }
    // Example: if pbLoading is found but rvFriends is not, id equals R.id.rvFriends and the
    // message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

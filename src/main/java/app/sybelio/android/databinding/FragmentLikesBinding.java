/*
 * Binds the likes layout to an included loader, wrapped in LayoutInvertedProgressBarBinding, and
 * the RecyclerView of users. inflate builds from R.layout.fragment_likes and passes the root to
 * bind. bind resolves and binds the include first, then the list, and constructs the holder only
 * when both are present. A missing id produces a NullPointerException naming it.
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

public final class FragmentLikesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LayoutInvertedProgressBarBinding pbLoading;

  /**
   * The list of users; bind requires it under R.id.rvUsers.
   */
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

  @NonNull
  public static FragmentLikesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates without a parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLikesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root itself.
    View root = inflater.inflate(R.layout.fragment_likes, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static FragmentLikesBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup for the error path.
    int id;
    missingId: {
      id = R.id.pbLoading;
      // The included layout's root is found as a View and wrapped by its binding class next.
      View pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }
      LayoutInvertedProgressBarBinding binding_pbLoading = LayoutInvertedProgressBarBinding.bind(pbLoading);

      id = R.id.rvUsers;
      RecyclerView rvUsers = ViewBindings.findChildViewById(rootView, id);
      if (rvUsers == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new FragmentLikesBinding((ConstraintLayout) rootView, binding_pbLoading, rvUsers);
    }
    // For example, a missing users list produces a message ending in ":id/rvUsers".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

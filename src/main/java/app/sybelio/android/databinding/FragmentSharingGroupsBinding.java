/*
 * Gives typed access to the fragment_sharing_groups layout: a progress include, a groups list and
 * a description text. inflate builds the tree unattached, adds it to a parent when asked, and
 * calls bind. bind looks up the three children in order, wrapping the progress include in a
 * LayoutInvertedProgressBarBinding, and throws a NullPointerException naming the first missing id.
 * The constructor stores all of them alongside the ConstraintLayout root.
 */
package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;

public final class FragmentSharingGroupsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the nested binding built in bind, not the included View itself.
   */
  @NonNull
  public final LayoutInvertedProgressBarBinding pbLoading;

  @NonNull
  public final RecyclerView rvGroups;

  @NonNull
  public final AppCompatTextView tvGroupsDescription;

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

  @NonNull
  public static FragmentSharingGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSharingGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so this returns the layout's root. A true attachToParent with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_sharing_groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static FragmentSharingGroupsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id tracks the current lookup, so after a break it identifies the missing view.
      id = R.id.pbLoading;
      View pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }
      // Wrapped only after the null check above.
      LayoutInvertedProgressBarBinding binding_pbLoading = LayoutInvertedProgressBarBinding.bind(pbLoading);

      id = R.id.rvGroups;
      RecyclerView rvGroups = ViewBindings.findChildViewById(rootView, id);
      if (rvGroups == null) {
        break missingId;
      }

      // Checked last, so its absence is reported only when the progress include and the list were
      // both found.
      id = R.id.tvGroupsDescription;
      AppCompatTextView tvGroupsDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupsDescription == null) {
        break missingId;
      }

      // ClassCastException results if the root is not a ConstraintLayout.
      return new FragmentSharingGroupsBinding((ConstraintLayout) rootView, binding_pbLoading,
          rvGroups, tvGroupsDescription);
    }
    // Example: if pbLoading and rvGroups are found but tvGroupsDescription is not, the message
    // names R.id.tvGroupsDescription.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

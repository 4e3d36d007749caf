/*
 * Gives typed access to the views of the fragment_profile layout. inflate builds the tree
 * unattached, attaches it on request, and passes the root to bind. bind looks up seven children by
 * id and throws a NullPointerException naming the first one missing. The included progress view is
 * wrapped in its own LayoutInvertedProgressBarBinding, and that binding is what the pbLoading
 * field holds. The constructor keeps every view as a field except the barrier, which must exist
 * but is not stored.
 */
package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;

public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivQRCode;

  /**
   * Holds a nested binding rather than a View, so code reaches the progress layout's children
   * through this object.
   */
  @NonNull
  public final LayoutInvertedProgressBarBinding pbLoading;

  @NonNull
  public final RecyclerView rvProfileOptions;

  @NonNull
  public final RecyclerView rvSuggestedFriends;

  @NonNull
  public final AppCompatTextView tvUserName;

  /**
   * separateBarrier is the one argument not kept; only its presence in the layout is enforced, by
   * bind.
   */
  public FragmentProfileBinding(
      @NonNull final ConstraintLayout rootView,
      @NonNull final Barrier separateBarrier,
      @NonNull final AppCompatImageView ivAvatar,
      @NonNull final AppCompatImageView ivQRCode,
      @NonNull final LayoutInvertedProgressBarBinding pbLoading,
      @NonNull final RecyclerView rvProfileOptions,
      @NonNull final RecyclerView rvSuggestedFriends,
      @NonNull final AppCompatTextView tvUserName
  ) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivQRCode = ivQRCode;
    this.pbLoading = pbLoading;
    this.rvProfileOptions = rvProfileOptions;
    this.rvSuggestedFriends = rvSuggestedFriends;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's root, not parent, comes back; attaching happens by
    // hand below.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The barrier is looked up first, so a layout without it fails here even if every stored
      // view exists.
      id = R.id.separateBarrier;
      Barrier separateBarrier = ViewBindings.findChildViewById(rootView, id);
      if (separateBarrier == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivQRCode;
      AppCompatImageView ivQRCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQRCode == null) {
        break missingId;
      }

      // The included layout is found as a plain View and then wrapped. The null check must come
      // first so the wrapping never receives null.
      id = R.id.pbLoading;
      View pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }
      LayoutInvertedProgressBarBinding binding_pbLoading = LayoutInvertedProgressBarBinding.bind(pbLoading);

      id = R.id.rvProfileOptions;
      RecyclerView rvProfileOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvProfileOptions == null) {
        break missingId;
      }

      id = R.id.rvSuggestedFriends;
      RecyclerView rvSuggestedFriends = ViewBindings.findChildViewById(rootView, id);
      if (rvSuggestedFriends == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // ClassCastException results if the root is not a ConstraintLayout.
      return new FragmentProfileBinding((ConstraintLayout) rootView, separateBarrier, ivAvatar,
          ivQRCode, binding_pbLoading, rvProfileOptions, rvSuggestedFriends, tvUserName);
    }
    // Example: with ivAvatar present but ivQRCode absent, id equals R.id.ivQRCode and the message
    // ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the fragment_public_profile layout, whose root is a
 * NestedScrollView. Its one inflate overload builds the tree unattached, optionally adds it to the
 * given parent, and calls bind. bind looks up ten children by id, starting with a barrier and two
 * guidelines, and throws a NullPointerException naming the first missing id. The progress include
 * is wrapped in a LayoutInvertedProgressBarBinding before construction. The constructor stores the
 * avatar, the progress binding, the list, the two action texts and the two dividers, but keeps
 * none of the three layout helpers.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;

public final class FragmentPublicProfileBinding implements ViewBinding {
  /**
   * The root cast in bind and returned by getRoot.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final AppCompatImageView ivAvatar;

  /**
   * A nested binding for the included progress layout, not the included view itself.
   */
  @NonNull
  public final LayoutInvertedProgressBarBinding pbLoading;

  @NonNull
  public final RecyclerView rvLocationHistory;

  @NonNull
  public final AppCompatTextView tvActionCheers;

  @NonNull
  public final AppCompatTextView tvActionSendRequest;

  @NonNull
  public final View viewDividerActions;

  @NonNull
  public final View viewDividerAvatar;

  /**
   * Eleven parameters feed eight fields. actionBarrier, avatarEnd and avatarStart are required by
   * bind but discarded here.
   */
  public FragmentPublicProfileBinding(
      @NonNull final NestedScrollView rootView,
      @NonNull final Barrier actionBarrier,
      @NonNull final Guideline avatarEnd,
      @NonNull final Guideline avatarStart,
      @NonNull final AppCompatImageView ivAvatar,
      @NonNull final LayoutInvertedProgressBarBinding pbLoading,
      @NonNull final RecyclerView rvLocationHistory,
      @NonNull final AppCompatTextView tvActionCheers,
      @NonNull final AppCompatTextView tvActionSendRequest,
      @NonNull final View viewDividerActions,
      @NonNull final View viewDividerAvatar
  ) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.pbLoading = pbLoading;
    this.rvLocationHistory = rvLocationHistory;
    this.tvActionCheers = tvActionCheers;
    this.tvActionSendRequest = tvActionSendRequest;
    this.viewDividerActions = viewDividerActions;
    this.viewDividerAvatar = viewDividerAvatar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPublicProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the layout's root is returned and parent only provides
    // layout parameters. Attaching is then done by hand.
    View root = inflater.inflate(R.layout.fragment_public_profile, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static FragmentPublicProfileBinding bind(@NonNull View rootView) {
    // The value of id at the throw is always the id of the lookup that returned null.
    int id;
    missingId: {
      // The three layout helpers are checked before any visible view, so a layout missing any of
      // them fails first, on that helper's id.
      id = R.id.actionBarrier;
      Barrier actionBarrier = ViewBindings.findChildViewById(rootView, id);
      if (actionBarrier == null) {
        break missingId;
      }

      id = R.id.avatarEnd;
      Guideline avatarEnd = ViewBindings.findChildViewById(rootView, id);
      if (avatarEnd == null) {
        break missingId;
      }

      id = R.id.avatarStart;
      Guideline avatarStart = ViewBindings.findChildViewById(rootView, id);
      if (avatarStart == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      // The included layout is located as a View, checked for null, and only then wrapped, so the
      // wrapper always receives a real view.
      id = R.id.pbLoading;
      View pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }
      LayoutInvertedProgressBarBinding binding_pbLoading = LayoutInvertedProgressBarBinding.bind(pbLoading);

      id = R.id.rvLocationHistory;
      RecyclerView rvLocationHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvLocationHistory == null) {
        break missingId;
      }

      id = R.id.tvActionCheers;
      AppCompatTextView tvActionCheers = ViewBindings.findChildViewById(rootView, id);
      if (tvActionCheers == null) {
        break missingId;
      }

      id = R.id.tvActionSendRequest;
      AppCompatTextView tvActionSendRequest = ViewBindings.findChildViewById(rootView, id);
      if (tvActionSendRequest == null) {
        break missingId;
      }

      id = R.id.viewDividerActions;
      View viewDividerActions = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerActions == null) {
        break missingId;
      }

      id = R.id.viewDividerAvatar;
      View viewDividerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerAvatar == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root element is not a NestedScrollView.
      return new FragmentPublicProfileBinding((NestedScrollView) rootView, actionBarrier, avatarEnd,
          avatarStart, ivAvatar, binding_pbLoading, rvLocationHistory, tvActionCheers,
          tvActionSendRequest, viewDividerActions, viewDividerAvatar);
    }
    // Example: if ivAvatar is found but pbLoading is not, bind stops there, so the include is
    // never wrapped and the message names R.id.pbLoading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

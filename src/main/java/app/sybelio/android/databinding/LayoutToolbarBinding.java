/*
 * Holds typed references to the toolbar layout's views so callers can reach them without their own
 * lookups. bind() takes an already-inflated root, resolves thirteen children by id in a fixed
 * order, and either builds the binding from all of them or throws naming the first id it could not
 * find. The constructor only stores what it is given, and getRoot() returns the ConstraintLayout
 * root for adding to a hierarchy.
 */
package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;

import com.google.android.material.textview.MaterialTextView;

public final class LayoutToolbarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivAddFriend;

  @NonNull
  public final AppCompatImageView ivArrowNavigationBack;

  @NonNull
  public final AppCompatImageView ivCompete;

  @NonNull
  public final AppCompatImageView ivMenu;

  @NonNull
  public final AppCompatImageView ivMenuEnd;

  @NonNull
  public final AppCompatImageView ivNotificationCenter;

  @NonNull
  public final AppCompatImageView ivRotate;

  @NonNull
  public final AppCompatImageView ivToolbarIcon;

  @NonNull
  public final AppCompatTextView tvNotificationCenterBadge;

  @NonNull
  public final MaterialTextView tvOption;

  @NonNull
  public final AppCompatTextView tvSubtitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final View viewTitle;

  /**
   * Performs no null or type checks; bind() calls it only after every argument has been found
   * non-null in the layout.
   */
  public LayoutToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivAddFriend, @NonNull AppCompatImageView ivArrowNavigationBack,
      @NonNull AppCompatImageView ivCompete, @NonNull AppCompatImageView ivMenu,
      @NonNull AppCompatImageView ivMenuEnd,
      @NonNull AppCompatImageView ivNotificationCenter, @NonNull AppCompatImageView ivRotate,
      @NonNull AppCompatImageView ivToolbarIcon,
      @NonNull AppCompatTextView tvNotificationCenterBadge, @NonNull MaterialTextView tvOption,
      @NonNull AppCompatTextView tvSubtitle, @NonNull AppCompatTextView tvTitle,
      @NonNull View viewTitle) {
    this.rootView = rootView;
    this.ivAddFriend = ivAddFriend;
    this.ivArrowNavigationBack = ivArrowNavigationBack;
    this.ivCompete = ivCompete;
    this.ivMenu = ivMenu;
    this.ivMenuEnd = ivMenuEnd;
    this.ivNotificationCenter = ivNotificationCenter;
    this.ivRotate = ivRotate;
    this.ivToolbarIcon = ivToolbarIcon;
    this.tvNotificationCenterBadge = tvNotificationCenterBadge;
    this.tvOption = tvOption;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A break from this labeled block skips the return and lands at the error path, with id still
    // holding the lookup that failed.
    missingId: {
      id = R.id.ivAddFriend;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself, and yields null when rootView is not a ViewGroup; the result is cast
      // to the declared type on assignment, so a view of another class with this id throws
      // ClassCastException rather than breaking out.
      AppCompatImageView ivAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (ivAddFriend == null) {
        break missingId;
      }

      id = R.id.ivArrowNavigationBack;
      AppCompatImageView ivArrowNavigationBack = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowNavigationBack == null) {
        break missingId;
      }

      id = R.id.ivCompete;
      AppCompatImageView ivCompete = ViewBindings.findChildViewById(rootView, id);
      if (ivCompete == null) {
        break missingId;
      }

      id = R.id.ivMenu;
      AppCompatImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.ivMenuEnd;
      AppCompatImageView ivMenuEnd = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuEnd == null) {
        break missingId;
      }

      id = R.id.ivNotificationCenter;
      AppCompatImageView ivNotificationCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivNotificationCenter == null) {
        break missingId;
      }

      id = R.id.ivRotate;
      AppCompatImageView ivRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivRotate == null) {
        break missingId;
      }

      id = R.id.ivToolbarIcon;
      AppCompatImageView ivToolbarIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarIcon == null) {
        break missingId;
      }

      id = R.id.tvNotificationCenterBadge;
      AppCompatTextView tvNotificationCenterBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationCenterBadge == null) {
        break missingId;
      }

      id = R.id.tvOption;
      MaterialTextView tvOption = ViewBindings.findChildViewById(rootView, id);
      if (tvOption == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      AppCompatTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewTitle;
      // Declared as plain View, so any view class carrying this id satisfies the lookup.
      View viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      // The root cast runs only after all thirteen lookups succeed; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new LayoutToolbarBinding((ConstraintLayout) rootView, ivAddFriend,
          ivArrowNavigationBack, ivCompete, ivMenu, ivMenuEnd, ivNotificationCenter, ivRotate,
          ivToolbarIcon, tvNotificationCenterBadge, tvOption, tvSubtitle, tvTitle, viewTitle);
    }
    // Turns the failing id into its full resource name, so if tvTitle were the first absent view
    // the message would end in app.sybelio.android:id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported: if ivAddFriend and tvTitle were both absent, the
    // message names ivAddFriend because it is looked up first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

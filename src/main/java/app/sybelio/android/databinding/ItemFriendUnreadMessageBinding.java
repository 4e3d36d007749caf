/*
 * Gives typed access to an unread-message row: a ConstraintLayout root exposing a portrait image
 * and text views for author name, badge, content and date. inflate builds
 * item_friend_unread_message and passes the root to bind, which requires six children, starting
 * with flUnreadMessagePortrait, before it calls the constructor. Any missing child stops the
 * lookups and raises an exception naming it; getRoot returns the root for placement in a parent.
 */
package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;

public final class ItemFriendUnreadMessageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivUnreadMessagePortrait;

  @NonNull
  public final AppCompatTextView tvUnreadMessageAuthorName;

  @NonNull
  public final AppCompatTextView tvUnreadMessageBadge;

  @NonNull
  public final AppCompatTextView tvUnreadMessageContent;

  @NonNull
  public final AppCompatTextView tvUnreadMessageDate;

  /**
   * Parameters follow bind's lookup order; the first two are both AppCompatImageView and the last
   * four are all AppCompatTextView, so a reordering here or in bind would compile and bind the
   * wrong views.
   */
  public ItemFriendUnreadMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView flUnreadMessagePortrait,
      @NonNull AppCompatImageView ivUnreadMessagePortrait,
      @NonNull AppCompatTextView tvUnreadMessageAuthorName,
      @NonNull AppCompatTextView tvUnreadMessageBadge,
      @NonNull AppCompatTextView tvUnreadMessageContent,
      @NonNull AppCompatTextView tvUnreadMessageDate) {
    this.rootView = rootView;
    this.ivUnreadMessagePortrait = ivUnreadMessagePortrait;
    this.tvUnreadMessageAuthorName = tvUnreadMessageAuthorName;
    this.tvUnreadMessageBadge = tvUnreadMessageBadge;
    this.tvUnreadMessageContent = tvUnreadMessageContent;
    this.tvUnreadMessageDate = tvUnreadMessageDate;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFriendUnreadMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the layout root that bind inspects; attachToParent true needs a
    // non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.item_friend_unread_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static ItemFriendUnreadMessageBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so it still names the missing child when a break reaches the
    // throw.
    int id;
    // Any null result breaks past the return; if tvUnreadMessageBadge is missing, the three views
    // found earlier are discarded, the content and date lookups never run, and the exception names
    // tvUnreadMessageBadge.
    missingId: {
      // flUnreadMessagePortrait is looked up first and must be an AppCompatImageView, so a layout
      // lacking it, or holding another class under that id, fails before the portrait is checked.
      id = R.id.flUnreadMessagePortrait;
      AppCompatImageView flUnreadMessagePortrait = ViewBindings.findChildViewById(rootView, id);
      if (flUnreadMessagePortrait == null) {
        break missingId;
      }

      id = R.id.ivUnreadMessagePortrait;
      AppCompatImageView ivUnreadMessagePortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivUnreadMessagePortrait == null) {
        break missingId;
      }

      id = R.id.tvUnreadMessageAuthorName;
      AppCompatTextView tvUnreadMessageAuthorName = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadMessageAuthorName == null) {
        break missingId;
      }

      id = R.id.tvUnreadMessageBadge;
      AppCompatTextView tvUnreadMessageBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadMessageBadge == null) {
        break missingId;
      }

      id = R.id.tvUnreadMessageContent;
      AppCompatTextView tvUnreadMessageContent = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadMessageContent == null) {
        break missingId;
      }

      id = R.id.tvUnreadMessageDate;
      AppCompatTextView tvUnreadMessageDate = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadMessageDate == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed; a root that is not a ConstraintLayout
      // fails with ClassCastException.
      return new ItemFriendUnreadMessageBinding((ConstraintLayout) rootView,
          flUnreadMessagePortrait, ivUnreadMessagePortrait, tvUnreadMessageAuthorName,
          tvUnreadMessageBadge, tvUnreadMessageContent, tvUnreadMessageDate);
    }
    // The exception text carries the package:type/entry name of the first id not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

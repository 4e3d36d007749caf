/*
 * Exposes the date and title text views of a channel row whose root is a ConstraintLayout. inflate
 * builds item_feed_channel_friends and passes its root to bind, which requires an image view under
 * the id view plus tvDate and tvTitle before it builds the binding. getRoot gives callers the root
 * to add to a parent.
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

public final class ItemFeedChannelFriendsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Receives the views in the order bind finds them; tvDate and tvTitle share a type, so swapping
   * those two arguments would compile and bind the wrong views.
   */
  public ItemFeedChannelFriendsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView view, @NonNull AppCompatTextView tvDate,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.tvDate = tvDate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedChannelFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the returned view is the layout root that bind casts;
    // attachToParent true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_feed_channel_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static ItemFeedChannelFriendsBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so it still holds the failing id when a break reaches the
    // throw.
    int id;
    missingId: {
      // The image view under id view is checked first, so a layout lacking it fails even when both
      // text views exist.
      id = R.id.view;
      AppCompatImageView view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; a root that is not a ConstraintLayout then
      // fails with ClassCastException.
      return new ItemFeedChannelFriendsBinding((ConstraintLayout) rootView, view, tvDate, tvTitle);
    }
    // The resource name gives the exception a readable package:type/entry id rather than an
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

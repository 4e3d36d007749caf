/*
 * Gives typed access to a layout holding an AppCompatImageView and two AppCompatTextViews. bind()
 * finds the three by id under the root in order and builds the binding, or throws a
 * NullPointerException naming the first one missing. getRoot() returns the root as passed.
 */
package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;

public final class ViewMenuItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView ivMenuItem;

  @NonNull
  public final AppCompatTextView tvMenuItem;

  @NonNull
  public final AppCompatTextView tvMenuItemBadge;

  public ViewMenuItemBinding(@NonNull View rootView, @NonNull AppCompatImageView ivMenuItem,
      @NonNull AppCompatTextView tvMenuItem, @NonNull AppCompatTextView tvMenuItemBadge) {
    this.rootView = rootView;
    this.ivMenuItem = ivMenuItem;
    this.tvMenuItem = tvMenuItem;
    this.tvMenuItemBadge = tvMenuItemBadge;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static ViewMenuItemBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the constructor call and lands at the error path with id holding the failed
    // lookup; a found view of the wrong class throws ClassCastException at its assignment instead.
    missingId: {
      id = R.id.ivMenuItem;
      AppCompatImageView ivMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuItem == null) {
        break missingId;
      }

      id = R.id.tvMenuItem;
      AppCompatTextView tvMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuItem == null) {
        break missingId;
      }

      id = R.id.tvMenuItemBadge;
      AppCompatTextView tvMenuItemBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuItemBadge == null) {
        break missingId;
      }

      return new ViewMenuItemBinding(rootView, ivMenuItem, tvMenuItem, tvMenuItemBadge);
    }
    // If tvMenuItem and tvMenuItemBadge are both absent, the message names only tvMenuItem, the
    // earlier lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

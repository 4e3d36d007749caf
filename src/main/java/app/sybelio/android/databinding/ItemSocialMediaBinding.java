/*
 * Binds a messenger cell of the share list, exposing an icon image and a name text view under a
 * LinearLayout root. There is no inflate method, so callers supply an existing view to bind. bind
 * resolves both children and builds the binding only when both exist, throwing otherwise.
 */
package app.sybelio.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;

/**
 * Holds a messenger cell of the share list.
 */
public final class ItemSocialMediaBinding implements ViewBinding {
  /**
   * A LinearLayout root, unlike the ConstraintLayout roots of the row bindings; getRoot returns
   * it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivMessengerIcon;

  @NonNull
  public final AppCompatTextView tvMessengerName;

  /**
   * Accepts the references as given, without validation.
   */
  public ItemSocialMediaBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivMessengerIcon, @NonNull AppCompatTextView tvMessengerName) {
    this.rootView = rootView;
    this.ivMessengerIcon = ivMessengerIcon;
    this.tvMessengerName = tvMessengerName;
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
  public static ItemSocialMediaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivMessengerIcon;
      AppCompatImageView ivMessengerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMessengerIcon == null) {
        break missingId;
      }

      id = R.id.tvMessengerName;
      AppCompatTextView tvMessengerName = ViewBindings.findChildViewById(rootView, id);
      if (tvMessengerName == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws ClassCastException here.
      return new ItemSocialMediaBinding((LinearLayout) rootView, ivMessengerIcon, tvMessengerName);
    }
    // The message names the id stored last. If ivMessengerIcon is missing, tvMessengerName is
    // never looked up and the icon's resource name appears.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

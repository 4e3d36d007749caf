package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for a single menu entry, made of an icon, a label and a badge, each stored exactly as
 * passed.
 */
public final class ViewMenuItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView ivMenuItem;

  @NonNull
  public final AppCompatTextView tvMenuItem;

  @NonNull
  public final AppCompatTextView tvMenuItemBadge;

  /**
   * tvMenuItem and tvMenuItemBadge share a type, so passing them in swapped order still compiles.
   */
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
}

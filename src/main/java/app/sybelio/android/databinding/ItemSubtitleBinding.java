/*
 * View binding for the item_subtitle layout, whose root view is itself the text view, so rootView
 * and tvTitle hold the same AppCompatTextView. inflate builds the view, optionally adds it to
 * parent, then hands it to bind, which casts the root rather than searching for children.
 */
package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.sybelio.android.R;

/**
 * Holds a subtitle row; the text view is the row itself.
 */
public final class ItemSubtitleBinding implements ViewBinding {
  @NonNull
  public final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView tvTitle;

  public ItemSubtitleBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the inflated root, not parent.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubtitleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not an AppCompatTextView throws ClassCastException here.
    AppCompatTextView tvTitle = (AppCompatTextView) rootView;
    return new ItemSubtitleBinding((AppCompatTextView) rootView, tvTitle);
  }
}

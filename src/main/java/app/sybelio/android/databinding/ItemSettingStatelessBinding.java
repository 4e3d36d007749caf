/*
 * Binds a settings row whose layout is a single text view. bind casts the root to
 * AppCompatTextView and stores it as both rootView and tvMenuName, so no lookup by id is needed.
 * inflate builds the view from its layout and forwards it to bind.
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
 * Holds a plain settings row; the text view is the row itself.
 */
public final class ItemSettingStatelessBinding implements ViewBinding {
  @NonNull
  public final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView tvMenuName;

  public ItemSettingStatelessBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView tvMenuName) {
    // When created through bind, both fields refer to the same text view.
    this.rootView = rootView;
    this.tvMenuName = tvMenuName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingStatelessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent used only to build layout params.
    View root = inflater.inflate(R.layout.item_setting_stateless, parent, false);
    if (attachToParent) {
      // This branch requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingStatelessBinding bind(@NonNull View rootView) {
    // Rejects null with a NullPointerException naming rootView, since the annotation alone does
    // not stop a null at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other type fails here with ClassCastException.
    AppCompatTextView tvMenuName = (AppCompatTextView) rootView;
    return new ItemSettingStatelessBinding((AppCompatTextView) rootView, tvMenuName);
  }
}

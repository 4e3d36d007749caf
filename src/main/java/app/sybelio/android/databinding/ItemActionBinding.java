/*
 * Wraps the item_action layout, whose root view is itself the MaterialButton. bind therefore does
 * no id lookups: it casts the root and passes it as both constructor arguments.
 */
package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import app.sybelio.android.R;

public final class ItemActionBinding implements ViewBinding {
  @NonNull
  public final MaterialButton rootView;

  /**
   * Refers to the same object as rootView when built by bind.
   */
  @NonNull
  public final MaterialButton btAction;

  public ItemActionBinding(@NonNull final MaterialButton rootView,
      @NonNull final MaterialButton btAction) {
    this.rootView = rootView;
    this.btAction = btAction;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the button itself, not parent, is returned. A true attachToParent
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActionBinding bind(@NonNull View rootView) {
    // Checked explicitly because no lookup follows that would fail on null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the root is not a MaterialButton.
    MaterialButton btAction = (MaterialButton) rootView;
    return new ItemActionBinding((MaterialButton) rootView, btAction);
  }
}

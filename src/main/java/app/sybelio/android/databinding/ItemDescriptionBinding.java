/*
 * Binds a layout made of one AppCompatTextView that is both the root and the only exposed view.
 * inflate creates item_description and bind simply casts the root.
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

public final class ItemDescriptionBinding implements ViewBinding {
  @NonNull
  public final AppCompatTextView rootView;

  public ItemDescriptionBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the text view rather than the parent, which the
    // cast in bind relies on; attaching afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.item_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDescriptionBinding bind(@NonNull View rootView) {
    // A null root is reported as NullPointerException with the message rootView, before the cast
    // is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ItemDescriptionBinding((AppCompatTextView) rootView);
  }
}

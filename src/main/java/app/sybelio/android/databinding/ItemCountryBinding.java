/*
 * Wraps a layout whose root is itself a single AppCompatTextView, so rootView and tvCountry end up
 * as the same view object. inflate builds item_country and delegates to bind, which does no lookup
 * and only casts the root.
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

public final class ItemCountryBinding implements ViewBinding {
  @NonNull
  public final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView tvCountry;

  public ItemCountryBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView tvCountry) {
    this.rootView = rootView;
    this.tvCountry = tvCountry;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout params while still
    // returning the text view itself, which bind needs; when attachToParent is true, parent must
    // be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCountryBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // No child search happens; any root that is not an AppCompatTextView fails this cast with
    // ClassCastException.
    AppCompatTextView tvCountry = (AppCompatTextView) rootView;
    return new ItemCountryBinding((AppCompatTextView) rootView, tvCountry);
  }
}

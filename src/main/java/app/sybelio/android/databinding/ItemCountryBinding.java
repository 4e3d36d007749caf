package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * The root is itself a text view, so rootView and tvCountry share a type. getRoot returns
 * rootView, not tvCountry.
 */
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
}

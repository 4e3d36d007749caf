package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * The whole item is one text view, so rootView is both the root and the only view to fill.
 */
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
}

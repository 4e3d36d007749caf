package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

public final class ItemActionBinding implements ViewBinding {
  @NonNull
  public final MaterialButton rootView;

  @NonNull
  public final MaterialButton btAction;

  /**
   * The root itself is a MaterialButton. Nothing checks whether btAction is that same button or a
   * different one.
   */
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
}

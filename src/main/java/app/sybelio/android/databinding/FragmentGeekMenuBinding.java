package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds only the root, with no child view exposed, so all access goes through getRoot().
 */
public final class FragmentGeekMenuBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public FragmentGeekMenuBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

/*
 * Wraps the geek-menu layout, which has no child views with ids, so the holder keeps only its
 * ConstraintLayout root. inflate builds from R.layout.fragment_geek_menu and passes the root to
 * bind. bind skips any lookup and only checks for null before casting.
 */
package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.sybelio.android.R;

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

  @NonNull
  public static FragmentGeekMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGeekMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view equal to the layout root.
    View root = inflater.inflate(R.layout.fragment_geek_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGeekMenuBinding bind(@NonNull View rootView) {
    // Without child lookups, a null root is the only failure checked; it throws with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // ClassCastException results if the root is not a ConstraintLayout.
    return new FragmentGeekMenuBinding((ConstraintLayout) rootView);
  }
}

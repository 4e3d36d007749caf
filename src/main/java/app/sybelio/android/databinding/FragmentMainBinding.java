/*
 * Binds the main layout, whose root element is itself a ViewPager2 with no children to look up.
 * inflate builds from R.layout.fragment_main and passes the root to bind. bind checks for null,
 * then stores the same pager in both rootView and vpContainer.
 */
package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.sybelio.android.R;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  public final ViewPager2 rootView;

  /**
   * The same object as rootView, since the pager is the layout's root.
   */
  @NonNull
  public final ViewPager2 vpContainer;

  public FragmentMainBinding(@NonNull ViewPager2 rootView, @NonNull ViewPager2 vpContainer) {
    this.rootView = rootView;
    this.vpContainer = vpContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the pager stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the pager root that bind casts.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // With nothing to look up, a null root is the only case checked; it throws with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Casting the root itself rather than searching below it, so the layout root must be a
    // ViewPager2 or ClassCastException follows.
    ViewPager2 vpContainer = (ViewPager2) rootView;
    return new FragmentMainBinding((ViewPager2) rootView, vpContainer);
  }
}

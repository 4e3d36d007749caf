package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

/**
 * rootView and vpContainer are both ViewPager2; getRoot() returns rootView as a plain View.
 */
public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  public final ViewPager2 rootView;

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
}

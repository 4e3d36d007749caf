package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import me.relex.circleindicator.CircleIndicator3;

/**
 * Stories screen's views; fields are final and assigned only in the constructor.
 */
public final class ActivityStoriesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CircleIndicator3 ciIndicators;

  /**
   * A nested binding, not a View, unlike the other children.
   */
  @NonNull
  public final LayoutInvertedProgressBarBinding progress;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View viewAnchorShadow;

  @NonNull
  public final ViewPager2 vpContainer;

  public ActivityStoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleIndicator3 ciIndicators, @NonNull LayoutInvertedProgressBarBinding progress,
      @NonNull View viewAnchorShadow, @NonNull ViewPager2 vpContainer) {
    this.rootView = rootView;
    this.ciIndicators = ciIndicators;
    this.progress = progress;
    this.viewAnchorShadow = viewAnchorShadow;
    this.vpContainer = vpContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

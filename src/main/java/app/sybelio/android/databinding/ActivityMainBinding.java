package app.sybelio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.sybelio.android.utils.views.MenuView;
import app.sybelio.android.utils.views.ToastView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton fabQuickCheckIn;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final LottieAnimationView ivLottieAnimation;

  @NonNull
  public final MenuView menuView;

  @NonNull
  public final ToastView toastView;

  /**
   * A nested binding object rather than a View.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  /**
   * Stores each reference as given; no argument is checked or copied.
   */
  public ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fabQuickCheckIn, @NonNull FrameLayout flContainer,
      @NonNull LottieAnimationView ivLottieAnimation, @NonNull MenuView menuView,
      @NonNull ToastView toastView, @NonNull LayoutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.fabQuickCheckIn = fabQuickCheckIn;
    this.flContainer = flContainer;
    this.ivLottieAnimation = ivLottieAnimation;
    this.menuView = menuView;
    this.toastView = toastView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

/*
 * Gives typed access to the activity_main layout. bind resolves six children in a fixed order:
 * quick check-in button, container frame, Lottie animation view, MenuView, ToastView, and the
 * included toolbar layout. The toolbar is wrapped in its own binding, and all six are handed with
 * the root to the constructor. A failed lookup stops the sequence and raises an exception naming
 * that id. getRoot returns the root ConstraintLayout.
 */
package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;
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
   * Holds the nested binding of the included toolbar layout, not the bare view.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  /**
   * Stores the resolved views as given and checks nothing, leaving the presence checks to bind.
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

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root, which bind needs. A non-null parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // True here requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so when a break jumps out of the block it holds
    // exactly the id that failed. If menuView is absent, later ids such as toastView are never
    // queried.
    int id;
    missingId: {
      id = R.id.fabQuickCheckIn;
      // findChildViewById returns null when no matching view exists, which is what every null
      // check below relies on.
      FloatingActionButton fabQuickCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (fabQuickCheckIn == null) {
        break missingId;
      }

      id = R.id.flContainer;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.ivLottieAnimation;
      LottieAnimationView ivLottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (ivLottieAnimation == null) {
        break missingId;
      }

      id = R.id.menuView;
      MenuView menuView = ViewBindings.findChildViewById(rootView, id);
      if (menuView == null) {
        break missingId;
      }

      id = R.id.toastView;
      ToastView toastView = ViewBindings.findChildViewById(rootView, id);
      if (toastView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is an included layout, so its view is wrapped in a nested binding. Any
      // exception from that nested bind propagates.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      // The cast demands a ConstraintLayout root and throws ClassCastException otherwise.
      return new ActivityMainBinding((ConstraintLayout) rootView, fabQuickCheckIn, flContainer,
          ivLottieAnimation, menuView, toastView, binding_toolbar);
    }
    // Only reached after a break. getResourceName turns the stored id into a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the activity_stories layout. bind looks up, in order, the circle
 * indicator, the included progress layout, a plain anchor view and the ViewPager2 container. The
 * progress layout is wrapped in its own binding before the next lookup. The first absent id aborts
 * the sequence with a NullPointerException naming it.
 */
package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import me.relex.circleindicator.CircleIndicator3;

import app.sybelio.android.R;

public final class ActivityStoriesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CircleIndicator3 ciIndicators;

  /**
   * Holds the nested binding of the included progress-bar layout, not the raw view.
   */
  @NonNull
  public final LayoutInvertedProgressBarBinding progress;

  /**
   * Typed only as View, since bind resolves it without a more specific class.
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

  @NonNull
  public static ActivityStoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated top view as the return value for bind. Layout params still
    // come from a non-null parent.
    View root = inflater.inflate(R.layout.activity_stories, parent, false);
    // Requires a non-null parent, because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static ActivityStoriesBinding bind(@NonNull View rootView) {
    // Tracks the id being resolved, so after a break it identifies the missing view. If
    // vpContainer is absent after the other three succeed, id equals R.id.vpContainer.
    int id;
    missingId: {
      id = R.id.ciIndicators;
      CircleIndicator3 ciIndicators = ViewBindings.findChildViewById(rootView, id);
      if (ciIndicators == null) {
        break missingId;
      }

      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // The included progress layout is wrapped right away, so a failure inside its nested bind
      // surfaces before viewAnchorShadow and vpContainer are checked.
      LayoutInvertedProgressBarBinding binding_progress = LayoutInvertedProgressBarBinding.bind(progress);

      id = R.id.viewAnchorShadow;
      View viewAnchorShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewAnchorShadow == null) {
        break missingId;
      }

      id = R.id.vpContainer;
      ViewPager2 vpContainer = ViewBindings.findChildViewById(rootView, id);
      if (vpContainer == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException otherwise.
      return new ActivityStoriesBinding((ConstraintLayout) rootView, ciIndicators, binding_progress,
          viewAnchorShadow, vpContainer);
    }
    // Only reached through a break. The stored id is resolved to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

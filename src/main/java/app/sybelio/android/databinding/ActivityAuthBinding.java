/*
 * Gives typed access to the activity_auth layout. inflate builds the view tree and passes it to
 * bind. bind looks up the container frame and the included progress-bar layout by id, wraps the
 * progress bar in its own binding, and passes both with the root to the constructor. The root must
 * be a ConstraintLayout.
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

public final class ActivityAuthBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  /**
   * Holds the nested binding for the included progress-bar layout, not the raw included view.
   */
  @NonNull
  public final LayoutInvertedProgressBarBinding pbLoading;

  /**
   * Does no checks of its own, so presence of each view is enforced only when instances come from
   * bind.
   */
  public ActivityAuthBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flContainer,
      @NonNull LayoutInvertedProgressBarBinding pbLoading) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.pbLoading = pbLoading;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own top view instead of parent, which is
    // what bind needs. A non-null parent still supplies the layout params, and attachment is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_auth, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static ActivityAuthBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it names the absent view. If flContainer
    // is found but pbLoading is not, id equals R.id.pbLoading.
    int id;
    missingId: {
      id = R.id.flContainer;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      View pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates out of this method before the constructor
      // runs.
      LayoutInvertedProgressBarBinding binding_pbLoading = LayoutInvertedProgressBarBinding.bind(pbLoading);

      return new ActivityAuthBinding((ConstraintLayout) rootView, flContainer, binding_pbLoading);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the activity_dynamic_link layout, which exposes only its root ConstraintLayout. inflate
 * creates the tree and bind simply casts the root, with no child lookups.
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

public final class ActivityDynamicLinkBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ActivityDynamicLinkBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDynamicLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDynamicLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root itself. Attachment is done by addView only when
    // requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_dynamic_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDynamicLinkBinding bind(@NonNull View rootView) {
    // With no child lookups to touch rootView, this explicit check is the only guard against null.
    // The message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the supplied view is not a ConstraintLayout.
    return new ActivityDynamicLinkBinding((ConstraintLayout) rootView);
  }
}

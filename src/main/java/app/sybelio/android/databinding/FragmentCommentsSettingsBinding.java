package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;

/**
 * Holds the comments settings sheet views.
 */
public final class FragmentCommentsSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnNotificationSettings;

  @NonNull
  public final AppCompatTextView btnOptionsClose;

  @NonNull
  public final AppCompatTextView btnOptionsTitle;

  public FragmentCommentsSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnNotificationSettings,
      @NonNull AppCompatTextView btnOptionsClose, @NonNull AppCompatTextView btnOptionsTitle) {
    this.rootView = rootView;
    this.btnNotificationSettings = btnNotificationSettings;
    this.btnOptionsClose = btnOptionsClose;
    this.btnOptionsTitle = btnOptionsTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_comments_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static FragmentCommentsSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnNotificationSettings;
      AppCompatTextView btnNotificationSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnNotificationSettings == null) {
        break missingId;
      }

      id = R.id.btnOptionsClose;
      AppCompatTextView btnOptionsClose = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionsClose == null) {
        break missingId;
      }

      id = R.id.btnOptionsTitle;
      AppCompatTextView btnOptionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionsTitle == null) {
        break missingId;
      }

      return new FragmentCommentsSettingsBinding((ConstraintLayout) rootView,
          btnNotificationSettings, btnOptionsClose, btnOptionsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

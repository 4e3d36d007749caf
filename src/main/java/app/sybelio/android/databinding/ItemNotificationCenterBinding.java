package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;

/**
 * Holds a notification center row.
 */
public final class ItemNotificationCenterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivNotificationCenter;

  @NonNull
  public final AppCompatTextView tvNotificationCenterBody;

  @NonNull
  public final AppCompatTextView tvNotificationCenterDate;

  public ItemNotificationCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivNotificationCenter,
      @NonNull AppCompatTextView tvNotificationCenterBody,
      @NonNull AppCompatTextView tvNotificationCenterDate) {
    this.rootView = rootView;
    this.ivNotificationCenter = ivNotificationCenter;
    this.tvNotificationCenterBody = tvNotificationCenterBody;
    this.tvNotificationCenterDate = tvNotificationCenterDate;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_notification_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static ItemNotificationCenterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivNotificationCenter;
      AppCompatImageView ivNotificationCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivNotificationCenter == null) {
        break missingId;
      }

      id = R.id.tvNotificationCenterBody;
      AppCompatTextView tvNotificationCenterBody = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationCenterBody == null) {
        break missingId;
      }

      id = R.id.tvNotificationCenterDate;
      AppCompatTextView tvNotificationCenterDate = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationCenterDate == null) {
        break missingId;
      }

      return new ItemNotificationCenterBinding((ConstraintLayout) rootView, ivNotificationCenter,
          tvNotificationCenterBody, tvNotificationCenterDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

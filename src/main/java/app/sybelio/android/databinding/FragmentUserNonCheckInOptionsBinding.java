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
 * Holds the options sheet views for a friend who is not checked in.
 */
public final class FragmentUserNonCheckInOptionsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnOptionsClose;

  @NonNull
  public final AppCompatTextView btnOptionsCustomReply;

  @NonNull
  public final AppCompatTextView btnOptionsDeleteFriend;

  @NonNull
  public final AppCompatTextView btnOptionsOpenProfile;

  @NonNull
  public final AppCompatTextView btnOptionsTitle;

  public FragmentUserNonCheckInOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnOptionsClose, @NonNull AppCompatTextView btnOptionsCustomReply,
      @NonNull AppCompatTextView btnOptionsDeleteFriend,
      @NonNull AppCompatTextView btnOptionsOpenProfile,
      @NonNull AppCompatTextView btnOptionsTitle) {
    this.rootView = rootView;
    this.btnOptionsClose = btnOptionsClose;
    this.btnOptionsCustomReply = btnOptionsCustomReply;
    this.btnOptionsDeleteFriend = btnOptionsDeleteFriend;
    this.btnOptionsOpenProfile = btnOptionsOpenProfile;
    this.btnOptionsTitle = btnOptionsTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserNonCheckInOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserNonCheckInOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_user_non_check_in_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static FragmentUserNonCheckInOptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnOptionsClose;
      AppCompatTextView btnOptionsClose = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionsClose == null) {
        break missingId;
      }

      id = R.id.btnOptionsCustomReply;
      AppCompatTextView btnOptionsCustomReply = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionsCustomReply == null) {
        break missingId;
      }

      id = R.id.btnOptionsDeleteFriend;
      AppCompatTextView btnOptionsDeleteFriend = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionsDeleteFriend == null) {
        break missingId;
      }

      id = R.id.btnOptionsOpenProfile;
      AppCompatTextView btnOptionsOpenProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionsOpenProfile == null) {
        break missingId;
      }

      id = R.id.btnOptionsTitle;
      AppCompatTextView btnOptionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionsTitle == null) {
        break missingId;
      }

      return new FragmentUserNonCheckInOptionsBinding((ConstraintLayout) rootView, btnOptionsClose,
          btnOptionsCustomReply, btnOptionsDeleteFriend, btnOptionsOpenProfile, btnOptionsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

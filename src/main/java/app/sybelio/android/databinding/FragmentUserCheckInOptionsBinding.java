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
 * Holds the options sheet views for a checked-in friend.
 */
public final class FragmentUserCheckInOptionsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnOptionsClose;

  @NonNull
  public final AppCompatTextView btnOptionsCustomReply;

  @NonNull
  public final AppCompatTextView btnOptionsGetDirectionsTo;

  @NonNull
  public final AppCompatTextView btnOptionsOpenProfile;

  @NonNull
  public final AppCompatTextView btnOptionsSendCheers;

  @NonNull
  public final AppCompatTextView btnOptionsStaySeated;

  @NonNull
  public final AppCompatTextView btnOptionsTitle;

  public FragmentUserCheckInOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnOptionsClose, @NonNull AppCompatTextView btnOptionsCustomReply,
      @NonNull AppCompatTextView btnOptionsGetDirectionsTo,
      @NonNull AppCompatTextView btnOptionsOpenProfile,
      @NonNull AppCompatTextView btnOptionsSendCheers,
      @NonNull AppCompatTextView btnOptionsStaySeated, @NonNull AppCompatTextView btnOptionsTitle) {
    this.rootView = rootView;
    this.btnOptionsClose = btnOptionsClose;
    this.btnOptionsCustomReply = btnOptionsCustomReply;
    this.btnOptionsGetDirectionsTo = btnOptionsGetDirectionsTo;
    this.btnOptionsOpenProfile = btnOptionsOpenProfile;
    this.btnOptionsSendCheers = btnOptionsSendCheers;
    this.btnOptionsStaySeated = btnOptionsStaySeated;
    this.btnOptionsTitle = btnOptionsTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserCheckInOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserCheckInOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_user_check_in_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static FragmentUserCheckInOptionsBinding bind(@NonNull View rootView) {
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

      id = R.id.btnOptionsGetDirectionsTo;
      AppCompatTextView btnOptionsGetDirectionsTo = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionsGetDirectionsTo == null) {
        break missingId;
      }

      id = R.id.btnOptionsOpenProfile;
      AppCompatTextView btnOptionsOpenProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionsOpenProfile == null) {
        break missingId;
      }

      id = R.id.btnOptionsSendCheers;
      AppCompatTextView btnOptionsSendCheers = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionsSendCheers == null) {
        break missingId;
      }

      id = R.id.btnOptionsStaySeated;
      AppCompatTextView btnOptionsStaySeated = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionsStaySeated == null) {
        break missingId;
      }

      id = R.id.btnOptionsTitle;
      AppCompatTextView btnOptionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionsTitle == null) {
        break missingId;
      }

      return new FragmentUserCheckInOptionsBinding((ConstraintLayout) rootView, btnOptionsClose,
          btnOptionsCustomReply, btnOptionsGetDirectionsTo, btnOptionsOpenProfile,
          btnOptionsSendCheers, btnOptionsStaySeated, btnOptionsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

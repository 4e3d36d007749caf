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
 * Holds the rate-app dialog views.
 */
public final class DialogRateAppBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvRateAppLater;

  @NonNull
  public final AppCompatTextView tvRateAppNegativeAnswer;

  @NonNull
  public final AppCompatTextView tvRateAppPositiveAnswer;

  @NonNull
  public final AppCompatTextView tvTitle;

  public DialogRateAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvContent, @NonNull AppCompatTextView tvRateAppLater,
      @NonNull AppCompatTextView tvRateAppNegativeAnswer,
      @NonNull AppCompatTextView tvRateAppPositiveAnswer, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvRateAppLater = tvRateAppLater;
    this.tvRateAppNegativeAnswer = tvRateAppNegativeAnswer;
    this.tvRateAppPositiveAnswer = tvRateAppPositiveAnswer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRateAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRateAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_rate_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static DialogRateAppBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvContent;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvRateAppLater;
      AppCompatTextView tvRateAppLater = ViewBindings.findChildViewById(rootView, id);
      if (tvRateAppLater == null) {
        break missingId;
      }

      id = R.id.tvRateAppNegativeAnswer;
      AppCompatTextView tvRateAppNegativeAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvRateAppNegativeAnswer == null) {
        break missingId;
      }

      id = R.id.tvRateAppPositiveAnswer;
      AppCompatTextView tvRateAppPositiveAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvRateAppPositiveAnswer == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogRateAppBinding((ConstraintLayout) rootView, tvContent, tvRateAppLater,
          tvRateAppNegativeAnswer, tvRateAppPositiveAnswer, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

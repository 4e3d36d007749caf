/*
 * Binds a statistic cell made of an image and a text view inside a LinearLayout. Only bind is
 * offered, so the cell view must already exist when it is called. bind verifies both children and
 * constructs the binding, or throws with the resource name of the missing id.
 */
package app.sybelio.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;

/**
 * Holds a statistic cell.
 */
public final class ItemStatisticBinding implements ViewBinding {
  /**
   * Cast from the view given to bind; getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivStatistic;

  @NonNull
  public final AppCompatTextView tvStatistic;

  /**
   * Performs no checks of its own.
   */
  public ItemStatisticBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivStatistic, @NonNull AppCompatTextView tvStatistic) {
    this.rootView = rootView;
    this.ivStatistic = ivStatistic;
    this.tvStatistic = tvStatistic;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static ItemStatisticBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivStatistic;
      AppCompatImageView ivStatistic = ViewBindings.findChildViewById(rootView, id);
      if (ivStatistic == null) {
        break missingId;
      }

      id = R.id.tvStatistic;
      AppCompatTextView tvStatistic = ViewBindings.findChildViewById(rootView, id);
      if (tvStatistic == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemStatisticBinding((LinearLayout) rootView, ivStatistic, tvStatistic);
    }
    // id holds the failing value. For example, if ivStatistic resolves and tvStatistic does not,
    // the message names tvStatistic.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

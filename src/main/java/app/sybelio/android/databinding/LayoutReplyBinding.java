package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * The root is the text view itself, so getRoot() and rootView are the same object.
 */
public final class LayoutReplyBinding implements ViewBinding {
  @NonNull
  public final AppCompatTextView rootView;

  public LayoutReplyBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

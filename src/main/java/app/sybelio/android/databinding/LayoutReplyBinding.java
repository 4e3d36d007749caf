/*
 * Wraps a reply layout whose root is itself an AppCompatTextView: inflate() inflates
 * R.layout.layout_reply detached, adds it to parent only when asked, then calls bind(), which
 * casts the root and keeps it for getRoot().
 */
package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.sybelio.android.R;

public final class LayoutReplyBinding implements ViewBinding {
  @NonNull
  public final AppCompatTextView rootView;

  public LayoutReplyBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_reply, parent, false);
    // attachToParent true needs a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReplyBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds and would otherwise store a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LayoutReplyBinding((AppCompatTextView) rootView);
  }
}

package app.sybelio.android.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * Constructor-only binding. The views are stored exactly as passed, with no lookup or null check.
 */
public final class ViewChatBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatEditText etInput;

  @NonNull
  public final LinearLayout llReplies;

  @NonNull
  public final HorizontalScrollView scrollCheckInDefaultReplies;

  @NonNull
  public final AppCompatTextView tvSend;

  @NonNull
  public final View viewBottomDivider;

  @NonNull
  public final View viewRepliesDivider;

  /**
   * tvSend, the text view, is typed apart from the rest. The two divider Views share a type, so
   * swapping them still compiles and silently exchanges them.
   */
  public ViewChatBinding(@NonNull View rootView, @NonNull AppCompatEditText etInput,
      @NonNull LinearLayout llReplies, @NonNull HorizontalScrollView scrollCheckInDefaultReplies,
      @NonNull AppCompatTextView tvSend, @NonNull View viewBottomDivider,
      @NonNull View viewRepliesDivider) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.llReplies = llReplies;
    this.scrollCheckInDefaultReplies = scrollCheckInDefaultReplies;
    this.tvSend = tvSend;
    this.viewBottomDivider = viewBottomDivider;
    this.viewRepliesDivider = viewRepliesDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

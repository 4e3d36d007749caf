/*
 * Gives typed access to an inflated layout holding an AppCompatEditText, a LinearLayout, a
 * HorizontalScrollView, an AppCompatTextView and two plain Views. bind() finds these six children
 * under the root in a fixed order, then passes them with the root to the constructor, which stores
 * all of them. A missing child stops bind() with a NullPointerException naming its id.
 */
package app.sybelio.android.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;

/**
 * Holds the chat view's children. The constructor stores the views exactly as passed; bind() looks
 * them up in the view the layout was inflated into.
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

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static ViewChatBinding bind(@NonNull View rootView) {
    int id;
    // A break here skips the constructor call and reaches the error path with id left at the
    // lookup that failed.
    missingId: {
      id = R.id.etInput;
      // Searches rootView's descendants, excluding rootView itself; a view with this id but
      // another class throws ClassCastException at the assignment rather than taking the break.
      AppCompatEditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.llReplies;
      LinearLayout llReplies = ViewBindings.findChildViewById(rootView, id);
      if (llReplies == null) {
        break missingId;
      }

      id = R.id.scrollCheckInDefaultReplies;
      HorizontalScrollView scrollCheckInDefaultReplies = ViewBindings.findChildViewById(rootView, id);
      if (scrollCheckInDefaultReplies == null) {
        break missingId;
      }

      id = R.id.tvSend;
      AppCompatTextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.viewBottomDivider;
      // The two dividers are typed as View, so any view class with these ids passes.
      View viewBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomDivider == null) {
        break missingId;
      }

      id = R.id.viewRepliesDivider;
      View viewRepliesDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewRepliesDivider == null) {
        break missingId;
      }

      // All six children are non-null here, and each one becomes a field.
      return new ViewChatBinding(rootView, etInput, llReplies, scrollCheckInDefaultReplies, tvSend,
          viewBottomDivider, viewRepliesDivider);
    }
    // If both tvSend and viewBottomDivider are missing, only tvSend is named, as
    // app.sybelio.android:id/tvSend, because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a story page with five image views and two text views under a ConstraintLayout root.
 * inflate builds the page from its layout and hands its root to bind. bind resolves the seven
 * children one after another, in field order, and builds the binding only when all of them exist.
 * With this many lookups, the failure message is the quickest way to tell which id the layout
 * lacks. The binding holds no state beyond these final references, and getRoot returns the page
 * root.
 */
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
 * Holds a story page.
 */
public final class ItemStoryBinding implements ViewBinding {
  /**
   * Root of the page, cast in bind; getRoot returns this same object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * First id that bind checks, so a layout lacking it fails before any other lookup runs.
   */
  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final AppCompatImageView ivStory;

  @NonNull
  public final AppCompatImageView ivStoryActivity;

  @NonNull
  public final AppCompatImageView ivStoryPortrait;

  @NonNull
  public final AppCompatTextView tvStoryTime;

  @NonNull
  public final AppCompatTextView tvStoryTitle;

  /**
   * Takes all seven children positionally; several share the same type, so swapping arguments
   * would compile and bind the wrong views.
   */
  public ItemStoryBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivDelete, @NonNull AppCompatImageView ivStory,
      @NonNull AppCompatImageView ivStoryActivity, @NonNull AppCompatImageView ivStoryPortrait,
      @NonNull AppCompatTextView tvStoryTime, @NonNull AppCompatTextView tvStoryTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivDelete = ivDelete;
    this.ivStory = ivStory;
    this.ivStoryActivity = ivStoryActivity;
    this.ivStoryPortrait = ivStoryPortrait;
    this.tvStoryTime = tvStoryTime;
    this.tvStoryTitle = tvStoryTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the page detached while parent shapes its layout params.
    View root = inflater.inflate(R.layout.item_story, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static ItemStoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivStory;
      AppCompatImageView ivStory = ViewBindings.findChildViewById(rootView, id);
      if (ivStory == null) {
        break missingId;
      }

      id = R.id.ivStoryActivity;
      AppCompatImageView ivStoryActivity = ViewBindings.findChildViewById(rootView, id);
      if (ivStoryActivity == null) {
        break missingId;
      }

      // The fifth lookup; reaching it means the close, delete, story and activity images were all
      // found.
      id = R.id.ivStoryPortrait;
      AppCompatImageView ivStoryPortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivStoryPortrait == null) {
        break missingId;
      }

      id = R.id.tvStoryTime;
      AppCompatTextView tvStoryTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryTime == null) {
        break missingId;
      }

      // The last check; the binding is built only after this view resolves as well.
      id = R.id.tvStoryTitle;
      AppCompatTextView tvStoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryTitle == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order, because every image
      // argument has the same type. The cast throws ClassCastException for a non-ConstraintLayout
      // root.
      return new ItemStoryBinding((ConstraintLayout) rootView, ivClose, ivDelete, ivStory,
          ivStoryActivity, ivStoryPortrait, tvStoryTime, tvStoryTitle);
    }
    // id still holds the value of the failed lookup. For example, if ivClose, ivDelete and ivStory
    // resolve but ivStoryActivity does not, the last three lookups never run and the message ends
    // with ivStoryActivity's resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

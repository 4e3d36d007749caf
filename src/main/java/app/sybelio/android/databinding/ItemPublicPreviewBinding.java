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
 * Holds a public check-in preview page.
 */
public final class ItemPublicPreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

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

  public ItemPublicPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivStory,
      @NonNull AppCompatImageView ivStoryActivity, @NonNull AppCompatImageView ivStoryPortrait,
      @NonNull AppCompatTextView tvStoryTime, @NonNull AppCompatTextView tvStoryTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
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
  public static ItemPublicPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_public_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static ItemPublicPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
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

      id = R.id.tvStoryTitle;
      AppCompatTextView tvStoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryTitle == null) {
        break missingId;
      }

      return new ItemPublicPreviewBinding((ConstraintLayout) rootView, ivClose, ivStory,
          ivStoryActivity, ivStoryPortrait, tvStoryTime, tvStoryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

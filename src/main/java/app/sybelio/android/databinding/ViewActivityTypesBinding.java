/*
 * Gives typed access to an inflated layout containing a RecyclerView, a SwitchMaterial,
 * ConstraintLayout sections, image views, text views and dividers. bind() resolves sixteen
 * children under the root in a fixed order and calls the constructor, which keeps thirteen of them
 * as fields next to the root. clLayout, ivFirst and ivSecond must exist for bind() to succeed but
 * are not stored. Any absent child ends bind() with a NullPointerException carrying that child's
 * resource name, and getRoot() hands back the root as a plain View.
 */
package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import app.sybelio.android.R;

/**
 * Holds the activity types view's children. The constructor stores the passed views as they are;
 * bind() looks them up in the view the layout was inflated into.
 */
public final class ViewActivityTypesBinding implements ViewBinding {
  /**
   * Kept as a plain View, so neither bind() nor getRoot() requires the root to be a particular
   * layout class.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ConstraintLayout clCheckInTags;

  @NonNull
  public final ConstraintLayout clCheckInVisibility;

  @NonNull
  public final RecyclerView rvMenuActivityTypes;

  @NonNull
  public final SwitchMaterial smGhostMode;

  @NonNull
  public final AppCompatTextView tvCheckInGhostModeDescription;

  @NonNull
  public final AppCompatTextView tvCheckInGhostModeTitle;

  @NonNull
  public final AppCompatTextView tvCheckInTagsDescription;

  @NonNull
  public final AppCompatTextView tvCheckInTagsTitle;

  @NonNull
  public final AppCompatTextView tvCheckInVisibilityDescription;

  @NonNull
  public final AppCompatTextView tvCheckInVisibilityTitle;

  @NonNull
  public final AppCompatTextView tvMenuActivityType;

  @NonNull
  public final View viewActivityTypesDivider;

  @NonNull
  public final View viewMenuScope;

  /**
   * clLayout, ivFirst and ivSecond are accepted but assigned to nothing, so no field exposes them;
   * every other argument is stored as passed, without null checks.
   */
  public ViewActivityTypesBinding(@NonNull View rootView,
      @NonNull ConstraintLayout clCheckInTags, @NonNull ConstraintLayout clCheckInVisibility,
      @NonNull ConstraintLayout clLayout, @NonNull AppCompatImageView ivFirst,
      @NonNull AppCompatImageView ivSecond, @NonNull RecyclerView rvMenuActivityTypes,
      @NonNull SwitchMaterial smGhostMode,
      @NonNull AppCompatTextView tvCheckInGhostModeDescription,
      @NonNull AppCompatTextView tvCheckInGhostModeTitle,
      @NonNull AppCompatTextView tvCheckInTagsDescription,
      @NonNull AppCompatTextView tvCheckInTagsTitle,
      @NonNull AppCompatTextView tvCheckInVisibilityDescription,
      @NonNull AppCompatTextView tvCheckInVisibilityTitle,
      @NonNull AppCompatTextView tvMenuActivityType,
      @NonNull View viewActivityTypesDivider, @NonNull View viewMenuScope) {
    this.rootView = rootView;
    this.clCheckInTags = clCheckInTags;
    this.clCheckInVisibility = clCheckInVisibility;
    this.rvMenuActivityTypes = rvMenuActivityTypes;
    this.smGhostMode = smGhostMode;
    this.tvCheckInGhostModeDescription = tvCheckInGhostModeDescription;
    this.tvCheckInGhostModeTitle = tvCheckInGhostModeTitle;
    this.tvCheckInTagsDescription = tvCheckInTagsDescription;
    this.tvCheckInTagsTitle = tvCheckInTagsTitle;
    this.tvCheckInVisibilityDescription = tvCheckInVisibilityDescription;
    this.tvCheckInVisibilityTitle = tvCheckInVisibilityTitle;
    this.tvMenuActivityType = tvMenuActivityType;
    this.viewActivityTypesDivider = viewActivityTypesDivider;
    this.viewMenuScope = viewMenuScope;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the same root bind() searched, with no cast.
    return rootView;
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static ViewActivityTypesBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block abandons construction and falls through to the error path with id
    // set to the lookup that came back null.
    missingId: {
      id = R.id.clCheckInTags;
      // findChildViewById looks through rootView's children and their descendants but not rootView
      // itself; a match of the wrong class fails the assignment's cast with ClassCastException
      // instead of taking the break.
      ConstraintLayout clCheckInTags = ViewBindings.findChildViewById(rootView, id);
      if (clCheckInTags == null) {
        break missingId;
      }

      id = R.id.clCheckInVisibility;
      ConstraintLayout clCheckInVisibility = ViewBindings.findChildViewById(rootView, id);
      if (clCheckInVisibility == null) {
        break missingId;
      }

      // This lookup and the two image views after it only gate success: if any of the three is
      // missing, bind() throws even though the binding never keeps them.
      id = R.id.clLayout;
      ConstraintLayout clLayout = ViewBindings.findChildViewById(rootView, id);
      if (clLayout == null) {
        break missingId;
      }

      id = R.id.ivFirst;
      AppCompatImageView ivFirst = ViewBindings.findChildViewById(rootView, id);
      if (ivFirst == null) {
        break missingId;
      }

      id = R.id.ivSecond;
      AppCompatImageView ivSecond = ViewBindings.findChildViewById(rootView, id);
      if (ivSecond == null) {
        break missingId;
      }

      id = R.id.rvMenuActivityTypes;
      RecyclerView rvMenuActivityTypes = ViewBindings.findChildViewById(rootView, id);
      if (rvMenuActivityTypes == null) {
        break missingId;
      }

      id = R.id.smGhostMode;
      // Typed as SwitchMaterial, so the view holding this id must be that class or a subclass of
      // it.
      SwitchMaterial smGhostMode = ViewBindings.findChildViewById(rootView, id);
      if (smGhostMode == null) {
        break missingId;
      }

      id = R.id.tvCheckInGhostModeDescription;
      AppCompatTextView tvCheckInGhostModeDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckInGhostModeDescription == null) {
        break missingId;
      }

      id = R.id.tvCheckInGhostModeTitle;
      AppCompatTextView tvCheckInGhostModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckInGhostModeTitle == null) {
        break missingId;
      }

      id = R.id.tvCheckInTagsDescription;
      AppCompatTextView tvCheckInTagsDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckInTagsDescription == null) {
        break missingId;
      }

      id = R.id.tvCheckInTagsTitle;
      AppCompatTextView tvCheckInTagsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckInTagsTitle == null) {
        break missingId;
      }

      id = R.id.tvCheckInVisibilityDescription;
      AppCompatTextView tvCheckInVisibilityDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckInVisibilityDescription == null) {
        break missingId;
      }

      id = R.id.tvCheckInVisibilityTitle;
      AppCompatTextView tvCheckInVisibilityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckInVisibilityTitle == null) {
        break missingId;
      }

      id = R.id.tvMenuActivityType;
      AppCompatTextView tvMenuActivityType = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuActivityType == null) {
        break missingId;
      }

      id = R.id.viewActivityTypesDivider;
      // viewActivityTypesDivider and viewMenuScope are plain Views and match whatever class holds
      // their id.
      View viewActivityTypesDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewActivityTypesDivider == null) {
        break missingId;
      }

      id = R.id.viewMenuScope;
      View viewMenuScope = ViewBindings.findChildViewById(rootView, id);
      if (viewMenuScope == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups are non-null; the arguments follow the constructor's
      // order, including the three it discards.
      return new ViewActivityTypesBinding(rootView, clCheckInTags, clCheckInVisibility, clLayout,
          ivFirst, ivSecond, rvMenuActivityTypes, smGhostMode, tvCheckInGhostModeDescription,
          tvCheckInGhostModeTitle, tvCheckInTagsDescription, tvCheckInTagsTitle,
          tvCheckInVisibilityDescription, tvCheckInVisibilityTitle, tvMenuActivityType,
          viewActivityTypesDivider, viewMenuScope);
    }
    // Resolves the number to a name such as app.sybelio.android:id/smGhostMode for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // With several views absent the message names only the earliest in lookup order, so
    // clCheckInTags missing together with viewMenuScope reports clCheckInTags.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

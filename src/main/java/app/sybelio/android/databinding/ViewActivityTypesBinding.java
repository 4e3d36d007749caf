package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Built only through the constructor. It stores the passed views without looking anything up or
 * checking them.
 */
public final class ViewActivityTypesBinding implements ViewBinding {
  /**
   * Typed as a plain View, so this binding does not fix the root's layout class.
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
   * Arguments are matched by position alone. Many neighbours share a type, such as the title and
   * description text views, so a swapped pair still compiles and binds the wrong view.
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
    return rootView;
  }
}

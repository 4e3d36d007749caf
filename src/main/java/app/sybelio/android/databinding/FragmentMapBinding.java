package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.addisonelliott.segmentedbutton.SegmentedButton;
import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;

/**
 * FragmentMapBinding
 * <p>
 * Binding file which holds everything related to the bindings of all views
 * inside the fragment_map.xml files.
 *
 */
public final class FragmentMapBinding implements ViewBinding {
  /**
   * getRoot returns this same instance on every call. Being final, it cannot be repointed after
   * construction.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivNavigation;

  @NonNull
  public final SegmentedButton sbEveryone;

  @NonNull
  public final SegmentedButton sbFriends;

  @NonNull
  public final SegmentedButtonGroup sbgCheckin;

  /**
   * Arguments are positional. sbEveryone and sbFriends share a type, so swapping them compiles
   * silently and inverts the toggle. Guideline, map and pbLoading are required non-null but are
   * not kept as fields, so they cannot be reached through this binding.
   */
  public FragmentMapBinding(
      @NonNull final ConstraintLayout rootView,
      @NonNull final Guideline guideline,
      @NonNull final AppCompatImageView ivNavigation,
      @NonNull final FragmentContainerView map,
      @NonNull final LayoutInvertedProgressBarBinding pbLoading,
      @NonNull final SegmentedButton sbEveryone,
      @NonNull final SegmentedButton sbFriends,
      @NonNull final SegmentedButtonGroup sbgCheckin
  ) {
    this.rootView = rootView;
    this.ivNavigation = ivNavigation;
    this.sbEveryone = sbEveryone;
    this.sbFriends = sbFriends;
    this.sbgCheckin = sbgCheckin;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

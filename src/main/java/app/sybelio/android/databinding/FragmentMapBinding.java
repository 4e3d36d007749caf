/*
 * Gives typed access to the views of the fragment_map layout. An instance comes either from
 * inflate, which builds the view tree and passes its root to bind, or from bind called directly on
 * a tree that already exists. bind looks up each required child by id and, when one is absent,
 * throws a NullPointerException naming that id. When every lookup succeeds, bind hands all the
 * found views to the constructor, which keeps the root, the navigation image and the three
 * segmented-button views as public fields.
 */
package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.addisonelliott.segmentedbutton.SegmentedButton;
import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;

import app.sybelio.android.R;

/**
 * FragmentMapBinding
 * <p>
 * Binding file which holds everything related to the bindings of all views
 * inside the fragment_map.xml files.
 *
 */
public final class FragmentMapBinding implements ViewBinding {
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
   * Takes every view bind found but stores only rootView, ivNavigation and the three
   * segmented-button views. guideline, map and the pbLoading binding are required to exist yet are
   * reachable afterwards only through the view tree.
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
    // This is the same object bind cast to ConstraintLayout, so it is the layout's own root and
    // never the parent passed to inflate.
    return rootView;
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching means the root gets no layout parameters from a parent
    // container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the layout's root rather than parent.
    // parent, when given, only supplies layout parameters, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException at this call, before
      // bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the id that came back null and
    // the throw below can name it.
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.ivNavigation;
      AppCompatImageView ivNavigation = ViewBindings.findChildViewById(rootView, id);
      if (ivNavigation == null) {
        break missingId;
      }

      id = R.id.map;
      FragmentContainerView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      // The included progress layout is found as a plain View and wrapped by
      // LayoutInvertedProgressBarBinding.bind; the constructor gets that binding, not the view.
      View pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }
      LayoutInvertedProgressBarBinding binding_pbLoading = LayoutInvertedProgressBarBinding.bind(pbLoading);

      id = R.id.sbEveryone;
      SegmentedButton sbEveryone = ViewBindings.findChildViewById(rootView, id);
      if (sbEveryone == null) {
        break missingId;
      }

      id = R.id.sbFriends;
      SegmentedButton sbFriends = ViewBindings.findChildViewById(rootView, id);
      if (sbFriends == null) {
        break missingId;
      }

      id = R.id.sbgCheckin;
      SegmentedButtonGroup sbgCheckin = ViewBindings.findChildViewById(rootView, id);
      if (sbgCheckin == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentMapBinding((ConstraintLayout) rootView, guideline, ivNavigation, map,
          binding_pbLoading, sbEveryone, sbFriends, sbgCheckin);
    }
    // Example: if guideline is found but ivNavigation is not, the remaining lookups never run, id
    // equals R.id.ivNavigation, and the message ends with its name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

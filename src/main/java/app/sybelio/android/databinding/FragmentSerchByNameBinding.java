package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentSerchByNameBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final RecyclerView rvSearchResults;

  @NonNull
  public final AppCompatTextView tvEmptyResults;

  @NonNull
  public final AppCompatTextView tvKeyboardHide;

  @NonNull
  public final AppCompatTextView tvUsername;

  /**
   * Takes two ConstraintLayout arguments. Only rootView is stored and returned by getRoot, and the
   * separate root is not kept. Nothing here checks whether the two refer to the same view.
   */
  public FragmentSerchByNameBinding(
      @NonNull final ConstraintLayout rootView,
      @NonNull final ConstraintLayout root,
      @NonNull final AppCompatEditText etSearch,
      @NonNull final RecyclerView rvSearchResults,
      @NonNull final AppCompatTextView tvEmptyResults,
      @NonNull final AppCompatTextView tvKeyboardHide,
      @NonNull final AppCompatTextView tvUsername
  ) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.rvSearchResults = rvSearchResults;
    this.tvEmptyResults = tvEmptyResults;
    this.tvKeyboardHide = tvKeyboardHide;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

/*
 * Gives typed access to a layout of five MenuItemView children alongside a Barrier and a Space.
 * bind() requires all seven under the root, checks them in a fixed order, and throws naming the
 * first absent id. The constructor keeps only the root and the five menu items.
 */
package app.sybelio.android.databinding;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;
import app.sybelio.android.utils.views.MenuItemView;

public final class ViewMenuBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final MenuItemView menuItem1;

  @NonNull
  public final MenuItemView menuItem2;

  @NonNull
  public final MenuItemView menuItem3;

  @NonNull
  public final MenuItemView menuItem4;

  @NonNull
  public final MenuItemView menuItem5;

  /**
   * barrier and space are taken but assigned to nothing, so the binding exposes neither; the
   * remaining views are stored as passed without checks.
   */
  public ViewMenuBinding(@NonNull View rootView, @NonNull Barrier barrier,
      @NonNull MenuItemView menuItem1, @NonNull MenuItemView menuItem2,
      @NonNull MenuItemView menuItem3, @NonNull MenuItemView menuItem4,
      @NonNull MenuItemView menuItem5, @NonNull Space space) {
    this.rootView = rootView;
    this.menuItem1 = menuItem1;
    this.menuItem2 = menuItem2;
    this.menuItem3 = menuItem3;
    this.menuItem4 = menuItem4;
    this.menuItem5 = menuItem5;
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
  public static ViewMenuBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block to the error path, leaving id at the view that
    // was not found.
    missingId: {
      id = R.id.barrier;
      // The Barrier is looked up first, so a layout missing it fails before any menu item is
      // checked.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.menuItem1;
      MenuItemView menuItem1 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem1 == null) {
        break missingId;
      }

      id = R.id.menuItem2;
      MenuItemView menuItem2 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem2 == null) {
        break missingId;
      }

      id = R.id.menuItem3;
      MenuItemView menuItem3 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem3 == null) {
        break missingId;
      }

      id = R.id.menuItem4;
      MenuItemView menuItem4 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem4 == null) {
        break missingId;
      }

      id = R.id.menuItem5;
      MenuItemView menuItem5 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem5 == null) {
        break missingId;
      }

      id = R.id.space;
      // Space is checked last; a missing Space still fails bind() even though the binding does not
      // keep it.
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      return new ViewMenuBinding(rootView, barrier, menuItem1, menuItem2, menuItem3, menuItem4,
          menuItem5, space);
    }
    // Gives a name like app.sybelio.android:id/menuItem3 for the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

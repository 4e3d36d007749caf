/*
 * Gives typed access to the views of the fragment_qr layout, which holds a camera preview
 * alongside avatar, QR-code image and display-name views. inflate builds the tree unattached, adds
 * it to a parent on request, and calls bind. bind looks up six children by id, wraps the progress
 * include in a LayoutInvertedProgressBarBinding, and throws a NullPointerException naming the
 * first missing id. The constructor stores every view except the top barrier.
 */
package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;

public final class FragmentQrBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivQRCode;

  @NonNull
  public final LayoutInvertedProgressBarBinding pbLoading;

  /**
   * A CameraX PreviewView, which displays the camera preview stream once a Preview use case is
   * connected to it elsewhere.
   */
  @NonNull
  public final PreviewView preview;

  @NonNull
  public final AppCompatTextView tvDisplayName;

  /**
   * infoBarrierTop is accepted and not stored; the other five views become fields.
   */
  public FragmentQrBinding(
      @NonNull final ConstraintLayout rootView,
      @NonNull final Barrier infoBarrierTop,
      @NonNull final AppCompatImageView ivAvatar,
      @NonNull final AppCompatImageView ivQRCode,
      @NonNull final LayoutInvertedProgressBarBinding pbLoading,
      @NonNull final PreviewView preview,
      @NonNull final AppCompatTextView tvDisplayName
  ) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivQRCode = ivQRCode;
    this.pbLoading = pbLoading;
    this.preview = preview;
    this.tvDisplayName = tvDisplayName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQrBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root is built without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root. A true attachToParent with
    // a null parent fails at the addView call below.
    View root = inflater.inflate(R.layout.fragment_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static FragmentQrBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The barrier is checked first even though it is not kept, so its absence alone makes bind
      // throw.
      id = R.id.infoBarrierTop;
      Barrier infoBarrierTop = ViewBindings.findChildViewById(rootView, id);
      if (infoBarrierTop == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivQRCode;
      AppCompatImageView ivQRCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQRCode == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      View pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }
      // The progress include is wrapped only after its null check, and the resulting binding
      // rather than the view goes to the constructor.
      LayoutInvertedProgressBarBinding binding_pbLoading = LayoutInvertedProgressBarBinding.bind(pbLoading);

      id = R.id.preview;
      PreviewView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.tvDisplayName;
      AppCompatTextView tvDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayName == null) {
        break missingId;
      }

      // ClassCastException results if the root is not a ConstraintLayout.
      return new FragmentQrBinding((ConstraintLayout) rootView, infoBarrierTop, ivAvatar, ivQRCode,
          binding_pbLoading, preview, tvDisplayName);
    }
    // Example: if the barrier and both images are found but pbLoading is not, id equals
    // R.id.pbLoading and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * View binding for the share layout: inflate inflates R.layout.layout_share and hands the root to
 * bind, which looks up each child by id and builds a binding holding the root and typed child
 * views. bind throws NullPointerException naming the first id it cannot find, so a layout missing
 * a view fails when it is bound rather than later on use.
 */
package com.privoto.wuji.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.base.view.RadiusImageView;
import com.privoto.wuji.R;
import com.privoto.wuji.views.view.textview.UiTextView;

import codec.StringDecoder;

public final class LayoutShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadiusImageView radiusImageView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final UiTextView uiTextViewFirst;

  @NonNull
  public final UiTextView uiTextViewSecond;

  private LayoutShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadiusImageView radiusImageView, @NonNull ImageView imageView,
      @NonNull UiTextView uiTextViewFirst, @NonNull UiTextView uiTextViewSecond,
      @NonNull UiTextView uiTextViewThird) {
    this.rootView = rootView;
    this.radiusImageView = radiusImageView;
    this.imageView = imageView;
    this.uiTextViewFirst = uiTextViewFirst;
    this.uiTextViewSecond = uiTextViewSecond;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the inflated view, not the parent, is returned as the root;
    // when attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.layout_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShareBinding bind(@NonNull View rootView) {
    // Looks up every child view; the first missing id is reported.
    int id;
    // id is set before each lookup, so after a break it names the view that failed; for example,
    // if xImageView is absent, radiusImageView passes and id is left as R.id.xImageView.
    missingId: {
      id = R.id.radiusImageView;
      RadiusImageView radiusImageView = ViewBindings.findChildViewById(rootView, id);
      if (radiusImageView == null) {
        break missingId;
      }

      id = R.id.xImageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.xTextViewFirst;
      UiTextView uiTextViewFirst = ViewBindings.findChildViewById(rootView, id);
      if (uiTextViewFirst == null) {
        break missingId;
      }

      id = R.id.xTextViewSecond;
      UiTextView uiTextViewSecond = ViewBindings.findChildViewById(rootView, id);
      if (uiTextViewSecond == null) {
        break missingId;
      }

      id = R.id.xTextViewThird;
      UiTextView uiTextViewThird = ViewBindings.findChildViewById(rootView, id);
      if (uiTextViewThird == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new LayoutShareBinding((ConstraintLayout) rootView, radiusImageView, imageView,
          uiTextViewFirst, uiTextViewSecond, uiTextViewThird);
    }
    // Turns the numeric id into its resource name so the error message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
  }
}

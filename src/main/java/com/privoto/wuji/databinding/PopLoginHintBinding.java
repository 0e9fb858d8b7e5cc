/*
 * Wraps an inflated layout whose root is a ConstraintLayout and exposes three of its text views.
 * bind looks up five children by id, in order, and constructs the binding only when all five
 * exist. The first missing child ends the search with a NullPointerException that names its
 * resource. The views under tv_first, tv_six and tv_nine become firstTextView, secondTextView and
 * thirdTextView.
 */
package com.privoto.wuji.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alimm.tanx.ui.R;
import com.privoto.wuji.views.view.shapeview.ShapeConstraintLayout;
import com.privoto.wuji.views.view.textview.UiTextView;

import codec.StringDecoder;

public final class PopLoginHintBinding implements ViewBinding {
    /**
     * This is the view passed to bind, cast to ConstraintLayout, and getRoot returns it unchanged.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds the view found under R.id.tv_first, which bind passes through its local textViewOne.
     */
    @NonNull
    public final UiTextView firstTextView;

    /**
     * Holds the view found under R.id.tv_six, which the constructor receives as textViewSix.
     */
    @NonNull
    public final UiTextView secondTextView;

    /**
     * Holds the view found under R.id.tv_nine, which the constructor receives as textViewNine.
     */
    @NonNull
    public final UiTextView thirdTextView;

    /**
     * The constructor is private, so instances exist only after bind has found every required
     * child.
     */
    private PopLoginHintBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeConstraintLayout layFour, @NonNull UiTextView firstTextView, @NonNull UiTextView textViewSix, @NonNull UiTextView textViewNine, @NonNull UiTextView titleTextView) {
        this.rootView = rootView;
        this.firstTextView = firstTextView;
        this.secondTextView = textViewSix;
        this.thirdTextView = textViewNine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopLoginHintBinding bind(@NonNull View rootView) {
        // Records the id of the lookup in progress, so a failed lookup leaves the missing view's
        // id here.
        int id;
        missingId:
        {
            // The order is lay_four, tv_first, tv_six, tv_nine, tv_title. For example, if the
            // first three exist but tv_nine does not, id stays R.id.tv_nine and the block exits.
            id = R.id.lay_four;
            ShapeConstraintLayout layFour = (ShapeConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.lay_four);
            if (layFour != null) {
                id = R.id.tv_first;
                UiTextView textViewOne = (UiTextView) ViewBindings.findChildViewById(rootView, R.id.tv_first);
                if (textViewOne != null) {
                    id = R.id.tv_six;
                    UiTextView textViewSix = (UiTextView) ViewBindings.findChildViewById(rootView, R.id.tv_six);
                    if (textViewSix != null) {
                        id = R.id.tv_nine;
                        UiTextView textViewNine = (UiTextView) ViewBindings.findChildViewById(rootView, R.id.tv_nine);
                        if (textViewNine != null) {
                            id = R.id.tv_title;
                            UiTextView titleTextView = (UiTextView) ViewBindings.findChildViewById(rootView, R.id.tv_title);
                            if (titleTextView != null) {
                                // This cast throws ClassCastException if the root view is not a
                                // ConstraintLayout.
                                return new PopLoginHintBinding((ConstraintLayout) rootView, layFour, textViewOne, textViewSix, textViewNine, titleTextView);
                            }
                        }
                    }
                }
            }
        }
        // Turns the failing id into its full package:type/entry resource name, using the imported
        // R class's ids.
        String resourceName = rootView.getResources().getResourceName(id);
        // The message is the StringDecoder output with that resource name appended.
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(resourceName));
    }
}

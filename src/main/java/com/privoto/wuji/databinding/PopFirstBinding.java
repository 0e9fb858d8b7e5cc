/*
 * Wraps an inflated layout whose root is a ConstraintLayout and exposes one of its text views.
 * bind looks up six child views by id in a fixed order and builds the binding only when all of
 * them are found. If any is missing, it throws an exception that names that view's resource.
 * Callers then read the root through getRoot and the text view through textView.
 */
package com.privoto.wuji.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.heytap.msp.mobad.api.R;
import com.privoto.wuji.views.view.textview.UiTextView;

import codec.StringDecoder;

public final class PopFirstBinding implements ViewBinding {
    /**
     * This is the view passed to bind, cast to ConstraintLayout, and getRoot returns it unchanged.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds the view found under R.id.tv_5, which the constructor receives as textViewFive.
     */
    @NonNull
    public final UiTextView textView;

    /**
     * The constructor is private, so instances come only from bind, after every child lookup has
     * succeeded.
     */
    private PopFirstBinding(@NonNull ConstraintLayout rootView, @NonNull ScrollView scrollView, @NonNull UiTextView textViewOne, @NonNull UiTextView textViewThree, @NonNull UiTextView textViewFive, @NonNull UiTextView textViewSix, @NonNull View viewEight) {
        this.rootView = rootView;
        this.textView = textViewFive;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopFirstBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a failure it still holds the id of the view that was
        // missing.
        int id;
        missingId:
        {
            // Lookups run in this order and stop at the first null. For example, if scroll_view
            // and tv_1 exist but tv_3 does not, id stays R.id.tv_3 and control falls out of the
            // block.
            id = R.id.scroll_view;
            ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, R.id.scroll_view);
            if (scrollView != null) {
                id = R.id.tv_1;
                UiTextView textViewOne = (UiTextView) ViewBindings.findChildViewById(rootView, R.id.tv_1);
                if (textViewOne != null) {
                    id = R.id.tv_3;
                    UiTextView textViewThree = (UiTextView) ViewBindings.findChildViewById(rootView, R.id.tv_3);
                    if (textViewThree != null) {
                        id = R.id.tv_5;
                        UiTextView textViewFive = (UiTextView) ViewBindings.findChildViewById(rootView, R.id.tv_5);
                        if (textViewFive != null) {
                            id = R.id.tv_6;
                            UiTextView textViewSix = (UiTextView) ViewBindings.findChildViewById(rootView, R.id.tv_6);
                            if (textViewSix != null) {
                                id = R.id.view_8;
                                View viewEight = ViewBindings.findChildViewById(rootView, R.id.view_8);
                                if (viewEight != null) {
                                    // This cast throws ClassCastException if the root view is not
                                    // a ConstraintLayout.
                                    return new PopFirstBinding((ConstraintLayout) rootView, scrollView, textViewOne, textViewThree, textViewFive, textViewSix, viewEight);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the failing id into its full package:type/entry resource name.
        String resourceName = rootView.getResources().getResourceName(id);
        // The message is the StringDecoder output with that resource name appended.
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(resourceName));
    }
}

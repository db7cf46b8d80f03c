package com.obteren.kodikeeper;

import L.b_2;

import a.a_2;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.O_2;

import c.o_2;

import app.util.f_2;

import m0.l0_2;

import app.ui.k_2;

/**
 * Builds the activity content from k_2.a on each onCreate, reusing an existing l0_2 instead of
 * adding a second one.
 */
public final class MainActivity extends o_2 {
    public static final int $stable = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b_2 content = k_2.a;
        ViewGroup.LayoutParams defaultParams = f_2.a;
        // Only child 0 of the content frame is checked; any other view there is left as it is.
        View childAt = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        l0_2 existingView;
        if (childAt instanceof l0_2) {
            existingView = (l0_2) childAt;
        } else {
            existingView = null;
        }
        if (existingView != null) {
            existingView.setParentCompositionContext(null);
            existingView.setContent(content);
        } else {
            l0_2 contentView = new l0_2(this);
            contentView.setParentCompositionContext(null);
            contentView.setContent(content);
            // Register this activity as the decor view's owners where none are set yet
            View decorView = getWindow().getDecorView();
            if (O_2.d(decorView) == null) {
                decorView.setTag(2131034195, this);
            }
            if (O_2.e(decorView) == null) {
                decorView.setTag(2131034198, this);
            }
            if (a_2.A(decorView) == null) {
                decorView.setTag(2131034197, this);
            }
            // Attached last, after the decor-view tags are in place.
            setContentView(contentView, f_2.a);
        }
    }
}

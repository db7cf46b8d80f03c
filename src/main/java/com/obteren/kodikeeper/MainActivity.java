package com.obteren.kodikeeper;

import kotlin.jvm.functions.Function2;

import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewTreeLifecycleOwner;

import androidx.activity.ComponentActivity;

import androidx.lifecycle.ViewTreeViewModelStoreOwner;

import androidx.compose.ui.platform.ComposeView;

import app.ui.ScreenComposables;

/**
 * Builds the activity content from ScreenComposables.mainComposable on each onCreate, reusing an
 * existing ComposeView instead of
 * adding a second one.
 */
public final class MainActivity extends ComponentActivity {
    public static final int $stable = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Function2 content = ScreenComposables.mainComposable;
        ViewGroup.LayoutParams defaultParams = new ViewGroup.LayoutParams(-2, -2);
        // Only child 0 of the content frame is checked; any other view there is left as it is.
        View childAt = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ComposeView existingView;
        if (childAt instanceof ComposeView) {
            existingView = (ComposeView) childAt;
        } else {
            existingView = null;
        }
        if (existingView != null) {
            existingView.setParentCompositionContext(null);
            existingView.setContent(content);
        } else {
            ComposeView contentView = new ComposeView(this);
            contentView.setParentCompositionContext(null);
            contentView.setContent(content);
            // Register this activity as the decor view's owners where none are set yet
            View decorView = getWindow().getDecorView();
            if (ViewTreeLifecycleOwner.get(decorView) == null) {
                decorView.setTag(2131034195, this);
            }
            if (ViewTreeViewModelStoreOwner.get(decorView) == null) {
                decorView.setTag(2131034198, this);
            }
            if (ViewTreeSavedStateRegistryOwner.get(decorView) == null) {
                decorView.setTag(2131034197, this);
            }
            // Attached last, after the decor-view tags are in place.
            setContentView(contentView, defaultParams);
        }
    }
}

/*
 * Installs ScreenComposables.mainComposable as the activity's UI. The first child of the
 * android.R.id.content container decides the path. A ComposeView found there just receives the new
 * content. Otherwise a new ComposeView is created, the activity is registered on the decor view as
 * lifecycle, ViewModel store and saved-state owner wherever none is set, and the view is added
 * with wrap-content size.
 */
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
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Function2 content = ScreenComposables.mainComposable;
        ViewGroup.LayoutParams defaultParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty container gives null here, which fails the instanceof check and so leads to a
        // new view.
        View firstChild = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ComposeView existingView;
        if (firstChild instanceof ComposeView) {
            existingView = (ComposeView) firstChild;
        } else {
            existingView = null;
        }
        if (existingView != null) {
            // A null parent context lets the view take its composition context from its window.
            existingView.setParentCompositionContext(null);
            existingView.setContent(content);
        } else {
            ComposeView contentView = new ComposeView(this);
            contentView.setParentCompositionContext(null);
            contentView.setContent(content);
            // Register this activity as the decor view's owners where none are set yet
            View decorView = getWindow().getDecorView();
            // Owners are tagged before setContentView attaches the view, so Compose finds them
            // when it attaches.
            if (ViewTreeLifecycleOwner.get(decorView) == null) {
                decorView.setTag(R.id.view_tree_lifecycle_owner, this);
            }
            if (ViewTreeViewModelStoreOwner.get(decorView) == null) {
                decorView.setTag(R.id.view_tree_view_model_store_owner, this);
            }
            if (ViewTreeSavedStateRegistryOwner.get(decorView) == null) {
                decorView.setTag(R.id.view_tree_saved_state_registry_owner, this);
            }
            setContentView(contentView, defaultParams);
        }
    }
}

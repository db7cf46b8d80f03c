/*
 * Creates, once when the class loads, the composable lambdas for the preview and the main screen.
 * Each one wraps the matching shared ScreenContent instance under a fixed key.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ScreenComposables {
    public static final ComposableLambda mainComposable;
    public static final ComposableLambda previewComposable;

    static {
        previewComposable = ComposableLambdaKt.composableLambdaInstance(-726234189, false, ScreenContent.previewLambda);
        mainComposable = ComposableLambdaKt.composableLambdaInstance(933388462, false, ScreenContent.screenLambda);
    }
}

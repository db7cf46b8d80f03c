package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ScreenComposables {
    public static final ComposableLambda mainComposable;
    public static final ComposableLambda previewComposable;

    static {
        ScreenContent screenContent = ScreenContent.previewLambda;
        previewComposable = ComposableLambdaKt.composableLambdaInstance(-726234189, false, screenContent);
        ScreenContent screenContent2 = ScreenContent.screenLambda;
        mainComposable = ComposableLambdaKt.composableLambdaInstance(933388462, false, screenContent2);
    }
}

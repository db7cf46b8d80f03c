/*
 * Composable bodies for the preview and the main screen, chosen by kind. The main body remembers a
 * snapshot back stack that starts with the main screen, plus a push function and a pop function
 * bound to that stack. It crossfades to whichever screen is last on the stack. Because the stack
 * is snapshot state, a push or pop through those functions triggers a recomposition that shows the
 * new top screen.
 */
package app.ui;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import androidx.compose.animation.CrossfadeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.onboarding.PreviewContentKt;

public final class ScreenContent implements Function2 {
    /**
     * The two shared instances used by ScreenComposables; kind 0 draws the preview and kind 1
     * draws the main screen.
     */
    public static final ScreenContent previewLambda = new ScreenContent(0);
    public static final ScreenContent screenLambda = new ScreenContent(1);
    public final int kind;

    public ScreenContent(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                // When the low two bits of changed equal 2 and the composer allows skipping, the
                // previous output is kept and nothing is redrawn.
                if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    PreviewContentKt.PreviewContent(composer, 0);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Remembered back stack, starting with the main screen.
                    composer.startReplaceGroup(1071782124);
                    Object backStack = composer.rememberedValue();
                    Object empty = Composer.Companion.getEmpty();
                    // The empty sentinel marks the first composition; later passes reuse the
                    // stored list, so the stack survives recomposition.
                    if (backStack == empty) {
                        Screen[] initialScreens = {MainScreen.INSTANCE};
                        SnapshotStateList list = new SnapshotStateList();
                        list.addAll(ArraysKt.toList(initialScreens));
                        composer.updateRememberedValue(list);
                        backStack = list;
                    }
                    SnapshotStateList screens = (SnapshotStateList) backStack;
                    // Each startReplaceGroup(...) call is closed by endReplaceGroup(), keeping the remembered
                    // groups balanced.
                    composer.endReplaceGroup();
                    // The list must keep at least one screen, since last throws on an empty list.
                    Screen current = (Screen) CollectionsKt.last(screens);
                    composer.startReplaceGroup(1071786877);
                    Object navigateSlot = composer.rememberedValue();
                    // Stored once like the stack, so the same push function object, bound to the
                    // same list, is passed on every recomposition.
                    if (navigateSlot == empty) {
                        navigateSlot = new BackStackPush(5, screens);
                        composer.updateRememberedValue(navigateSlot);
                    }
                    Function1 navigate = (Function1) navigateSlot;
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(1071790433);
                    Object backSlot = composer.rememberedValue();
                    if (backSlot == empty) {
                        backSlot = new BackStackPop(1, screens);
                        composer.updateRememberedValue(backSlot);
                    }
                    Function0 back = (Function0) backSlot;
                    composer.endReplaceGroup();
                    // Crossfade animates between successive values of current. ScreenHost receives
                    // back and navigate so the screen it shows can pop or push.
                    CrossfadeKt.Crossfade(current, null, null, "main_screen", (Function3) ComposableLambdaKt.rememberComposableLambda(857824373, true, new ScreenHost(back, 0, navigate), composer, 54), composer, 27648, 6);
                }
                return Unit.INSTANCE;
            }
        }
    }
}

package app.ui;

import B1.F_2;

import D.Y_2;
import D.p_2;

import N.s_2;

import app.onboarding.PreviewContentKt;

/**
 * Composable body with two variants: kind 0 shows the preview content, and any other kind shows
 * the navigable screen host.
 */
public final class ScreenContent implements O1.e_2 {
    public static final ScreenContent previewLambda = new ScreenContent(0);
    public static final ScreenContent screenLambda = new ScreenContent(1);
    public final int kind;

    public ScreenContent(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.kind) {
            case 0: {
                p_2 composer = (p_2) p0;
                // Recomposition is skipped when the change bits (value & 3) equal 2 and the
                // composer allows skipping.
                if ((((Number) p1).intValue() & 3) == 2 && composer.z()) {
                    composer.N();
                } else {
                    PreviewContentKt.PreviewContent(0, composer);
                }
                return F_2.a;
            }
            default: {
                p_2 composer = (p_2) p0;
                if ((((Number) p1).intValue() & 3) == 2 && composer.z()) {
                    composer.N();
                } else {
                    // Remembered back stack, starting with the main screen.
                    composer.S(1071782124);
                    Object backStack = composer.I();
                    Y_2 empty = D.l_2.a;
                    // The sentinel marks an unset slot, so the list is built only on first
                    // composition and reused afterwards.
                    if (backStack == empty) {
                        Screen[] initialScreens = {MainScreen.INSTANCE};
                        s_2 list = new s_2();
                        list.addAll(C1.k_2.d0(initialScreens));
                        composer.c0(list);
                        backStack = list;
                    }
                    s_2 screens = (s_2) backStack;
                    // Each S(...) call is closed by p(false), keeping the remembered groups
                    // balanced.
                    composer.p(false);
                    Screen current = (Screen) C1.l_2.E0(screens);
                    composer.S(1071786877);
                    Object navigateSlot = composer.I();
                    // Navigate and back are remembered the same way, so every recomposition hands
                    // the same instances to the host.
                    if (navigateSlot == empty) {
                        navigateSlot = new kotlinx.serialization.descriptors.b_2(5, screens);
                        composer.c0(navigateSlot);
                    }
                    O1.c_2 navigate = (O1.c_2) navigateSlot;
                    composer.p(false);
                    composer.S(1071790433);
                    Object backSlot = composer.I();
                    if (backSlot == empty) {
                        backSlot = new kotlinx.serialization.descriptors.a_2(1, screens);
                        composer.c0(backSlot);
                    }
                    O1.a_2 back = (O1.a_2) backSlot;
                    composer.p(false);
                    q2.d_2.b(current, null, null, "main_screen", L.c_2.c(857824373, new ScreenHost(back, 0, navigate), composer), composer, 27648);
                }
                return F_2.a;
            }
        }
    }
}

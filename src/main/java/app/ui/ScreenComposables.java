package app.ui;

public abstract class ScreenComposables {
    public static final L.b_2 mainComposable;
    public static final L.b_2 previewComposable;

    static {
        ScreenContent screenContent = ScreenContent.previewLambda;
        previewComposable = new L.b_2(-726234189, screenContent, false);
        ScreenContent screenContent2 = ScreenContent.screenLambda;
        mainComposable = new L.b_2(933388462, screenContent2, false);
    }
}

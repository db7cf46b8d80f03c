package app.callbacks;

import app.fonts.AndroidFontResolver;
import app.fonts.TypefaceRequest;

import kotlin.jvm.functions.Function1;

/**
 * Resolves a TypefaceRequest through the resolver it was made for and gives the typeface.
 */
public final class ResolverCallback implements Function1<Object, Object> {
    public final int kind;
    public final Object target;

    public ResolverCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object request) {
        return ((AndroidFontResolver) target).resolveTypeface((TypefaceRequest) request).getValue();
    }
}

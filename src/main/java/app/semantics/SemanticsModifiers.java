/*
 * Adds an AppendedSemanticsElement, built from false and the given semantics function, to the end
 * of a modifier chain. lastId is a shared atomic counter that starts at zero.
 */
package app.semantics;

import androidx.compose.ui.semantics.AppendedSemanticsElement;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class SemanticsModifiers
{
    public static final AtomicInteger lastId = new AtomicInteger(0);

    public static Modifier appendSemantics(Modifier chain, Function1 semantics)
    {
        return chain.then(new AppendedSemanticsElement(false, semantics));
    }
}

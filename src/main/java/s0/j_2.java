package s0;

import androidx.compose.ui.semantics.AppendedSemanticsElement;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class j_2
{
    public static final AtomicInteger a = new AtomicInteger(0);

    /**
     * Appends one semantics element, built from the given block, onto the chain.
     */
    public static P.o_2 a(P.o_2 chain, O1.c_2 semantics)
    {
        return chain.c(new AppendedSemanticsElement(false, semantics));
    }
}

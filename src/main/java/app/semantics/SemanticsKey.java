package app.semantics;

import kotlin.jvm.functions.Function2;

public final class SemanticsKey
{
    public final String a;
    public final Function2 b;
    public boolean c;

    public SemanticsKey(String name, Function2 merger)
    {
        this.a = name;
        this.b = merger;
    }

    public SemanticsKey(String name)
    {
        // With no merger given, DefaultMergePolicy.p is used.
        this(name, DefaultMergePolicy.p);
    }

    public SemanticsKey(String name, boolean b, Function2 merger)
    {
        this(name, merger);
        // c is set after delegating, so the other constructors leave it false.
        this.c = b;
    }

    // Stores the value for this key in the receiver.
    public final void a(SemanticsKeyReceiver receiver, Object value)
    {
        receiver.d(this, value);
    }

    @Override
    public final String toString()
    {
        return "AccessibilityKey: " + a;
    }
}

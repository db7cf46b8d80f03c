package s0;

import kotlin.jvm.functions.Function2;

public final class s_2
{
    public final String a;
    public final Function2 b;
    public boolean c;

    public s_2(String name, Function2 merger)
    {
        this.a = name;
        this.b = merger;
    }

    public s_2(String name)
    {
        // With no merger given, o_2.p is used.
        this(name, o_2.p);
    }

    public s_2(String name, boolean b, Function2 merger)
    {
        this(name, merger);
        // c is set after delegating, so the other constructors leave it false.
        this.c = b;
    }

    // Stores the value for this key in the receiver.
    public final void a(i_2 receiver, Object value)
    {
        receiver.d(this, value);
    }

    @Override
    public final String toString()
    {
        return "AccessibilityKey: " + a;
    }
}

package app.semantics;

import kotlin.jvm.functions.Function2;

public final class SemanticsKey
{
    public final String name;
    public final Function2 mergePolicy;
    public boolean isImportantForAccessibility;

    public SemanticsKey(String name, Function2 mergePolicy)
    {
        this.name = name;
        this.mergePolicy = mergePolicy;
    }

    public SemanticsKey(String name)
    {
        // With no merge policy given, DefaultMergePolicy.INSTANCE is used.
        this(name, DefaultMergePolicy.INSTANCE);
    }

    public SemanticsKey(String name, boolean isImportantForAccessibility, Function2 mergePolicy)
    {
        this(name, mergePolicy);
        // isImportantForAccessibility is set after delegating, so the other constructors leave it false.
        this.isImportantForAccessibility = isImportantForAccessibility;
    }

    // Stores the value for this key in the receiver.
    public final void setValue(SemanticsKeyReceiver receiver, Object value)
    {
        receiver.set(this, value);
    }

    @Override
    public final String toString()
    {
        return "AccessibilityKey: " + name;
    }
}

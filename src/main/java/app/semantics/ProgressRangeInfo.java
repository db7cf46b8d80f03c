package app.semantics;

import A0.t_2;

import kotlin.ranges.ClosedFloatingPointRange;
import kotlin.ranges.RangesKt;

public final class ProgressRangeInfo
{
    /**
     * Shared instance with a default range and zero steps.
     */
    public static final ProgressRangeInfo c = new ProgressRangeInfo(RangesKt.rangeTo(0.f, 0.f));
    public final ClosedFloatingPointRange a;
    public final int b;

    public ProgressRangeInfo(ClosedFloatingPointRange range)
    {
        this.a = range;
        this.b = 0;
        if(!Float.isNaN(0.f))
        {

        } else
        {
            throw new IllegalArgumentException("current must not be NaN");
        }
    }

    public final ClosedFloatingPointRange a()
    {
        return a;
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean ret = true;
        if(this != obj)
        {
            ret = false;
            if(obj instanceof ProgressRangeInfo)
            {
                ProgressRangeInfo info = (ProgressRangeInfo)obj;
                // Equality compares range and steps only, since current is always 0.0.
                ret = (a.equals(info.a) && b == info.b);
            }
        }
        return ret;
    }

    @Override
    public final int hashCode()
    {
        // floatToIntBits(0.f) is 0, so this equals a.hashCode() * 31 + b.
        return (a.hashCode() + Float.floatToIntBits(0.f) * 31) * 31 + b;
    }

    @Override
    public final String toString()
    {
        return "ProgressBarRangeInfo(current=0.0, range=" + a + ", steps=" + b + ')';
    }
}

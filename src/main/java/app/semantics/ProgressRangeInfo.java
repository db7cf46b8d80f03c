/*
 * Holds a float range for a progress indicator, with steps fixed at zero and a current value of
 * 0.0 that is implied rather than stored. Equality, hashing and text all come from the range and
 * the steps, so two instances whose ranges are equal compare equal.
 */
package app.semantics;

import kotlin.ranges.ClosedFloatingPointRange;
import kotlin.ranges.RangesKt;

public final class ProgressRangeInfo
{
    /**
     * Shared instance with a default range and zero steps.
     */
    public static final ProgressRangeInfo INDETERMINATE = new ProgressRangeInfo(RangesKt.rangeTo(0.f, 0.f));
    public final ClosedFloatingPointRange range;
    public final int steps;

    public ProgressRangeInfo(ClosedFloatingPointRange range)
    {
        this.range = range;
        // Every instance has steps 0, because no constructor takes a step count.
        this.steps = 0;
        if(!Float.isNaN(0.f))
        {

        } else
        {
            throw new IllegalArgumentException("current must not be NaN");
        }
    }

    public final ClosedFloatingPointRange getRange()
    {
        return range;
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean ret = true;
        // The same instance returns true at once; null or any other type keeps ret false, since
        // instanceof is false for null.
        if(this != obj)
        {
            ret = false;
            if(obj instanceof ProgressRangeInfo)
            {
                ProgressRangeInfo info = (ProgressRangeInfo)obj;
                // Equality compares range and steps only, since current is always 0.0.
                ret = (range.equals(info.range) && steps == info.steps);
            }
        }
        return ret;
    }

    @Override
    public final int hashCode()
    {
        // floatToIntBits(0.f) is 0, so this equals range.hashCode() * 31 + steps.
        return (range.hashCode() + Float.floatToIntBits(0.f) * 31) * 31 + steps;
    }

    @Override
    public final String toString()
    {
        return "ProgressBarRangeInfo(current=0.0, range=" + range + ", steps=" + steps + ')';
    }
}

/*
 * Tracks which interactions are still in progress by keeping their starting events in a
 * caller-owned list and mirroring whether that list is non-empty into a state flag. Each emitted
 * event either adds a starting event or removes the one that a finishing event points back to, and
 * then hasEntries is rewritten. The kind field picks between begin/end pairs (0) and
 * press/release/cancel (any other value).
 */
package app.events;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;

public final class ActiveEntriesCollector implements FlowCollector {
    /**
     * Changed in place on every emit; ArrayList is not synchronized, so emits that share one list
     * must not run concurrently.
     */
    public final ArrayList entries;
    public final MutableState hasEntries;
    public final int kind;

    public ActiveEntriesCollector(ArrayList entries, MutableState hasEntries, int kind) {
        this.kind = kind;
        this.entries = entries;
        this.hasEntries = hasEntries;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                InteractionEvent beginOrEnd = (InteractionEvent) obj;
                boolean started = beginOrEnd instanceof BeginEvent;
                if (started) {
                    entries.add(beginOrEnd);
                } else if (beginOrEnd instanceof EndEvent) {
                    // Removes the first entry equal to the referenced begin; an end whose begin is
                    // absent leaves the list unchanged. Example: begin A then begin B gives [A,
                    // B], and end(A) gives [B], so the flag stays true.
                    entries.remove(((EndEvent) beginOrEnd).begin);
                }
                this.hasEntries.setValue(Boolean.valueOf(!entries.isEmpty()));
                return Unit.INSTANCE;
            default:
                InteractionEvent pressOrRelease = (InteractionEvent) obj;
                boolean pressed = pressOrRelease instanceof PressEvent;
                if (pressed) {
                    entries.add(pressOrRelease);
                } else if (pressOrRelease instanceof ReleaseEvent) {
                    entries.remove(((ReleaseEvent) pressOrRelease).press);
                } else if (pressOrRelease instanceof CancelEvent) {
                    // A cancel removes its press just like a release, so [P] becomes [] and
                    // hasEntries turns false.
                    entries.remove(((CancelEvent) pressOrRelease).press);
                }
                this.hasEntries.setValue(Boolean.valueOf(!entries.isEmpty()));
                return Unit.INSTANCE;
        }
    }
}

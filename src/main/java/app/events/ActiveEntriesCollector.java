package app.events;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;

/**
 * Tracks open interactions and publishes whether any remain. Kind 0 pairs begin with end events,
 * and other kinds pair a press with its release or cancel.
 */
public final class ActiveEntriesCollector implements FlowCollector {
    public final ArrayList entries;
    public final MutableState hasEntries;
    public final int kind;

    public ActiveEntriesCollector(ArrayList arrayList, MutableState state, int i) {
        this.kind = i;
        this.entries = arrayList;
        this.hasEntries = state;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                InteractionEvent event = (InteractionEvent) obj;
                boolean started = event instanceof BeginEvent;
                ArrayList arrayList = this.entries;
                if (started) {
                    arrayList.add(event);
                } else if (event instanceof EndEvent) {
                    // Removes the matching begin object. An end event whose begin was never
                    // recorded leaves the list unchanged.
                    arrayList.remove(((EndEvent) event).begin);
                }
                // The flag is republished after every event, including events that change nothing.
                this.hasEntries.setValue(Boolean.valueOf(!arrayList.isEmpty()));
                return Unit.INSTANCE;
            default:
                InteractionEvent event2 = (InteractionEvent) obj;
                boolean pressed = event2 instanceof PressEvent;
                ArrayList arrayList2 = this.entries;
                if (pressed) {
                    arrayList2.add(event2);
                } else if (event2 instanceof ReleaseEvent) {
                    // Release and cancel both close the press they reference.
                    arrayList2.remove(((ReleaseEvent) event2).press);
                } else if (event2 instanceof CancelEvent) {
                    arrayList2.remove(((CancelEvent) event2).press);
                }
                this.hasEntries.setValue(Boolean.valueOf(!arrayList2.isEmpty()));
                return Unit.INSTANCE;
        }
    }
}

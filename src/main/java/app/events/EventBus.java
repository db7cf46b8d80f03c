/*
 * Broadcasts interaction events to the subscribers present at send time through a shared flow with
 * no replay and a 16-slot buffer. When that buffer is full, the oldest buffered event is dropped,
 * so senders never wait on slow collectors.
 */
package app.events;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import kotlinx.coroutines.channels.BufferOverflow;

public final class EventBus {
    public final MutableSharedFlow events;

    public EventBus() {
        this.events = SharedFlowKt.MutableSharedFlow(0, 16, BufferOverflow.DROP_OLDEST);
    }

    public final Object send(InteractionEvent event, Continuation continuation) {
        Object emit = this.events.emit(event, continuation);
        // Passes the suspension marker through unchanged so the caller suspends, and otherwise
        // reports plain completion.
        return emit == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? emit : Unit.INSTANCE;
    }

    public final void post(InteractionEvent event) {
        // Never fails while the buffer drops its oldest event on overflow.
        this.events.tryEmit(event);
    }
}

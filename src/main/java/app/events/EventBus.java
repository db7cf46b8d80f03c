package app.events;

import B1.F_2;

import c2.J_2;
import c2.K_2;

import b2.a_2;

public final class EventBus {
    public final J_2 events;

    public EventBus() {
        // There is no replay and room for 16 buffered events. When the buffer is full the oldest
        // is dropped, so emitting never waits.
        J_2 flow = K_2.a(0, 16, a_2.DROP_OLDEST);
        this.events = flow;
    }

    public final Object send(InteractionEvent event, F1.d_2 continuation) {
        Object emit = this.events.emit(event, continuation);
        return emit == G1.a_2.COROUTINE_SUSPENDED ? emit : F_2.a;
    }

    public final void post(InteractionEvent event) {
        this.events.g(event);
    }
}

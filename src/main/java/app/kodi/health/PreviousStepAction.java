/*
 * Back action for a step sequence: invoke reports the captured step minus one through
 * onStepChange, with no lower bound, so step 0 reports -1.
 */
package app.kodi.health;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PreviousStepAction implements Function0 {
    public final Function1 onStepChange;
    public final int step;

    public PreviousStepAction(int step, Function1 onStepChange) {
        this.onStepChange = onStepChange;
        this.step = step;
    }

    @Override
    public final Object invoke() {
        this.onStepChange.invoke(Integer.valueOf(this.step - 1));
        return Unit.INSTANCE;
    }
}

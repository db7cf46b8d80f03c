/*
 * Forward action for a step sequence, capturing the current step, the page list and both
 * callbacks; each invoke either finishes or advances by one.
 */
package app.kodi.health;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NextStepAction implements Function0 {
    public final int step;
    public final List pages;
    public final Function0 onFinish;
    public final Function1 onStepChange;

    public NextStepAction(int step, List pages, Function0 onFinish, Function1 onStepChange) {
        this.step = step;
        this.pages = pages;
        this.onFinish = onFinish;
        this.onStepChange = onStepChange;
    }

    @Override
    public final Object invoke() {
        // With an empty pages list the last index is -1, so step 0 never finishes and reports 1.
        int current = this.step;
        // When step equals the last index of pages, onFinish runs and no step change is reported.
        // Otherwise step 2 reports 3.
        if (current == CollectionsKt.getLastIndex(this.pages)) {
            this.onFinish.invoke();
        } else {
            this.onStepChange.invoke(Integer.valueOf(current + 1));
        }
        return Unit.INSTANCE;
    }
}

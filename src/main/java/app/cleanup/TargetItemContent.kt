package app.cleanup

import D.e0_2
import D.l_2
import D.p_2
import O1.a_2
import app.onboarding.TargetComposablesKt
import com.obteren.kodikeeper.data.KodiTarget
import p2.ItemActionLambda
import t.c_2

class TargetItemContent(
    private val targets: List<KodiTarget>,
    private val onSelect: O1.c_2<Any?, Any?>,
    private val selectedState: e0_2<*>,
) : O1.g_2 {
    override fun a(p0: Any?, p1: Comparable<*>?, p2: Any?, p3: Any?): Any? {
        val lazyItemScope = p0 as c_2
        val index = (p1 as Number).toInt()
        val composer = p2 as p_2
        val changed = (p3 as Number).toInt()
        var dirty = changed
        // The two low bits of changed describe the scope. Zero means its status is unknown, so the
        // composer is asked whether it changed.
        if ((changed and 6) == 0) {
            dirty = (if (composer.f(lazyItemScope)) 4 else 2) or changed
        }
        // Bits 4 and 5 play the same role for the index.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.d(index)) 32 else 16)
        }
        // Skip recomposition when neither the scope nor the index changed.
        if ((dirty and 0x93) == 146 && composer.z()) {
            composer.N()
        } else {
            // The index is below targets.size because the list registers exactly that many items
            // from this same list.
            val target = targets[index]
            composer.S(1552110420)
            composer.S(1158449278)
            val callback = onSelect
            var invalid = composer.f(callback) or composer.f(target)
            var nextSlotForCache = composer.I()
            val empty = l_2.a
            // The select callback is cached in a slot. It is rebuilt only when the callback or the
            // target differs, or when the slot is still empty.
            if (invalid || nextSlotForCache == empty) {
                nextSlotForCache = ItemActionLambda(callback, 2, target)
                composer.c0(nextSlotForCache)
            }
            val selectCallback = nextSlotForCache as a_2<*>
            composer.p(false)
            composer.S(1158451331)
            invalid = composer.f(target)
            nextSlotForCache = composer.I()
            // This callback is rebuilt only when the target changes; selectedState is not
            // compared.
            if (invalid || nextSlotForCache == empty) {
                nextSlotForCache = ItemActionLambda(target, 3, selectedState)
                composer.c0(nextSlotForCache)
            }
            val stateCallback = nextSlotForCache as a_2<*>
            composer.p(false)
            TargetComposablesKt.TargetListItem(target, selectCallback, stateCallback, composer, 0)
            composer.p(false)
            return Unit
        }
        return Unit
    }
}

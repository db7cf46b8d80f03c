package app.scroll;

import D.Y_2;
import D.l0_2;

import W.I_2;

import Z1.z_2;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.ScrollCaptureTarget;
import android.view.View;

import java.util.function.Consumer;

import l0.a0_2;

import app.onboarding.TargetComposablesKt;

import app.semantics.n_2;

public final class ScrollCaptureSession {
    public final l0_2 isCapturing;

    public ScrollCaptureSession() {
        Y_2 policy = Y_2.i;
        // The flag starts false. The callback receives this session and may change it.
        this.isCapturing = D.d_2.J(Boolean.FALSE, policy);
    }

    public final void registerScrollCaptureTargets(View view, n_2 semanticsOwner, F1.i_2 context, Consumer<ScrollCaptureTarget> consumer) {
        ScrollCaptureCandidate scrollCaptureCandidate;
        // Initial capacity is 16, and the collector can grow it.
        F.d_2 candidates = new F.d_2(new ScrollCaptureCandidate[16]);
        TargetComposablesKt.traverseSemanticsNodes(semanticsOwner.a(), 0, new CandidateCollector(candidates));
        // Candidates are ordered by the primary key, and the secondary key breaks ties.
        O1.c_2[] selectors = {CandidateOrder.primaryKey, CandidateOrder.secondaryKey};
        candidates.q(new E1.a_2(selectors));
        // After sorting, the last candidate is the one used.
        if (candidates.l()) {
            scrollCaptureCandidate = null;
        } else {
            Object[] items = candidates.d;
            int size = candidates.f;
            // size - 1 cannot go negative because the empty case was handled above.
            scrollCaptureCandidate = (ScrollCaptureCandidate) items[size - 1];
        }
        ScrollCaptureCandidate chosen = scrollCaptureCandidate;
        // With no candidate, no target is registered and the consumer is never called.
        if (chosen == null) {
            return;
        }
        e2.c_2 scope = z_2.a(context);
        G0.i_2 viewportBounds = chosen.viewportBounds;
        ScrollCaptureCallback callback = new ScrollCaptureCallback(chosen.node, viewportBounds, scope, this);
        a0_2 coordinates = chosen.coordinates;
        V.d_2 bounds = j0.e_2.f(coordinates).x(coordinates, true);
        // The packed long holds x in its high 32 bits and y in its low 32 bits, unpacked below.
        long topLeft = q2.d_2.d(viewportBounds.a, viewportBounds.b);
        // Float bounds are rounded to whole pixels for the Rect.
        int left = Math.round(bounds.a);
        int top = Math.round(bounds.b);
        int right = Math.round(bounds.c);
        int bottom = Math.round(bounds.d);
        Rect rect = new Rect(left, top, right, bottom);
        int x = (int) (topLeft >> 32);
        ScrollCaptureTarget target = R.a_2.c(view, rect, new Point(x, (int) (topLeft & 4294967295L)), callback);
        target.setScrollBounds(I_2.v(viewportBounds));
        consumer.accept(target);
    }
}

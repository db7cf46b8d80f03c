/*
 * A layout and pointer node for a text field: it records focus in hasFocus, forwards pointer input
 * and cancellations to one PointerInputHandlerNode that wraps a StylusPointerHandler built with
 * this node, and measures its child with extra space around it. Density and view configuration
 * changes cancel any pointer input in progress.
 */
package compose.textfield;

import app.math.Bounds;
import app.math.NoAlignmentLines;

import compose.focus.FocusEventListener;
import compose.focus.FocusSnapshot;

import compose.layout.MeasurableChild;
import compose.layout.MeasureOutcome;
import compose.layout.MeasuredPlaceable;
import compose.layout.MeasuringScope;

import compose.node.IntrinsicDefaults;
import compose.node.IntrinsicScope;
import compose.node.MeasuringNode;
import compose.node.NodeDelegator;
import compose.node.PointerHandlingNode;

import compose.placement.PlacementAction;

import compose.pointer.PointerEventData;
import compose.pointer.PointerInputHandlerNode;
import compose.pointer.PointerPass;

import kotlin.jvm.functions.Function0;

public final class TextFieldLayoutNode extends NodeDelegator implements MeasuringNode, PointerHandlingNode, FocusEventListener {
    /**
     * Mirrors the latest focus event; false until the first one arrives.
     */
    public boolean hasFocus;
    public Function0 onHandwritingStart;
    public final PointerInputHandlerNode delegate;

    public TextFieldLayoutNode(Function0 onHandwritingStart) {
        this.onHandwritingStart = onHandwritingStart;
        StylusPointerHandler handler = new StylusPointerHandler(this, null);
        PointerInputHandlerNode node = new PointerInputHandlerNode(null, null, null, handler);
        // The handler node is added as a delegate before being stored, and every pointer event and
        // cancellation below goes to this same instance.
        addDelegate(node);
        this.delegate = node;
    }

    @Override
    public void onFocusEvent(FocusSnapshot focusSnapshot) {
        this.hasFocus = focusSnapshot.isFocused();
    }

    @Override
    public void onCancelPointerInput() {
        this.delegate.onCancelPointerInput();
    }

    @Override
    public void onPointerEvent(PointerEventData event, PointerPass pass, long bounds) {
        this.delegate.onPointerEvent(event, pass, bounds);
    }

    @Override
    public boolean interceptOutOfBoundsChildEvents() {
        // Out-of-bounds child events are not intercepted by this node.
        return false;
    }

    // Measures the child with room for the handwriting bounds on every side, then reports the size without it.
    @Override
    public MeasureOutcome measure(MeasuringScope scope, MeasurableChild measurable, long constraints) {
        // Both offsets are rounded to whole pixels with the current density, so they change when
        // density does.
        int vertical = scope.roundToPx(HandwritingOffsets.verticalOffset);
        int horizontal = scope.roundToPx(HandwritingOffsets.horizontalOffset);
        long childConstraints = Bounds.offsetConstraints(horizontal * 2, vertical * 2, constraints);
        MeasuredPlaceable placeable = measurable.measure(childConstraints);
        // Example: with horizontal 10 and vertical 4 pixels, constraints are offset by 20 and 8; a
        // child measured at 300 by 60 gives a 280 by 52 node, with the placeable handed to
        // PlacementAction at offset 10, 4.
        int width = placeable.width - horizontal * 2;
        int height = placeable.height - vertical * 2;
        return scope.layout(width, height, NoAlignmentLines.INSTANCE, new PlacementAction(placeable, horizontal, vertical, 1));
    }

    @Override
    public int maxIntrinsicWidth(IntrinsicScope scope, MeasurableChild measurable, int height) {
        // All four intrinsic queries are delegated to IntrinsicDefaults with this node and its
        // child.
        return IntrinsicDefaults.maxIntrinsicWidth(this, scope, measurable, height);
    }

    @Override
    public int maxIntrinsicHeight(IntrinsicScope scope, MeasurableChild measurable, int width) {
        return IntrinsicDefaults.maxIntrinsicHeight(this, scope, measurable, width);
    }

    @Override
    public int minIntrinsicWidth(IntrinsicScope scope, MeasurableChild measurable, int height) {
        return IntrinsicDefaults.minIntrinsicWidth(this, scope, measurable, height);
    }

    @Override
    public int minIntrinsicHeight(IntrinsicScope scope, MeasurableChild measurable, int width) {
        return IntrinsicDefaults.minIntrinsicHeight(this, scope, measurable, width);
    }

    @Override
    public void onDensityChange() {
        onCancelPointerInput();
    }

    @Override
    public boolean sharePointerInputWithSiblings() {
        // Returning true lets sibling nodes also receive the pointer events this node sees.
        return true;
    }

    @Override
    public void onViewConfigurationChange() {
        onCancelPointerInput();
    }
}

/*
 * Models one anchor of a constraint widget and its link to an anchor on another widget. connect
 * and connectInternal set the target and offsets and add this anchor to the target's dependents
 * set; reset undoes that link. The dependents set lets addToSolver and hasResolvedDependents walk
 * back from a target to the anchors that point at it. Anchor types are int codes, mapped through
 * TextSizeUtil.ordinal, and isValidConnection decides which pairs may link.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class LayoutAnchor {
    /**
     * getMargin reports margin only after setMargin has set hasMargin; reset clears both.
     */
    public int margin;
    public LayoutAnchor target;
    /**
     * Anchors whose target is this one; null when there are none, and created lazily by
     * connectInternal.
     */
    public HashSet dependents = null;
    public final int type;
    public boolean hasMargin;
    public SolverVariable solverVariable;
    public int offset = 0;
    public final ConstraintWidget owner;
    /**
     * Offset used when the target's widget is gone; Integer.MIN_VALUE means none was given.
     */
    public int goneOffset = Integer.MIN_VALUE;

    /**
     * Passes Integer.MIN_VALUE as the gone offset, so getOffset never switches to a gone offset
     * for this link.
     */
    public final void connect(LayoutAnchor anchor, int margin) {
        connectInternal(anchor, margin, Integer.MIN_VALUE, false);
    }

    public final boolean connectInternal(LayoutAnchor anchor, int margin, int marginAlt, boolean forceApplyMarginAlt) {
        // A null anchor clears the link and counts as success; forceApplyMarginAlt skips the
        // isValidConnection check.
        if (anchor == null) {
            reset();
            return true;
        }
        if (!forceApplyMarginAlt && ! isValidConnection(anchor)) {
            return false;
        }
        target = anchor;
        // The set is created on first use; adding the same anchor twice leaves a single entry.
        if (target.dependents == null) {
            target.dependents = new HashSet();
        }
        if (target.dependents != null) {
            target.dependents.add(this);
        }
        offset = margin;
        goneOffset = marginAlt;
        return true;
    }

    public final void addToSolver(int optimizationLevel, LinearSystem system, ArrayList connectionStack) {

        if (dependents != null) {

            // Each dependent's owning widget is passed to AsyncExecutors.addToSolver with the same
            // level, stack and system.
            for (LayoutAnchor dependent : (HashSet<LayoutAnchor>) dependents) {
                AsyncExecutors.addToSolver(dependent.owner, optimizationLevel, connectionStack, system);
            }
        }
    }

    public final int getMargin() {
        if (!hasMargin) {
            return 0;
        }
        return margin;
    }

    public final int getOffset() {
        // Visibility 8 is the value of View.GONE. For example, with offset 16 and goneOffset 4: a
        // gone owner gives 0, a gone target widget gives 4, and otherwise the result is 16.
        if (this.owner.mVisibility == 8) {
            return 0;
        }
        if (this.goneOffset == Integer.MIN_VALUE) {
            return this.offset;
        }
        return this.target != null && this.target.owner.mVisibility == 8 ? this.goneOffset : this.offset;
    }

    public final LayoutAnchor getTarget() {
        // Maps the ordinal of this anchor's type to another anchor of the same widget. Ordinals 0
        // and 5 to 8 give null, and any other ordinal raises an AssertionError.
        switch (TextSizeUtil.ordinal(type)) {
            case 1:
            return owner.mRight;
            case 2:
            return owner.mBottom;
            case 3:
            return owner.mLeft;
            case 4:
            return owner.mTop;
            case 0:
            case 5:
            case 6:
            case 7:
            case 8:
            return null;
        }
        throw new AssertionError(TextSizeUtil.toName(type));
    }

    public final boolean hasResolvedDependents() {
        Iterator iterator;
        if (dependents == null) {
            return false;
        }
        iterator = dependents.iterator();

        LayoutAnchor dependent;
        // Returns true at the first dependent whose getTarget anchor is connected, and false when
        // the set is empty or no dependent qualifies.
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            dependent = (LayoutAnchor) iterator.next();
        } while (! dependent.getTarget().isConnected());

        return true;
    }

    public final boolean isConnected() {
        return target != null;
    }

    public final boolean isValidConnection(LayoutAnchor anchor) {
        if (anchor != null) {
            ConstraintWidget constraintWidget = anchor.owner;
            // Matching types always link, except type 6, which needs both owning widgets to have a
            // baseline.
            if (anchor.type == type) {

                if (type != 6 || (constraintWidget.hasBaseline && owner.hasBaseline)) return true;
                else return false;
            }

            // For differing types, the rule depends on this anchor's ordinal. For ordinals 1 and
            // 3, a widget that is not a DimensionConstraint accepts only types 2 and 4, and a
            // DimensionConstraint also accepts 8. For ordinals 2 and 4, the accepted types are 3
            // and 5, plus 9 for a DimensionConstraint.
            switch (TextSizeUtil.ordinal(type)) {

                case 0:
                case 7:
                case 8:
                return false;
                case 1:
                case 3: {
                    boolean isVertical;
                    isVertical = (anchor.type == 2 || anchor.type == 4);
                    if (! (constraintWidget instanceof DimensionConstraint)) return isVertical;
                    if (! isVertical && anchor.type != 8) return false;
                    break;
                }
                case 2:
                case 4: {
                    boolean isVertical;
                    isVertical = (anchor.type == 3 || anchor.type == 5);
                    if (! (constraintWidget instanceof DimensionConstraint)) return isVertical;

                    if (! isVertical && anchor.type != 9) {
                        return false;
                    }
                    break;
                }
                // Ordinal 5 accepts any type except 2 and 4; ordinal 6 accepts any type except 6,
                // 8 and 9.
                case 5: {
                    if (anchor.type != 2 && anchor.type != 4) {
                        return true;
                    }
                    return false;
                }
                case 6: {
                    if (anchor.type != 6 && anchor.type != 8 && anchor.type != 9) {
                        return true;
                    }
                    return false;
                }
                default: {
                    throw new AssertionError(TextSizeUtil.toName(type));
                }
            }
            return true;
        }
        return false;
    }

    public final void reset() {
        // Unlinks from the target's dependents and drops that set once it is empty, so null stays
        // the only empty state. This anchor's own dependents set is discarded, while those anchors
        // keep their target field.
        if (target != null && target.dependents != null) {
            target.dependents.remove(this);
            if (target.dependents.size() == 0) {
                target.dependents = null;
            }
        }
        dependents = null;
        target = null;
        offset = 0;
        goneOffset = Integer.MIN_VALUE;
        hasMargin = false;
        margin = 0;
    }

    public final void ensureSolverVariable() {
        // Reuses an existing solver variable after resetting it, rather than allocating a new one.
        if (solverVariable == null) {
            solverVariable = new SolverVariable(1);
        } else {
            solverVariable.reset();
        }
    }

    public final void setMargin(int value) {
        this.margin = value;

        this.hasMargin = true;
    }

    @Override
    public final String toString() {
        return owner.mDebugName + ':' + TextSizeUtil.toName(type);
    }

    public LayoutAnchor(ConstraintWidget ownerWidget, int anchorType) {
        owner = ownerWidget;
        type = anchorType;
    }
}

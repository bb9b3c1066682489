/*
 * Models a zero-thickness line that spans its parent and is placed by one anchor: with orientation
 * 1 it uses the left anchor and becomes a vertical line, otherwise the top anchor and a horizontal
 * line. The constructor and setOrientation make that anchor the only entry in anchors and put it
 * in every slot of allAnchors. addToSolver ties the anchor to the parent's start or end anchors,
 * and applyConstraints then copies the solved position into x or y. The dirty flag, raised by
 * setMarginValue, drives isResolved, isComplete and the fixed-value path in addToSolver, which
 * clears it.
 */
package unnamed;

public final class DimensionConstraint extends LayoutWidget {
    /**
     * Raised by setMarginValue; addToSolver clears it only once the anchor is resolved and its
     * final value has been written as an equality.
     */
    public boolean dirty;
    /**
     * -1 means unset; used only when no fixed value applies and neither margin is set.
     */
    public float dimensionRatio = -1.0f;
    /**
     * Both margins use -1 as unset; marginStart is checked first, so it wins when both are set.
     */
    public int marginStart = -1;
    public int marginEnd = -1;
    public WidgetAnchor anchor = topAnchor;
    public int orientation = 0;

    /**
     * Starts on the top anchor for the default orientation 0; filling every allAnchors slot means
     * any lookup through that array reaches this one anchor.
     */
    public DimensionConstraint() {
        this.anchors.clear();
        this.anchors.add(this.anchor);
        int length = this.allAnchors.length;
        for (int i = 0; i < length; i++) {
            this.allAnchors[i] = this.anchor;
        }
    }

    /**
     * Both this and isComplete report the dirty flag, so they are true only from setMarginValue
     * until addToSolver writes the resolved value.
     */
    @Override
    public final boolean isResolved() {
        return this.dirty;
    }

    @Override
    public final boolean isComplete() {
        return this.dirty;
    }

    /**
     * Without a parent nothing changes. Example: orientation 1, anchor solved at 120, parent
     * height 800 gives x 120, y 0 and size 0 by 800.
     */
    @Override
    public final void applyConstraints(EquationSystem equationSystem, boolean optimize) {
        if (this.parent != null) {
            int position = EquationSystem.resolvedValueOf(this.anchor);
            if (this.orientation == 1) {
                this.x = position;
                this.y = 0;
                setHeight(this.parent.getHeight());
                setWidth(0);
                return;
            }
            this.x = 0;
            this.y = position;
            setWidth(this.parent.getWidth());
            setHeight(0);
        }
    }

    /**
     * The value goes onto the anchor, not into marginStart or marginEnd.
     */
    public final void setMarginValue(int value) {
        this.anchor.setMargin(value);
        this.dirty = true;
    }

    /**
     * An unchanged value is ignored; otherwise anchors and allAnchors are rebuilt around the new
     * anchor as in the constructor.
     */
    public final void setOrientation(int i) {
        if (this.orientation != i) {
            this.orientation = i;
            this.anchors.clear();
            this.anchor = this.orientation == 1 ? this.leftAnchor : this.topAnchor;
            this.anchors.add(this.anchor);
            WidgetAnchor[] widgetAnchors = this.allAnchors;
            int length = widgetAnchors.length;
            for (int i2 = 0; i2 < length; i2++) {
                widgetAnchors[i2] = this.anchor;
            }
        }
    }

    /**
     * By default parent anchor types 2 and 4 and behaviour slot 0 are used, switching to types 3
     * and 5 and slot 1 for orientation 0; wrapContent holds when that slot equals 2, and only then
     * are greater-than constraints against the parent's start or end added.
     */
    @Override
    public final void addToSolver(EquationSystem equationSystem, boolean optimize) {
        if (this.parent != null) {
            WidgetAnchor startAnchor = this.parent.getAnchor(2);
            WidgetAnchor endAnchor = this.parent.getAnchor(4);
            boolean wrapContent = false;
            if (this.parent != null && this.parent.dimensionBehaviors[0] == 2) {
                wrapContent = true;
            }
            if (this.orientation == 0) {
                startAnchor = this.parent.getAnchor(3);
                endAnchor = this.parent.getAnchor(5);
                wrapContent = this.parent != null && this.parent.dimensionBehaviors[1] == 2;
            }
            // The branches are exclusive and tried in order: a fixed resolved value, then
            // marginStart, marginEnd and the ratio; with none set nothing is added.
            if (this.dirty && this.anchor.resolved) {
                EquationVariable anchorVar = equationSystem.variableFor(this.anchor);
                equationSystem.addEquality(anchorVar, this.anchor.getFinalValue());
                if (this.marginStart != -1) {
                    if (wrapContent) {
                        equationSystem.addGreaterThan(equationSystem.variableFor(endAnchor), anchorVar, 0, 5);
                    }
                } else if (this.marginEnd != -1 && wrapContent) {
                    EquationVariable endVar = equationSystem.variableFor(endAnchor);
                    equationSystem.addGreaterThan(anchorVar, equationSystem.variableFor(startAnchor), 0, 5);
                    equationSystem.addGreaterThan(endVar, anchorVar, 0, 5);
                }
                this.dirty = false;
            } else if (this.marginStart != -1) {
                EquationVariable anchorVar2 = equationSystem.variableFor(this.anchor);
                equationSystem.addOffsetEquality(anchorVar2, equationSystem.variableFor(startAnchor), this.marginStart, 8);
                if (wrapContent) {
                    equationSystem.addGreaterThan(equationSystem.variableFor(endAnchor), anchorVar2, 0, 5);
                }
            } else if (this.marginEnd != -1) {
                EquationVariable anchorVar3 = equationSystem.variableFor(this.anchor);
                EquationVariable endVar2 = equationSystem.variableFor(endAnchor);
                // The margin is passed negated, so marginEnd 16 becomes an offset of -16 from the
                // parent's end anchor.
                equationSystem.addOffsetEquality(anchorVar3, endVar2, -this.marginEnd, 8);
                if (wrapContent) {
                    equationSystem.addGreaterThan(anchorVar3, equationSystem.variableFor(startAnchor), 0, 5);
                    equationSystem.addGreaterThan(endVar2, anchorVar3, 0, 5);
                }
            } else if (this.dimensionRatio != -1.0f) {
                EquationVariable anchorVar4 = equationSystem.variableFor(this.anchor);
                EquationVariable endVar3 = equationSystem.variableFor(endAnchor);
                float f = this.dimensionRatio;
                // The row weights this anchor by -1 and the parent's end anchor by the ratio; the
                // start anchor takes no part.
                EquationRow row = equationSystem.createRow();
                row.variables.add(anchorVar4, -1.0f);
                row.variables.add(endVar3, f);
                equationSystem.addRow(row);
            }
        }
    }

    @Override
    public final boolean isAnchorOnly() {
        return true;
    }

    // Anchor types 1 and 3 match orientation 1, types 2 and 4 match orientation 0.
    @Override
    public final WidgetAnchor getAnchor(int i) {
        switch (AnchorTypes.ordinal(i)) {
            case 1:
            case 3:
                if (this.orientation == 1) {
                    return this.anchor;
                }
                return null;
            case 2:
            case 4:
                if (this.orientation == 0) {
                    return this.anchor;
                }
                return null;
            default:
                return null;
        }
    }
}

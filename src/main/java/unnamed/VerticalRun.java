/*
 * Works out a widget's vertical placement through four DependencyNodes: start (h), end (i),
 * baseline (k) and the size node (e). d() links each node to an anchor target or to the parent's
 * nodes, and it resolves fixed or parent-derived sizes right away. a(...) then computes sizes from
 * a ratio or from the parent, and places start and end between their targets using a bias. e()
 * copies a resolved start into the widget. m() and f() clear node state, at two levels of depth.
 */
package unnamed;

import java.util.ArrayList;

public final class VerticalRun extends tt1 {
    /**
     * Baseline node. It is linked to start with offset a0 when the widget's E is true, or it takes
     * the baseline anchor's target in d().
     */
    public DependencyNode k;
    /**
     * Created in d() only when the widget's E is true. It is passed to c(...) when the baseline
     * depends on start.
     */
    public wb l;

    /**
     * Light reset: clears g on the run, calls c() and clears j on start, end and baseline. The
     * size node only has j cleared, so unlike f() its c() is not called.
     */
    public final void m() {
        this.g = false;
        DependencyNode dependencyNode = this.h;
        dependencyNode.c();
        dependencyNode.j = false;
        DependencyNode dependencyNode2 = this.i;
        dependencyNode2.c();
        dependencyNode2.j = false;
        DependencyNode dependencyNode3 = this.k;
        dependencyNode3.c();
        dependencyNode3.j = false;
        this.e.j = false;
    }

    /**
     * When TextSizeUtil.ordinal(j) is 3, this only calls l(...) with the widget's J, L and 1.
     * Otherwise it may first size the size node, then fill in whichever of start, end and size is
     * still unresolved.
     */
    @Override
    public final void a(dw dependency) {
        if (TextSizeUtil.ordinal(j) != 3) {
            yw dimension = this.e;
            if (dimension.c && !dimension.j && d == 3) {
                ConstraintWidget constraintWidget = this.b;
                int ratioMode = constraintWidget.s;
                // The size changes here only if the size node has c set, j not yet set, and d is
                // 3. An s of 3 derives the size from the other run's size node and W. An s of 2
                // (the else branch) uses the parent. Any other s leaves it alone.
                if (ratioMode != 2) {
                    if (ratioMode == 3) {
                        DependencyNode otherDimension = constraintWidget.d.e;
                        if (otherDimension.j) {
                            int ratioSide = constraintWidget.X;
                            int size;
                            // X picks the formula: 0 multiplies by W, -1 or 1 divide by W, and any
                            // other value gives 0. Adding 0.5 before the int cast rounds to
                            // nearest: for example 200 / 1.5 + 0.5 = 133.83, which becomes 133.
                            if (ratioSide != -1) {
                                if (ratioSide == 0) {
                                    size = (int) (otherDimension.g * constraintWidget.W + 0.5F);
                                } else if (ratioSide != 1) {
                                    size = 0;
                                } else {
                                    size = (int) (otherDimension.g / constraintWidget.W + 0.5F);
                                }
                            } else {
                                size = (int) (otherDimension.g / constraintWidget.W + 0.5F);
                            }
                            dimension.d(size);
                        }
                    }
                } else {
                    // With no parent, or a parent size not yet resolved, nothing is set. A parent
                    // resolved at 400 with z 0.25 gives 400 * 0.25 + 0.5 = 100.5, cast to 100.
                    ConstraintWidget parent = constraintWidget.T;
                    if (parent != null) {
                        DependencyNode parentDimension = parent.e.e;
                        if (parentDimension.j) {
                            dimension.d((int) (parentDimension.g * constraintWidget.z + 0.5F));
                        }
                    }
                }
            }
            DependencyNode start = this.h;
            ArrayList startTargets = start.l;
            if (start.c) {
                DependencyNode end = this.i;
                ArrayList endTargets = end.l;
                // Continues only when both start and end have c set and at least one of start, end
                // and size still lacks j.
                if (end.c && (!start.j || !end.j || !dimension.j)) {
                    if (!dimension.j && d == 3) {
                        ConstraintWidget constraintWidget = this.b;
                        // With r 0 and y() false, the size is the gap between the two targets. A
                        // start target of 100 with f 8 and an end target of 500 with f -8 give
                        // start 108, end 492 and size 384. This relies on each target list holding
                        // at least one node.
                        if (constraintWidget.r == 0 && !constraintWidget.y()) {
                            DependencyNode startTarget = (DependencyNode) startTargets.get(0);
                            DependencyNode endTarget = (DependencyNode) endTargets.get(0);
                            int startValue = startTarget.g + start.f;
                            int endValue = endTarget.g + end.f;
                            start.d(startValue);
                            end.d(endValue);
                            dimension.d(endValue - startValue);
                            return;
                        }
                    }
                    // With a equal to 1, the size becomes the smaller of the available gap and m.
                    // A gap of 384 with m 300 resolves to 300; a gap of 250 resolves to 250.
                    if (!dimension.j && d == 3 && a == 1 && startTargets.size() > 0 && endTargets.size() > 0) {
                        DependencyNode startTarget = (DependencyNode) startTargets.get(0);
                        DependencyNode endTarget = (DependencyNode) endTargets.get(0);
                        int startValue = startTarget.g + start.f;
                        int available = endTarget.g + end.f - startValue;
                        int wrapValue = dimension.m;
                        if (available < wrapValue) {
                            dimension.d(available);
                        } else {
                            dimension.d(wrapValue);
                        }
                    }
                    // Once the size is resolved, start is placed by bias inside the free space and
                    // end sits at start plus size. With targets 0 and 500, zero offsets, size 300
                    // and bias e0 0.3: (500 - 0 - 300) * 0.3 + 0.5 = 60.5, so start is 60 and end
                    // is 360.
                    if (dimension.j && startTargets.size() > 0 && endTargets.size() > 0) {
                        DependencyNode startTarget = (DependencyNode) startTargets.get(0);
                        DependencyNode endTarget = (DependencyNode) endTargets.get(0);
                        int startPosition = startTarget.g;
                        int startValue = start.f + startPosition;
                        int endPosition = endTarget.g;
                        int endValue = end.f + endPosition;
                        float bias = this.b.e0;
                        // When both sides point at the same node, bias is forced to 0.5 and the
                        // raw positions are used without f offsets, centring on that node. A node
                        // at 200 with size 100 gives (0 - 100) * 0.5 + 200.5 = 150.5, so start is
                        // 150.
                        if (startTarget == endTarget) {
                            bias = 0.5F;
                        } else {
                            startPosition = startValue;
                            endPosition = endValue;
                        }
                        start.d((int) ((endPosition - startPosition - dimension.g) * bias + (startPosition + 0.5F)));
                        end.d(start.g + dimension.g);
                    }
                }
            }
            return;
        }
        ConstraintWidget constraintWidget = this.b;
        l(constraintWidget.J, constraintWidget.L, 1);
    }

    /**
     * Sets up links for this run. If the widget's a is set, the size node is first resolved to
     * k(). While the size lacks j, d is copied from p0[1] and the size may be resolved from the
     * parent or from k(). The anchors then decide how start, end and baseline are linked: via
     * tt1.b with an offset, or via c(...) against another node. If the size node's l stays empty,
     * its c is set at the end.
     */
    @Override
    public final void d() {
        DependencyNode baseline = this.k;
        ConstraintWidget constraintWidget = this.b;
        yw dimension = this.e;
        if (constraintWidget.a) {
            dimension.d(constraintWidget.k());
        }
        boolean resolved = dimension.j;
        ArrayList dependencies = dimension.k;
        ArrayList targets = dimension.l;
        DependencyNode end = this.i;
        DependencyNode start = this.h;
        if (!resolved) {
            this.d = this.b.p0[1];
            if (this.b.E) {
                this.l = new wb(this);
            }
            int behavior = this.d;
            if (behavior != 3) {
                // When d is 4 and the parent's p0[1] is 1, the size is the parent's k() minus
                // J.e() and L.e(), e.g. 600 - 16 - 24 = 560. Start and end are tied to the
                // parent's h and i with those amounts, the end amount negated, and the method
                // returns.
                if (behavior == 4) {
                    ConstraintWidget parent = this.b.T;
                    if (parent != null && parent.p0[1] == 1) {
                        int size = parent.k() - this.b.J.e() - this.b.L.e();
                        tt1.b(start, parent.e.h, this.b.J.e());
                        tt1.b(end, parent.e.i, -this.b.L.e());
                        dimension.d(size);
                        return;
                    }
                }
                if (behavior == 1) {
                    dimension.d(this.b.k());
                }
            }
        } else if (this.d == 4) {
            ConstraintWidget parent = this.b.T;
            if (parent != null && parent.p0[1] == 1) {
                tt1.b(start, parent.e.h, this.b.J.e());
                tt1.b(end, parent.e.i, -this.b.L.e());
                return;
            }
        }
        // Read again instead of reusing resolved, because the code above may have called
        // dimension.d(...).
        boolean resolvedNow = dimension.j;
        // This path runs only when the widget's a is also set; otherwise control falls through to
        // the general linking below. Anchors are tried in order: top and bottom, top only, bottom
        // only, baseline, then the parent fallback. The first match returns, so later cases are
        // skipped.
        if (resolvedNow) {
            ConstraintWidget widget = this.b;
            if (widget.a) {
                ConstraintAnchor[] anchors = widget.Q;
                ConstraintAnchor topAnchor = anchors[2];
                ConstraintAnchor topTarget = topAnchor.f;
                if (topTarget != null && anchors[3].f != null) {
                    // With y() true, only the f offsets of start and end are stored and no link to
                    // a target is made.
                    if (widget.y()) {
                        start.f = this.b.Q[2].e();
                        end.f = -this.b.Q[3].e();
                    } else {
                        DependencyNode topNode = tt1.h(this.b.Q[2]);
                        if (topNode != null) {
                            tt1.b(start, topNode, this.b.Q[2].e());
                        }
                        DependencyNode bottomNode = tt1.h(this.b.Q[3]);
                        if (bottomNode != null) {
                            tt1.b(end, bottomNode, -this.b.Q[3].e());
                        }
                        start.b = true;
                        end.b = true;
                    }
                    if (this.b.E) {
                        tt1.b(baseline, start, this.b.a0);
                    }
                    return;
                }
                if (topTarget != null) {
                    DependencyNode target = tt1.h(topAnchor);
                    if (target != null) {
                        tt1.b(start, target, this.b.Q[2].e());
                        tt1.b(end, start, dimension.g);
                        if (this.b.E) {
                            tt1.b(baseline, start, this.b.a0);
                        }
                    }
                    return;
                }
                ConstraintAnchor bottomAnchor = anchors[3];
                if (bottomAnchor.f != null) {
                    DependencyNode target = tt1.h(bottomAnchor);
                    if (target != null) {
                        tt1.b(end, target, -this.b.Q[3].e());
                        // Mirror of the top-only case: end takes the bottom target, and start is
                        // linked back from end by the negated size.
                        tt1.b(start, end, -dimension.g);
                    }
                    if (this.b.E) {
                        tt1.b(baseline, start, this.b.a0);
                    }
                    return;
                }
                ConstraintAnchor baselineAnchor = anchors[4];
                if (baselineAnchor.f != null) {
                    DependencyNode target = tt1.h(baselineAnchor);
                    if (target != null) {
                        tt1.b(baseline, target, 0);
                        // Start is linked to the baseline with -a0, so here the baseline is placed
                        // first and start is derived from it.
                        tt1.b(start, baseline, -this.b.a0);
                        tt1.b(end, start, dimension.g);
                    }
                    return;
                }
                // Fallback: applies only when the widget is not a ua0, has a parent, and i(7) has
                // no target. Start is then linked to the parent's h with s().
                if (!(widget instanceof ua0) && widget.T != null && widget.i(7).f == null) {
                    tt1.b(start, this.b.T.e.h, this.b.s());
                    tt1.b(end, start, dimension.g);
                    if (this.b.E) {
                        tt1.b(baseline, start, this.b.a0);
                    }
                }
                return;
            }
        }
        // Unresolved with d 3: the size node is made to depend on another size node, registers
        // itself in that node's k list, and adds start and end to its own k list. With s 3 that
        // node belongs to the widget's d run, unless y() is true or r is 3. With s 2 it belongs to
        // the parent. Every other case calls dimension.b(this).
        if (!resolvedNow && this.d == 3) {
            ConstraintWidget widget = this.b;
            int ratioMode = widget.s;
            if (ratioMode != 2) {
                if (ratioMode == 3 && !widget.y()) {
                    if (this.b.r != 3) {
                        DependencyNode otherDimension = this.b.d.e;
                        targets.add(otherDimension);
                        otherDimension.k.add(dimension);
                        dimension.b = true;
                        dependencies.add(start);
                        dependencies.add(end);
                    }
                }
            } else {
                ConstraintWidget parent = widget.T;
                if (parent != null) {
                    DependencyNode parentDimension = parent.e.e;
                    targets.add(parentDimension);
                    parentDimension.k.add(dimension);
                    dimension.b = true;
                    dependencies.add(start);
                    dependencies.add(end);
                }
            }
        } else {
            dimension.b(this);
        }
        ConstraintWidget widget = this.b;
        ConstraintAnchor[] anchors = widget.Q;
        ConstraintAnchor topAnchor = anchors[2];
        ConstraintAnchor topTarget = topAnchor.f;
        // Same anchor order as the resolved path, but end and baseline go through c(...) against
        // the size node or l, so their values come later. With both top and bottom targets and y()
        // false, this run is added to both anchor nodes and j is set to 4.
        if (topTarget != null && anchors[3].f != null) {
            if (widget.y()) {
                start.f = this.b.Q[2].e();
                end.f = -this.b.Q[3].e();
            } else {
                DependencyNode topNode = tt1.h(this.b.Q[2]);
                DependencyNode bottomNode = tt1.h(this.b.Q[3]);
                if (topNode != null) {
                    topNode.b(this);
                }
                if (bottomNode != null) {
                    bottomNode.b(this);
                }
                this.j = 4;
            }
            if (this.b.E) {
                c(baseline, start, 1, this.l);
            }
        } else if (topTarget != null) {
            DependencyNode target = tt1.h(topAnchor);
            if (target != null) {
                tt1.b(start, target, this.b.Q[2].e());
                c(end, start, 1, dimension);
                if (this.b.E) {
                    c(baseline, start, 1, this.l);
                }
                // When d is 3, W is above 0 and the other run's d is also 3, the two size nodes
                // are linked both ways. This size joins that run's size k list, that size goes
                // into targets, and this size's a points back to this run. The same block repeats
                // in the parent fallback below.
                if (this.d == 3) {
                    ConstraintWidget ratioWidget = this.b;
                    if (ratioWidget.W > 0.0F) {
                        tt1 horizontalRun = ratioWidget.d;
                        if (horizontalRun.d == 3) {
                            horizontalRun.e.k.add(dimension);
                            targets.add(this.b.d.e);
                            dimension.a = this;
                        }
                    }
                }
            }
        } else {
            ConstraintAnchor bottomAnchor = anchors[3];
            if (bottomAnchor.f != null) {
                DependencyNode target = tt1.h(bottomAnchor);
                if (target != null) {
                    tt1.b(end, target, -this.b.Q[3].e());
                    c(start, end, -1, dimension);
                    if (this.b.E) {
                        c(baseline, start, 1, this.l);
                    }
                }
            } else {
                ConstraintAnchor baselineAnchor = anchors[4];
                if (baselineAnchor.f != null) {
                    DependencyNode target = tt1.h(baselineAnchor);
                    if (target != null) {
                        tt1.b(baseline, target, 0);
                        c(start, baseline, -1, this.l);
                        c(end, start, 1, dimension);
                    }
                } else if (!(widget instanceof ua0)) {
                    ConstraintWidget parent = widget.T;
                    if (parent != null) {
                        tt1.b(start, parent.e.h, widget.s());
                        c(end, start, 1, dimension);
                        if (this.b.E) {
                            c(baseline, start, 1, this.l);
                        }
                        if (this.d == 3) {
                            ConstraintWidget ratioWidget = this.b;
                            if (ratioWidget.W > 0.0F) {
                                tt1 horizontalRun = ratioWidget.d;
                                if (horizontalRun.d == 3) {
                                    horizontalRun.e.k.add(dimension);
                                    targets.add(this.b.d.e);
                                    dimension.a = this;
                                }
                            }
                        }
                    }
                }
            }
        }
        // An empty targets list sets c on the size node; a(...) checks c before any ratio or
        // parent sizing.
        if (targets.size() == 0) {
            dimension.c = true;
        }
    }

    /**
     * Copies start's g into the widget's Z, only once start has j set; otherwise Z keeps its old
     * value.
     */
    @Override
    public final void e() {
        DependencyNode dependencyNode = this.h;
        if (dependencyNode.j) {
            this.b.Z = dependencyNode.g;
        }
    }

    /**
     * Full reset: drops c and calls c() on all four nodes, the size node included, unlike m(). It
     * also clears g.
     */
    @Override
    public final void f() {
        this.c = null;
        this.h.c();
        this.i.c();
        this.k.c();
        this.e.c();
        this.g = false;
    }

    /**
     * False only when d is 3 and s is non-zero; any other d gives true.
     */
    @Override
    public final boolean k() {
        return d != 3 || b.s == 0;
    }

    @Override
    public final String toString() {
        return "VerticalRun " + b.h0;
    }

    public VerticalRun(ConstraintWidget constraintWidget) {
        super(constraintWidget);
    }
}

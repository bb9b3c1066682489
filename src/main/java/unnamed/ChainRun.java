/*
 * Resolves the position of a ChainLayout in the dependency-node graph from the edges of its
 * elements. addDependencies wires the node to one edge of each counted element and to the layout's
 * own start and end on the matching axis. applyToWidget then resolves the node to the smallest or
 * largest element edge plus padding, and updateDimension writes that to x or y.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class ChainRun extends MediaSource {
    @Override
    public final void applyToWidget(SolverPass val) {
        // The cast is unchecked, so this needs a ChainLayout widget, the case addDependencies
        // wires up.
        ChainLayout base = (ChainLayout)this.widget;
        int orientation = base.chainMode;
        int colors = -1;
        int y = 0;


        DependencyNode node = this.node;
        int x;
        // One pass takes the minimum, with -1 meaning none yet, and the maximum, floored at 0, of
        // the dependency values.
        for(Iterator paramsIt = node.dependencies.iterator(); paramsIt.hasNext(); y = Math.max(y, x)) {
            DependencyNode dependency = (DependencyNode) paramsIt.next();
            x = dependency.value;
            if (colors == -1 || x < colors) {
                colors = x;
            }
        }

        // Modes 0 and 2 collect start edges and take the minimum, while other modes take the
        // maximum. For values 10, 40, 25 and padding 5, mode 0 resolves to 15 and mode 1 to 45;
        // with no dependencies, mode 0 gets padding minus 1.
        if (orientation != 0 && orientation != 2) {
            node.resolve(y + base.padding);
        } else {
            node.resolve(colors + base.padding);
        }
    }

    @Override
    public final void addDependencies() {
        ConstraintWidget widget = this.widget;
        if (widget instanceof ChainLayout) {
            // The node is marked resolved before any value is set, and a chainMode outside 0 to 3
            // gets no links.
            this.node.resolved = true;
            ArrayList dependencies = this.node.dependencies;
            ChainLayout base = (ChainLayout) widget;
            int orientation = base.chainMode;
            boolean stubs = base.includeGone;
            int i;
            if (orientation != 0) {
                DependencyNode source;
                if (orientation == 1) {
                    this.node.type = 5;
                    i = 0;

                    for (; i < base.elementCount; ++i) {
                        ConstraintWidget r_element = base.elements[i];
                        // Elements with visibility 8 are left out unless includeGone is set. Mode
                        // 1 collects horizontal end edges, mode 2 vertical starts and mode 3
                        // vertical ends.
                        if (stubs || r_element.visibility != 8) {
                            source = r_element.horizontalRun.end;
                            source.dependents.add(this.node);
                            dependencies.add(source);
                        }
                    }

                    // The layout's own start and end are made to depend on this node.
                    this.addDependency(this.widget.horizontalRun.start);
                    this.addDependency(this.widget.horizontalRun.end);
                } else if (orientation == 2) {
                    this.node.type = 6;
                    i = 0;

                    for (; i < base.elementCount; ++i) {
                        ConstraintWidget r_element = base.elements[i];
                        if (stubs || r_element.visibility != 8) {
                            source = r_element.verticalRun.start;
                            source.dependents.add(this.node);
                            dependencies.add(source);
                        }
                    }

                    this.addDependency(this.widget.verticalRun.start);
                    this.addDependency(this.widget.verticalRun.end);
                } else if (orientation == 3) {
                    this.node.type = 7;
                    i = 0;

                    for (; i < base.elementCount; ++i) {
                        ConstraintWidget r_element = base.elements[i];
                        if (stubs || r_element.visibility != 8) {
                            source = r_element.verticalRun.end;
                            source.dependents.add(this.node);
                            dependencies.add(source);
                        }
                    }

                    this.addDependency(this.widget.verticalRun.start);
                    this.addDependency(this.widget.verticalRun.end);
                }
            } else {
                this.node.type = 4;

                for (i = 0; i < base.elementCount; ++i) {
                    ConstraintWidget r_element = base.elements[i];
                    if (stubs || r_element.visibility != 8) {
                        DependencyNode source = r_element.horizontalRun.start;
                        source.dependents.add(this.node);
                        dependencies.add(source);
                    }
                }

                this.addDependency(this.widget.horizontalRun.start);
                this.addDependency(this.widget.horizontalRun.end);
            }
        }
    }

    @Override
    public final void updateDimension() {
        ConstraintWidget widget = this.widget;
        if (widget instanceof ChainLayout) {
            int orientation = ((ChainLayout) widget).chainMode;
            // Modes 0 and 1 are horizontal and write x, and every other value writes y.
            if (orientation == 0 || orientation == 1) {
                this.widget.x = this.node.value;
            } else {
                this.widget.y = this.node.value;
            }
        }

    }

    @Override
    public final void resetChain() {
        this.runnable = null;
        this.node.reset();
    }

    @Override
    public final boolean supportsWrap() {
        return false;
    }

    /**
     * Makes the given node depend on this one by linking both ways: it becomes a dependent here
     * and lists this node among its dependencies.
     */
    public final void addDependency(DependencyNode dependency) {
        DependencyNode source = this.node;
        source.dependents.add(dependency);
        dependency.dependencies.add(source);
    }

    public ChainRun(ConstraintWidget constraintWidget) {
        super(constraintWidget);
    }
}

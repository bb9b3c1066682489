/*
 * A transition made of child transitions that run either all at once or one after another,
 * depending on playTogether. Settings applied to the set are forwarded to every current child and
 * recorded as bits in changeFlags. addTransition replays the recorded settings, so a child added
 * later ends up configured like the earlier ones. Capture, target add and remove, cloning and the
 * description string walk the children in list order. B starts the children, attaching a
 * CounterAction to each one and setting pendingCount to the child count.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;

public class TransitionSet2 extends Transition {
    /**
     * Set to the number of children when the set starts.
     */
    public int pendingCount;
    /**
     * Reusable array for snapshotting the children in A and d; it is null while one of those calls
     * is using it.
     */
    public Transition[] transitionsCopy;
    /**
     * Children in play order for sequential mode; each child's k points back to this set.
     */
    public ArrayList transitions = new ArrayList<>();
    /**
     * True starts every child at once; false chains each child to follow the one before it.
     */
    public boolean playTogether = true;
    public boolean started = false;
    // bit flags of the settings that are passed on to every child transition
    public int changeFlags = 0;

    @Override
    public final void A(View view) {
        super.A(view);
        Transition[] transitionArr = this.transitionsCopy;
        this.transitionsCopy = null;
        if (transitionArr == null) {
            transitionArr = new Transition[this.transitions.size()];
        }
        Transition[] copy = (Transition[]) this.transitions.toArray(transitionArr);
        int size = this.transitions.size();
        for (int i = 0; i < size; i++) {
            copy[i].A(view);
        }
        Arrays.fill(copy, (Object) null);
        this.transitionsCopy = copy;
    }

    @Override
    public final void B() {
        if (this.transitions.isEmpty()) {
            I();
            n();
            return;
        }
        // Every child gets a CounterAction targeting this set, and pendingCount starts at the
        // child count, for example 3 for 3 children.
        CounterAction counterAction = new CounterAction();
        counterAction.target = this;
        for (Transition t : (ArrayList<Transition>) this.transitions) {
            t.a(counterAction);
        }
        this.pendingCount = this.transitions.size();
        if (this.playTogether) {
            for (Transition t2 : (ArrayList<Transition>) this.transitions) {
                t2.B();
            }
            return;
        }
        // In sequence, each child gets a CounterAction holding the next child, so child 0 leads to
        // child 1 and so on; only the first child is started here.
        for (int i = 1; i < this.transitions.size(); i++) {
            ArrayList arrayList = this.transitions;
            ((Transition) arrayList.get(i - 1)).a(new CounterAction((Transition) arrayList.get(i)));
        }
        Transition t3 = (Transition) this.transitions.get(0);
        if (t3 != null) {
            t3.B();
        }
    }

    @Override
    public final void C(long j) {
        this.c = j;
        // A negative value is stored on the set but not pushed to the children, and addTransition
        // keeps the same rule.
        if (this.c >= 0 && this.transitions != null) {
            int size = this.transitions.size();
            for (int i = 0; i < size; i++) {
                ((Transition) this.transitions.get(i)).C(j);
            }
        }
    }

    @Override
    public final void D(CallableRunner runner) {
        this.x = runner;
        this.changeFlags |= 8;
        int size = this.transitions.size();
        for (int i = 0; i < size; i++) {
            ((Transition) this.transitions.get(i)).D(runner);
        }
    }

    @Override
    public final void E(TimeInterpolator timeInterpolator) {
        this.changeFlags |= 1;
        if (this.transitions != null) {
            int size = this.transitions.size();
            for (int i = 0; i < size; i++) {
                ((Transition) this.transitions.get(i)).E(timeInterpolator);
            }
        }
        // E forwards to the children first and stores d afterwards; replay in addTransition reads
        // d, so it uses the latest interpolator.
        this.d = timeInterpolator;
    }

    @Override
    public final void F(ExceptionHandlerKey exceptionHandlerKey) {
        super.F(exceptionHandlerKey);
        this.changeFlags |= 4;
        if (this.transitions != null) {
            for (int i = 0; i < this.transitions.size(); i++) {
                ((Transition) this.transitions.get(i)).F(exceptionHandlerKey);
            }
        }
    }

    @Override
    public final void G() {
        this.changeFlags |= 2;
        int size = this.transitions.size();
        for (int i = 0; i < size; i++) {
            ((Transition) this.transitions.get(i)).G();
        }
    }

    @Override
    public final void H(long j) {
        // H is not forwarded; m adds this value to each child's b when creating animators.
        this.b = j;
    }

    @Override
    public final String J(String str) {
        String describe = super.J(str);
        for (int i = 0; i < this.transitions.size(); i++) {
            // Each child's description is indented two more spaces and placed on its own line
            // below the set's own description.
            describe = new StringBuilder(describe).append("\n").append(((Transition) this.transitions.get(i)).J(str.concat("  "))).toString();
        }
        return describe;
    }

    public final void addTransition(Transition transition) {
        this.transitions.add(transition);
        // k links the child to this set, the same back link that clone sets on copied children.
        transition.k = this;
        long j = this.c;
        if (j >= 0) {
            transition.C(j);
        }
        // Bits map as 1 for E with d, 2 for G, 4 for F with y and 8 for D with x. A bit is set
        // only once the matching method has run on the set, and children present then already
        // received the value directly.
        if ((this.changeFlags & 1) != 0) {
            transition.E(this.d);
        }
        if ((this.changeFlags & 2) != 0) {
            transition.G();
        }
        if ((this.changeFlags & 4) != 0) {
            transition.F(this.y);
        }
        if ((this.changeFlags & 8) != 0) {
            transition.D(this.x);
        }
    }

    @Override
    public final void b(View view) {
        for (int i = 0; i < this.transitions.size(); i++) {
            ((Transition) this.transitions.get(i)).b(view);
        }
        // The view is forwarded to every child and also kept in the set's own h list; z undoes
        // both steps.
        this.h.add(view);
    }

    @Override
    public final void d() {
        super.d();
        Transition[] transitionArr = this.transitionsCopy;
        this.transitionsCopy = null;
        if (transitionArr == null) {
            transitionArr = new Transition[this.transitions.size()];
        }
        Transition[] copy = (Transition[]) this.transitions.toArray(transitionArr);
        int size = this.transitions.size();
        for (int i = 0; i < size; i++) {
            copy[i].d();
        }
        Arrays.fill(copy, (Object) null);
        this.transitionsCopy = copy;
    }

    @Override
    public final void e(TransitionValues transitionValues) {
        View view = transitionValues.b;
        // Values are captured only for views this set targets, and then only by children that also
        // target the view; each such child is added to transitionValues.c.
        if (u(view)) {
            for (Transition t : (ArrayList<Transition>) this.transitions) {
                if (t.u(view)) {
                    t.e(transitionValues);
                    transitionValues.c.add(t);
                }
            }
        }
    }

    @Override
    public final void g(TransitionValues transitionValues) {
        // Unlike e and h, g is forwarded to every child without a target check.
        int size = this.transitions.size();
        for (int i = 0; i < size; i++) {
            ((Transition) this.transitions.get(i)).g(transitionValues);
        }
    }

    @Override
    public final void h(TransitionValues transitionValues) {
        View view = transitionValues.b;
        // Same filtering as e, applied to the other capture pass.
        if (u(view)) {
            for (Transition t : (ArrayList<Transition>) this.transitions) {
                if (t.u(view)) {
                    t.h(transitionValues);
                    transitionValues.c.add(t);
                }
            }
        }
    }

    @Override
    public final Transition clone() {
        TransitionSet2 transitionSet = (TransitionSet2) super.clone();
        // The clone gets its own list of cloned children, each linked back to the clone, so
        // changing one set's children leaves the other set's children alone.
        transitionSet.transitions = new ArrayList<>();
        int size = this.transitions.size();
        for (int i = 0; i < size; i++) {
            Transition clone = ((Transition) this.transitions.get(i)).clone();
            transitionSet.transitions.add(clone);
            clone.k = transitionSet;
        }
        return transitionSet;
    }

    @Override
    public final void m(ViewGroup viewGroup, ProPttClient transitionValues, ProPttClient transitionValues2, ArrayList arrayList, ArrayList arrayList2) {
        long j = this.b;
        int size = this.transitions.size();
        for (int i = 0; i < size; i++) {
            Transition transition = (Transition) this.transitions.get(i);
            // A positive b on the set is added to each child's b: every child in together mode,
            // only the first in sequence. For example, set 100 and child 50 give 150, and child 0
            // gives 100.
            if (j > 0 && (this.playTogether || i == 0)) {
                long j2 = transition.b;
                if (j2 > 0) {
                    transition.H(j2 + j);
                } else {
                    transition.H(j);
                }
            }
            transition.m(viewGroup, transitionValues, transitionValues2, arrayList, arrayList2);
        }
    }

    @Override
    public final void x(ViewGroup viewGroup) {
        super.x(viewGroup);
        int size = this.transitions.size();
        for (int i = 0; i < size; i++) {
            ((Transition) this.transitions.get(i)).x(viewGroup);
        }
    }

    @Override
    public final Transition y(TransitionListener listener) {
        super.y(listener);
        return this;
    }

    @Override
    public final void z(View view) {
        for (int i = 0; i < this.transitions.size(); i++) {
            ((Transition) this.transitions.get(i)).z(view);
        }
        this.h.remove(view);
    }
}

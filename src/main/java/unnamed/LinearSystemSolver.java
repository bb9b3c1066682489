/*
 * Goal row of a linear solver that holds its variables in a growable array. Each variable carries
 * nine strength values, compared from index 8 down so that higher indices dominate.
 * applyRowConstraint folds another row into this goal by scaled strengths, adding and removing
 * variables. selectEnteringVariable picks the variable whose strength vector is most negative. The
 * shared cursor is rebound to each variable as it is visited.
 */
package unnamed;

import java.util.Arrays;

/**
 * Goal row that keeps its variables in an array and picks the entering variable by comparing their strength
 * vectors from the highest index down.
 */
public final class LinearSystemSolver extends SolverRow {
    /**
     * variables holds the live entries in slots 0 to size-1; sortedVariables is scratch space for
     * reordering and is regrown whenever variables grows.
     */
    public SolverVariable[] sortedVariables, variables;

    public int size;

    /**
     * Scratch Bounds shared by every method; its first field is overwritten with the variable
     * currently being visited.
     */
    public Bounds cursor;

    /**
     * @param poolVariables Marks variables that must be skipped.
     * @return The chosen entering variable, or {@code null} if none qualifies.
     */
    @Override
    public final SolverVariable selectEnteringVariable(boolean[] poolVariables) {
        // Variables whose id is marked in poolVariables are skipped, so that array must be longer
        // than the largest id.
        int variableIndex = -1;
        for (int i = 0; i < this.size; ++i) {
            SolverVariable var = this.variables[i];
            if (!poolVariables[var.id]) {
                Bounds bounds = this.cursor;
                bounds.first = var;
                if (variableIndex == -1) {
                    // The first candidate is taken when its highest non-zero strength is negative.
                    for (int j = 8; j >= 0; --j) {
                        float value = ((SolverVariable) bounds.first).strengths[j];
                        if (value > 0.0f) {
                            break;
                        } else if (value < 0.0f) {
                            variableIndex = i;
                            break;
                        }
                    }
                } else {
                    SolverVariable sv = this.variables[variableIndex];
                    // A later candidate wins at the first index, counting down from 8, where the
                    // two strengths differ, if its strength there is smaller. Example: best has 0
                    // at 8 and -2 at 7, a candidate has 0 and -3, so the candidate is taken. Equal
                    // vectors keep the earlier one.
                    for (int j = 8; j >= 0; --j) {
                        float best = sv.strengths[j];
                        float candidate = ((SolverVariable) bounds.first).strengths[j];
                        if (candidate != best) {
                            if (candidate < best) {
                                variableIndex = i;
                            }
                            break;
                        }
                    }
                }
            }
        }
        // Null when no unskipped variable has a negative leading strength.
        if (variableIndex == -1) {
            return null;
        }
        return this.variables[variableIndex];
    }

    /**
     * @return {@code true}, if the row holds no variables.
     */
    @Override
    public final boolean isEmpty() {
        return this.size == 0;
    }

    /**
     * Adds the given row, scaled per entry, into this goal row and removes the row's own variable.
     *
     * @param system          Not used.
     * @param row             Row whose entries are merged into this one.
     * @param variableInRoots Not used.
     */
    @Override
    public final void applyRowConstraint(LinearSystem system, SolverRow row, boolean variableInRoots) {
        SolverVariable pivot = row.variable;
        // A row without a variable leaves this goal unchanged.
        if (pivot == null) {
            return;
        }
        float[] fs = pivot.strengths;
        RowVariables entries = row.entries;
        int count = entries.getCount();
        for (int i = 0; i < count; i++) {
            SolverVariable var1 = entries.getVariable(i);
            float value = entries.getValue(i);
            Bounds bounds = this.cursor;
            bounds.first = var1;
            if (var1.inGoal) {
                boolean allZero = true;
                // A variable already in the goal has the pivot's strengths times the entry value
                // added to its own. Results under 1e-4 in size are snapped to zero, and a vector
                // left all zero removes the variable.
                for (int j = 0; j < 9; j++) {
                    float[] strengths = ((SolverVariable) bounds.first).strengths;
                    strengths[j] += fs[j] * value;
                    float updated = ((SolverVariable) bounds.first).strengths[j];
                    if ((float) Math.abs(updated) < 1.0E-4f) {
                        ((SolverVariable) bounds.first).strengths[j] = 0.0f;
                    } else {
                        allZero = false;
                    }
                }
                if (allZero) {
                    ((LinearSystemSolver) bounds.second).removeVariable((SolverVariable) bounds.first);
                }
            } else {
                // A new variable has its strengths overwritten with pivot strength times value,
                // with small products snapped to zero, before it joins the goal.
                for (int j = 0; j < 9; j++) {
                    float pivotValue = fs[j];
                    if (pivotValue != 0.0f) {
                        float scaled = pivotValue * value;
                        if (Math.abs(scaled) < 1.0E-4f) {
                            scaled = 0.0f;
                        }
                        ((SolverVariable) bounds.first).strengths[j] = scaled;
                    } else {
                        ((SolverVariable) bounds.first).strengths[j] = 0.0f;
                    }
                }
                this.addVariable(var1);
            }
            float current = this.constantValue;
            float rowValue = row.constantValue;
            this.constantValue = current + value * rowValue;
        }
        // After every entry is merged, the row's own variable leaves the goal and its inGoal flag
        // is cleared.
        this.removeVariable(pivot);
    }

    public final void addVariable(SolverVariable sv) {
        int index;
        int newSize = this.size + 1;
        SolverVariable[] array = this.variables;
        // Capacity doubles when full, e.g. 8 slots grow to 16, and sortedVariables is copied to
        // twice the new length.
        if (newSize > array.length) {
            array = Arrays.copyOf(array, array.length * 2);
            this.variables = array;
            this.sortedVariables = Arrays.copyOf(array, array.length * 2);
        }
        array = this.variables;
        index = this.size;
        array[index] = sv;
        this.size = index + 1;
        if (this.size > 1 && (array[index].id > sv.id)) {
            int k;
            for (k = 0; k < this.size; ++k) {
                this.sortedVariables[k] = this.variables[k];
            }
            Arrays.sort(this.sortedVariables, 0, this.size, new DateComparator(24));
            for (k = 0; k < this.size; ++k) {
                this.variables[k] = this.sortedVariables[k];
            }
        }
        // Marks the variable as in the goal and registers this row with it.
        sv.inGoal = true;
        sv.addToRow(this);
    }

    public final void removeVariable(SolverVariable sv) {
        // Searches by identity, and the later entries shift one slot left; a variable that is not
        // present leaves the row unchanged.
        for (int i = 0; i < this.size; ++i) {
            if (this.variables[i] != sv) {
                continue;
            }
            for (int j = i; j < this.size - 1; ++j) {
                this.variables[j] = this.variables[j + 1];
            }
            int newSize = this.size - 1;
            this.size = newSize;
            sv.inGoal = false;
            return;
        }
    }

    /**
     * Returns the constant value of the row followed by each of its variables.
     */
    @Override
    public String toString() {
        Bounds bounds = this.cursor;
        String output = " goal -> (" + this.constantValue + ") : ";
        for (int i = 0; i < this.size; ++i) {
            bounds.first = this.variables[i];
            output = new StringBuilder(output).append(bounds).append(" ").toString();
        }
        return output;
    }

    public LinearSystemSolver(PlaybackController cache) {
        super(cache);
    }
}

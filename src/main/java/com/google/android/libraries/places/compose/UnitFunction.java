/*
 * Stateless singleton one-argument function that yields Unit.INSTANCE, usable as a no-op callback.
 */
package com.google.android.libraries.places.compose;

import unnamed.Function1;
import unnamed.FunctionArgument;
import unnamed.Unit;

final class UnitFunction implements Function1 {
    static final UnitFunction INSTANCE = new UnitFunction();

    private UnitFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        ((FunctionArgument) obj).getClass();
        return Unit.INSTANCE;
    }
}

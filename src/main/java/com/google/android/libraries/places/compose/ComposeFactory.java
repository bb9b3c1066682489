/*
 * Offers one static create entry point taking a model class, key, owner, context and two flag
 * ints; it null-checks the class and reads a shared static flag.
 */
package com.google.android.libraries.places.compose;

import unnamed.CloseableViewModel;
import unnamed.ComposeContext;
import unnamed.ModelOwner;
import unnamed.StaticFlags;

public final class ComposeFactory {
    public static final CloseableViewModel create(Class modelClass, String key, ModelOwner owner, ComposeContext context, int changedFlags, int defaultFlags) {
        modelClass.getClass();
        int flag = StaticFlags.value;
        // No model is ever produced here; every call fails.
        throw null;
    }
}

/*
 * Abstract type that extends xz1 and adds Android's IInterface binder contract.
 */
package unnamed;

import android.os.IInterface;

public abstract class BinderStub extends xz1 implements IInterface {}

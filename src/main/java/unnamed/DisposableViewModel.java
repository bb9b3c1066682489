/*
 * View model that empties its sparse array of disposables after the superclass's cleanup.
 */
package unnamed;

public class DisposableViewModel extends CloseableViewModel {

	public static final ViewModelFactory SHARED_POOL = new ViewModelFactory(1);
	public final SparseObjectArray disposables = new SparseObjectArray(0);

	@Override
	public final void onCleared() {
		super.onCleared();
		SparseObjectArray objectArray = this.disposables;
		int size = objectArray.size;
		// An empty array only has its size reset to zero; a non-empty one reads its first value
		// and then calls Preconditions2.throwClassCast.
		if (size <= 0) {
			Object[] objectArray2 = objectArray.values;
			for (int i2 = 0; i2 < size; i2++) {
				objectArray2[i2] = null;
			}
			objectArray.size = 0;
		} else {
			objectArray.valueAt(0);
			Preconditions2.throwClassCast();
		}
	}


}

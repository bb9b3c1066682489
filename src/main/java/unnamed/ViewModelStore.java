/*
 * Keeps view models in insertion order. clear calls each one's clear hook in that order, then
 * empties the map; values must be CloseableViewModel instances.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;

public final class ViewModelStore {
    public final LinkedHashMap viewModels = new LinkedHashMap();

    public final void clear() {
        LinkedHashMap map = this.viewModels;
        Iterator iterator = map.values().iterator();

        while (iterator.hasNext()) {
            Object viewModel = iterator.next();
            ((CloseableViewModel) viewModel).clear$lifecycle_viewmodel();
        }

        map.clear();
    }

}

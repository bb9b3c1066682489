/*
 * Base for a drawable store built on a StateListBuilder that the constructor creates. The
 * constructor also keeps a set of Handlers that receive broadcast message codes. put2 and clear2
 * act on the builder's drawables map, keyed by long. dispatchMessage sends an empty message to
 * every Handler in the set. Subclasses supply store, getDrawable and release.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;

public abstract class DrawableCache {
	public final StateListBuilder cache;
	public CacheDelegate owner;
	public final LinkedHashSet handlers = new LinkedHashSet();
	public boolean active = true;

	public DrawableCache(CacheDelegate controller) {
		CacheEnv.init();
		StateListBuilder cache = new StateListBuilder();
		cache.drawables = new HashMap();
		cache.keyOrder = new KeyOrder();
		cache.valueOrder = new ValueOrder();
		cache.keySet = new LongArraySet();
		cache.entries = new ArrayList();
		cache.removedKeys = new ArrayList();
		// The builder's collections are assigned directly before its capacity is set to 9 and its
		// chart data is created from it.
		cache.setCapacity(9);
		cache.chartData = new ChartData(cache);
		this.cache = cache;
		// The handler set starts with a null entry; dispatchMessage skips null entries.
		this.handlers.add(null);
		this.owner = controller;
	}
	public abstract void store(DrawableKey key, Drawable entry);
	public abstract Drawable getDrawable(long dummyDrawableKey);
	public final void clear2() {
		StateListBuilder cache = this.cache;
		LongArraySet keys = new LongArraySet();
		// Keys are first copied into a separate set and then removed one by one, so removeKey
		// never changes the collection being walked. The drawables map is cleared afterwards.
		cache.collectKeys(keys);
		for (int i = 0; i < keys.size; ++i) {
			cache.removeKey(keys.keys[i]);
		}
		cache.drawables.clear();
	}
	public final void put2(long key, Drawable value, int minSize) {
		StateListBuilder cache = this.cache;
		if (value != null) {
			Drawable existing = cache.findDrawable(key);
			// A new value is stored only when no drawable exists for the key or the existing state
			// is at most minSize. For example, minSize 5 replaces an existing state of 3 or 5 but
			// keeps one of 7. A null value is ignored.
			if (existing == null || LockableDrawable.stateOf(existing) <= minSize) {
				int[] knownStates = LockableDrawable.knownStates;
				// The stored drawable's state is overwritten with a single entry equal to minSize.
				value.setState(new int[] {minSize});
				// The write to the map happens while holding the map's own monitor.
				synchronized (cache.drawables) {
					cache.drawables.put(key, value);
					return;
				}
			}
		}
	}
	public abstract void release();
	public final void dispatchMessage(int message) {
	retry:
		for (int numIterations = 0; numIterations < 3; ++numIterations) {
			Iterator handlerIterator = this.handlers.iterator();
			while (true) {
				while (true) {
					if (!handlerIterator.hasNext()) {
						break retry;
					}
					
					Handler handler;
					try {
						handler = (Handler)handlerIterator.next();
						// A null entry breaks only the innermost loop; the enclosing while then
						// resumes on the same iterator, so the null is skipped.
						if (handler == null) {
							break;
						}
					} catch (ConcurrentModificationException e) {
						continue retry;
					}
					
					handler.sendEmptyMessage(message);
				}
			}
		}
	}
}

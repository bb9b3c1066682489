/*
 * A single lifecycle observer class whose kind field picks one of five behaviours when handle
 * receives an event from a LifecycleOwner. Kind 0 forwards each event to the matching method of a
 * FullLifecycleObserver and then to an optional second handler. Kind 1 places a fragment into a
 * view holder once transactions are allowed. Kind 2 removes a Handler callback on destroy, and
 * kind 3 releases a StateHolder on start. Any other kind invokes callbacks from a cached
 * ClassInfo. target and delegate hold different types for each kind, so the constructor arguments
 * must match the kind.
 */
package unnamed;

import android.os.Handler;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.List;

public final class LifecycleAdapter implements ActionHandler {

	public final Object target;
	public final Object delegate;
	public final int kind;

	public LifecycleAdapter(int kind, Object target, Object delegate) {
		this.kind = kind;
		this.target = target;
		this.delegate = delegate;
	}

	/**
	 * Kind 4 looks up the target class's ClassInfo in the registry cache and builds one through
	 * createInfo when the cache has none.
	 */
	public LifecycleAdapter(Object target) {
		this.kind = 4;
		this.target = target;
		ReflectiveRegistry reflectiveRegistry = ReflectiveRegistry.INSTANCE;
		Class<?> clazz = target.getClass();
		ClassInfo classInfo = (ClassInfo) reflectiveRegistry.cache.get(clazz);
		if (classInfo == null) {
			classInfo = reflectiveRegistry.createInfo(clazz, null);
		}
		this.delegate = classInfo;
	}
	
	/**
	 * Kind 1: the holder becomes target and the adapter becomes delegate.
	 */
	public LifecycleAdapter(FragmentAdapter fragmentStateAdapter, ItemHolder holder) {
		this.kind = 1;
		this.delegate = fragmentStateAdapter;
		this.target = holder;
	}	

	@Override
	public final void handle(LifecycleOwner source, LifecycleEvent event) {
		Object object2 = target;
		Object object3 = delegate;
		switch (kind) {
			case 0: {
				switch (event) {
				
					case ON_CREATE: {
						((FullLifecycleObserver) object2).onCreate(source);
						break;
					}
					case ON_START: {
						((FullLifecycleObserver) object2).onStart(source);
						break;
					}
					case ON_RESUME: {
						((FullLifecycleObserver) object2).onResume(source);
						break;
					}
					case ON_PAUSE: {
						((FullLifecycleObserver) object2).onPause(source);
						break;
					}
					case ON_STOP: {
						((FullLifecycleObserver) object2).onStop(source);
						break;
					}
					case ON_DESTROY: {
						((FullLifecycleObserver) object2).onDestroy(source);
						break;
					}
					// ON_ANY is rejected as an incoming event, and this happens before the second
					// handler could run.
					case ON_ANY: {
						Preconditions2.throwIllegalArgument("ON_ANY must not been send by anybody");
						return;
					}
					default: {
						TransportContextLoader.throwUnsupported();
						return;
					}
				}
				// When the second handler is present, it runs after the observer method for the
				// same event.
				ActionHandler handler = (ActionHandler) object3;
				if(handler != null) {
					handler.handle(source, event);
				}
				break;
			}
			case 1: {
				ItemHolder viewHolder = (ItemHolder) object2;
				FragmentAdapter stateAdapter = (FragmentAdapter) object3;
				// While fragment transactions must be delayed, the observer stays registered and
				// tries again on the next event. Once they are allowed, it unregisters itself and
				// places the fragment only if the holder's view is attached to a window.
				if (!stateAdapter.shouldDelayFragmentTransactions()) {
					source.getLifecycle().removeObserver(this);
					if (((FrameLayout) viewHolder.itemView).isAttachedToWindow()) {
						stateAdapter.placeFragmentInViewHolder(viewHolder);
						return;
					}
				}
				break;
			}
			case 2: {
				// On destroy, both the pending Runnable and this observer are removed, so the
				// Handler no longer runs the Runnable for this owner.
				if (event == LifecycleEvent.ON_DESTROY) {
					((Handler)object2).removeCallbacks((Runnable) object3);
					source.getLifecycle().removeObserver(this);
				}
				break;
			}
			case 3: {
				// Acts once: the first ON_START removes this observer and then releases the
				// holder.
				if (event == LifecycleEvent.ON_START) {
					((Lifecycle) object2).removeObserver(this);
					((StateHolder) object3).release();
				}
				break;
			}
			default: {
				ClassInfo classInfo = (ClassInfo) object3;
				HashMap map = classInfo.callbacks;
				// Callbacks registered for this exact event run first, then those registered for
				// ON_ANY.
				ClassInfo.invokeCallbacks((List) map.get(event), source, event, object2);
				ClassInfo.invokeCallbacks((List) map.get(LifecycleEvent.ON_ANY), source, event, object2);
			}
		}
	}
}

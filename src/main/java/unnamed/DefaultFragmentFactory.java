/*
 * Builds each requested class name through l.instantiate, passing the held u's t.b value, the name
 * and null.
 */
package unnamed;

import androidx.fragment.app.l;
import androidx.fragment.app.u;

public final class DefaultFragmentFactory
  extends FragmentInstantiator
{
  public final u fragmentManager;
  
  public DefaultFragmentFactory(u manager)
  {
    this.fragmentManager = manager;
  }
  
  @Override
  public final l instantiate(ClassLoader classLoader, String className)
  {
    return l.instantiate(this.fragmentManager.t.b, className, null);
  }
}

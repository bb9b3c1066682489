/*
 * Abstract Map that only redeclares get as abstract, leaving it to subclasses.
 */
package unnamed;

import java.util.Map;

public abstract class MapGetterBase implements Map<Object, Object> {

   @Override
   public abstract Object get(Object key);


}

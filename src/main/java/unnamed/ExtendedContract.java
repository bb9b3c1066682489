/*
 * Declares ExtendedContract as a subtype of BaseContract with no added members.
 */
package unnamed;

public interface ExtendedContract extends BaseContract {}

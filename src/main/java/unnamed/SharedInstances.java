/*
 * Holds one Helper created when the class loads, shared through a static field.
 */
package unnamed;

public abstract class SharedInstances
{

	public static final Helper helper = new Helper();

}

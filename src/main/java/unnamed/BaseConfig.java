/*
 * Declares an abstract ConfigRoot subclass that adds no members of its own.
 */
package unnamed;

public abstract class BaseConfig extends ConfigRoot {
}

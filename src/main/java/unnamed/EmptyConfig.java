/*
 * Final ConfigDefaults subclass that adds no members, usable wherever ConfigDefaults is.
 */
package unnamed;

public final class EmptyConfig extends ConfigDefaults {}

/*
 * Marker interface that adds no members to ContextElement.
 */
package unnamed;

public interface PageNavigation extends ContextElement { }

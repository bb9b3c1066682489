/*
 * A marker interface that adds no members to ReadOnlyList, only a distinct type.
 */
package unnamed;

public interface ProtoMarker extends ReadOnlyList {}

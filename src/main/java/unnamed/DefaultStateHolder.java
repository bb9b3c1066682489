/*
 * Final subclass of ProtocolPacket that declares nothing of its own.
 */
package unnamed;

public final class DefaultStateHolder extends ProtocolPacket {
}

/*
 * Declares the per-type operations on message objects: parsing from a byte range, writing, size
 * computation, merging, equality, initialization checks, making a message immutable and fetching
 * the default instance.
 */
package unnamed;

public interface MessageSchema {
    boolean isSameMessage(GeneratedMessage generatedMessage, GeneratedMessage generatedMessage2);
    void parseInto(Object obj, byte[] bArr, int i, int i2, DecodeState state) throws DataIOException;

    void writeTo(Object obj, ApiResultListener apiResultListener) throws MessageWriteException;

    int getSerializedSize(GeneratedMessage generatedMessage);
    int extensionSize(SchemaInput input);
    GeneratedMessage getDefaultInstance();

    void makeImmutable(Object obj);
    void mergeFrom(Object obj, Object obj2);
    boolean isInitialized(Object obj);
}

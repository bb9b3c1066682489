/*
 * A schema that works on a generated message's unknownFields: equality compares them, merging goes
 * to FieldMerger, and extensionSize computes a size per message and caches it. isInitialized and
 * writeTo throw the value of TextSizeUtil.unsupported, and makeImmutable and parseInto throw it
 * too after changing the unknown fields.
 */
package unnamed;

public final class GeneratedMessageSchema
        implements MessageSchema
{
    public final ProtoMessage defaultInstance;

    public GeneratedMessageSchema(MessageInfo messageInfo, ProtoMessage defaultInstance)
    {
        this.defaultInstance = defaultInstance;
    }

    @Override
    public final boolean isSameMessage(GeneratedMessage first, GeneratedMessage second)
    {
        return first.unknownFields.equals(second.unknownFields);
    }

    @Override
    public final int getSerializedSize(GeneratedMessage message)
    {
        return message.unknownFields.hashCode();
    }

    @Override
    public final void mergeFrom(Object message, Object other)
    {
        FieldMerger.mergeUnknownFields(message, other);
    }

    @Override
    public final GeneratedMessage getDefaultInstance()
    {
    	ProtoMessage defaultInstance = this.defaultInstance;
        if (defaultInstance instanceof GeneratedMessage)
        {
            // For a GeneratedMessage default, the result of dynamicMethod(4) is returned directly.
            return (GeneratedMessage) ((GeneratedMessage) defaultInstance).dynamicMethod(4);
        }
        RequestBase builder = (RequestBase) ((GeneratedMessage) defaultInstance).dynamicMethod(5);
        boolean mutable = builder.instance.isMutable();
        GeneratedMessage instance = builder.instance;
        if (!mutable)
        {
            return instance;
        }
        SchemaRegistry.INSTANCE.schemaFor(instance.getClass()).makeImmutable(instance);
        instance.markImmutable();
        return builder.instance;
    }

    @Override
    public final int extensionSize(ProtoMessage message)
    {
        UnknownFields extensions = ((GeneratedMessage) message).unknownFields;
        int extensionSize = extensions.cachedSize;
        // -1 marks the size as not yet computed; once stored, later calls return the cache without
        // reading the entries again.
        if (extensionSize == -1)
        {
            int total = 0;
            for (int i = 0; i < extensions.count; i++)
            {
            	// A protobuf tag keeps the wire type in its low three bits, so shifting right by 3
            	// leaves the field number: tag 42 gives field 5.
            	int fieldNumber = extensions.tags[i] >>> 3;
            	ByteData fieldValue = (ByteData) extensions.values[i];
                // 8, 16 and 24 are the tags of fields 1, 2 and 3 (number shifted left by 3), each
                // one varint byte since below 128; the first is counted twice.
                int tagSize = CodedOutput.computeVarintSize(8);
                int typeIdTagSize = CodedOutput.computeVarintSize(16);
                // For field 5 this is 1 + 1 = 2 bytes; a field number of 128 or more needs a
                // second varint byte.
                int typeIdSize = CodedOutput.computeVarintSize(fieldNumber) + typeIdTagSize;
                int messageTagSize = CodedOutput.computeVarintSize(24);
                int messageSize = fieldValue.size();
                total = TextSizeUtil.sum(tagSize + tagSize, typeIdSize,
                        SizeMath.delimitedSize(messageSize, messageSize, messageTagSize), total);
            }
            // The cache is written only here, so after the unknown fields change, cachedSize must
            // go back to -1 for a fresh result.
            extensions.cachedSize = total;
            return total;
        }
        return extensionSize;
    }

    @Override
    public final boolean isInitialized(Object messageLite)
    {
        throw TextSizeUtil.unsupported(messageLite);
    }

    @Override
    public final void makeImmutable(Object message)
    {
        UnknownFields extensions = ((GeneratedMessage) message).unknownFields;
        // The flag is cleared before the throw, so the fields stay immutable even though the call
        // fails.
        if (extensions.mutable)
        {
            extensions.mutable = false;
        }
        throw TextSizeUtil.unsupported(message);
    }

    @Override
    public final void writeTo(Object message, ApiResultListener writer)
    {
        throw TextSizeUtil.unsupported(message);
    }

    @Override
    public final void parseInto(Object message, byte[] input, int position, int endOffset, ParseState state)
    {
        GeneratedMessage extendableMessage = (GeneratedMessage) message;
        // The shared EMPTY instance is swapped for a fresh one before the throw, so the message
        // keeps its own fields after the failure.
        if (extendableMessage.unknownFields == UnknownFields.EMPTY)
        {
            extendableMessage.unknownFields = UnknownFields.create();
        }
        throw TextSizeUtil.unsupported(message);
    }
}

/*
 * Defines four field descriptors named errorCode, isColdCall, imageInfo and options, each carrying
 * a protobuf property with tags 1 to 4. The static initializer builds them once when the class
 * loads. A single shared INSTANCE serves as the Encoder for these fields.
 */
package unnamed;

public final class EventEncoderConfig implements Encoder {
    public static final FieldDescriptor ERROR_CODE_DESCRIPTOR;
    public static final FieldDescriptor IS_COLD_CALL_DESCRIPTOR;
    public static final FieldDescriptor IMAGE_INFO_DESCRIPTOR;
    public static final FieldDescriptor OPTIONS_DESCRIPTOR;
    public static final EventEncoderConfig INSTANCE = new EventEncoderConfig();

    static {
        // Each descriptor takes its name from FieldDescriptor.of plus a property from its own
        // ProtobufBuilder. The tag is the protobuf field number, so changing it changes the
        // encoded form of that field.
        FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.of("errorCode");
        ProtobufBuilder protobufBuilder = new ProtobufBuilder();
        protobufBuilder.tag(1);
        ERROR_CODE_DESCRIPTOR = errorCodeBuilder.withProperty(protobufBuilder.build()).build();
        FieldDescriptor.Builder colCallBuilder = FieldDescriptor.of("isColdCall");
        ProtobufBuilder colCalBuilder1 = new ProtobufBuilder();
        colCalBuilder1.tag(2);
        IS_COLD_CALL_DESCRIPTOR = colCallBuilder.withProperty(colCalBuilder1.build()).build();
        FieldDescriptor.Builder fieldDescriptorBuilder = FieldDescriptor.of("imageInfo");
        ProtobufBuilder protobufEncoder = new ProtobufBuilder();
        protobufEncoder.tag(3);
        IMAGE_INFO_DESCRIPTOR = fieldDescriptorBuilder.withProperty(protobufEncoder.build()).build();
        FieldDescriptor.Builder optionsBuilder = FieldDescriptor.of("options");
        ProtobufBuilder protobufBuilder2 = new ProtobufBuilder();
        protobufBuilder2.tag(4);
        OPTIONS_DESCRIPTOR = optionsBuilder.withProperty(protobufBuilder2.build()).build();
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        EventDispatcher.checkNotNull(obj);
        EncoderContext encoderContext = (EncoderContext) obj2;
        throw null;
    }
}

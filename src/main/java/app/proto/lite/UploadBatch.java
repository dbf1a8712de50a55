/*
 * Lite message for a batch that carries scalar fields, a name, a label and three repeated message
 * lists, created and parsed through the same dynamicMethod dispatch as EventParams. Static helpers
 * change a batch in place: setItem replaces one list element after copying a shared list, and
 * clearTagList resets the tags to the shared empty list.
 */
package app.proto.lite;

public final class UploadBatch extends LiteMessage<UploadBatch, UploadBatch.Builder> implements LiteMessageOrBuilder {
    public static final UploadBatch DEFAULT_INSTANCE;
    public static volatile MessageParser<UploadBatch> PARSER;
    public int bitField0_;
    public int count_;
    public long timestamp_;
    public String name_ = "";
    public ProtoList<EventParams> eventList_;
    public ProtoList<BatchItem> itemList_;
    public ProtoList<BatchTag> tagList_;
    public boolean enabled_;
    public String label_;

    public UploadBatch() {
        // All three lists start as the single shared MessageArrayList.EMPTY, so each must be
        // swapped for a mutable copy before any change, as setItem does.
        MessageArrayList emptyProtobufList = MessageArrayList.EMPTY;
        this.eventList_ = emptyProtobufList;
        this.itemList_ = emptyProtobufList;
        this.tagList_ = emptyProtobufList;
        this.label_ = "";
    }

    public static final class Builder extends LiteMessage.BaseBuilder<UploadBatch, Builder> implements LiteMessageOrBuilder {
        public Builder() {
            super(UploadBatch.DEFAULT_INSTANCE);
        }

        public Builder(DefaultCallback defaultCallback) {
            this();
        }
    }

    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        // Uses the same one-based mapping as EventParams, so an i of 1 reads methodMap[0]. Mapped
        // value 3 returns schema info whose array includes the EventParams, BatchItem and BatchTag
        // classes, and unmapped values throw.
        switch (DefaultCallback.methodMap[i - 1]) {
            case 1:
                return new UploadBatch();
            case 2:
                return new Builder(null);
            case 3:
                Object[] objArr = {"", "", "", "", "", EventParams.class, "", BatchItem.class, "", BatchTag.class, "", ""};
                UploadBatch defaultInstance = DEFAULT_INSTANCE;
                return new MessageInfo(defaultInstance, "", objArr);
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                MessageParser<UploadBatch> parser = PARSER;
                // Double-checked creation under the class lock yields one parser shared by all
                // callers.
                if (parser == null) {
                    synchronized (UploadBatch.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new LiteMessage.DefaultParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static void setItem(UploadBatch batch, int i, BatchItem item) {
        // Null items are refused before the list is touched, so a failed call leaves the batch
        // unchanged.
        if (item == null) {
            throw new NullPointerException();
        }
        // An unmodifiable list, such as the shared empty one, is first replaced by a mutable copy,
        // and set then follows that list's own index rules.
        if (!batch.itemList_.isModifiable()) {
            batch.itemList_ = LiteMessage.mutableCopy(batch.itemList_);
        }
        batch.itemList_.set(i, item);
    }

    public static void clearTagList(UploadBatch batch) {
        // Reassigning instead of clearing in place leaves alone any list that other batches may
        // share.
        batch.tagList_ = MessageArrayList.EMPTY;
    }

    static {
        // Registered in defaultInstances at class load so that builders and parsers share this
        // instance.
        UploadBatch uploadBatch = new UploadBatch();
        DEFAULT_INSTANCE = uploadBatch;
        LiteMessage.defaultInstances.put(UploadBatch.class, uploadBatch);
    }

    public final boolean hasTimestamp() {
        // Presence is bit 0 of bitField0_: a value of 5 gives 5 & 1 = 1, which is true, and 4
        // gives 0, which is false.
        return (this.bitField0_ & 1) != 0;
    }

    public final long getTimestamp() {
        // Returns the stored field whether or not hasTimestamp is true, and it is 0 on a fresh
        // instance.
        return this.timestamp_;
    }
}

/*
 * Lite message with two string fields, a presence bit field and a nested builder seeded from the
 * shared default instance. All reflective operations go through dynamicMethod, which maps an
 * operation code through DefaultCallback.methodMap. Depending on the mapped value, it returns a
 * new message, a builder, schema info, the default instance or a lazily built parser.
 */
package app.proto.lite;

public final class EventParams extends LiteMessage<EventParams, EventParams.Builder> implements LiteMessageOrBuilder {
    public static final EventParams DEFAULT_INSTANCE;
    public static volatile MessageParser<EventParams> PARSER;
    public int bitField0_;
    public String first_ = "";
    public String second_ = "";

    public EventParams() {
    }

    public static final class Builder extends LiteMessage.BaseBuilder<EventParams, Builder> implements LiteMessageOrBuilder {
        public Builder(DefaultCallback defaultCallback) {
            super(EventParams.DEFAULT_INSTANCE);
        }
    }

    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        // The code is one-based, so an i of 1 reads methodMap[0]. Any mapped value outside 1 to 7
        // throws UnsupportedOperationException.
        switch (DefaultCallback.methodMap[i - 1]) {
            case 1:
                return new EventParams();
            case 2:
                return new Builder(null);
            case 3:
                Object[] objArr = new Object[]{"", "", ""};
                EventParams defaultInstance = DEFAULT_INSTANCE;
                return new MessageInfo(defaultInstance, "", objArr);
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                MessageParser<EventParams> parser = PARSER;
                // Double-checked creation: the volatile PARSER is read again under the class lock,
                // so concurrent callers build at most one parser and all return it.
                if (parser == null) {
                    synchronized (EventParams.class) {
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

    static {
        // The default instance is registered in LiteMessage.defaultInstances at class load, before
        // any builder or parser can ask for it.
        EventParams eventParams = new EventParams();
        DEFAULT_INSTANCE = eventParams;
        LiteMessage.defaultInstances.put(EventParams.class, eventParams);
    }
}

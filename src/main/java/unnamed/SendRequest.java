/*
 * Carries one outgoing event together with its target context, transport name, payload converter
 * and encoding, all fixed at construction. The Builder collects the same five values through
 * chained setters, and build() passes them to the constructor. No setter checks its argument, so a
 * field that was never set stays null. getPayload runs the event's raw payload through meta.apply
 * and casts the result to bytes.
 */
package unnamed;

public final class SendRequest {
    public final TargetContext target;
    public final PendingEvent event;
    public final String name;
    public final PayloadMeta meta;
    public final Encoding encoding;

    public SendRequest(TargetContext target, PendingEvent event, String name, PayloadMeta meta, Encoding encoding) {
        this.target = target;
        this.event = event;
        this.name = name;
        this.meta = meta;
        this.encoding = encoding;
    }

    public static Builder builder() {
        return new Builder();
    }

    public TargetContext getTransportContext() {
        return target;
    }

    public PendingEvent getEvent() {
        return event;
    }

    public String getTransportName() {
        return name;
    }

    public Encoding getEncoding() {
        return encoding;
    }

    /** The event's payload as the bytes to send. */
    public byte[] getPayload() {
        // Throws ClassCastException if meta.apply returns anything other than a byte array, and
        // NullPointerException if meta or event was left null.
        return (byte[]) meta.apply(event.getPayload());
    }

    public static final class Builder {
        public TargetContext target;
        public PendingEvent event;
        public String name;
        public PayloadMeta meta;
        public Encoding encoding;

        public Builder setTarget(TargetContext target) {
            this.target = target;
            return this;
        }

        public Builder setEvent(PendingEvent event) {
            this.event = event;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setMeta(PayloadMeta meta) {
            this.meta = meta;
            return this;
        }

        public Builder setEncoding(Encoding encoding) {
            this.encoding = encoding;
            return this;
        }

        /**
         * Passes the fields as they stand. build() can be called again after further setters, and
         * each call gives a new request.
         */
        public SendRequest build() {
            return new SendRequest(target, event, name, meta, encoding);
        }
    }
}

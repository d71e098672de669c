/*
 * Holds an event's two millisecond times, transport name, payload and optional code in final
 * fields. The fields are filled by the constructor or by the chainable Builder. build() copies the
 * builder's current values, so one builder can yield several records.
 */
package unnamed;

/** An event as it is stored for upload. */
public final class EventRecord {
    public final long uptimeMillis;
    public final long eventMillis;
    public final String transportName;
    public final EncodedPayload encodedPayload;
    /**
     * Boxed so a record can carry no code: it stays null when setCode is never called.
     */
    public final Integer code;

    public EventRecord(long uptimeMillis, long eventMillis, String transportName, EncodedPayload encodedPayload, Integer code) {
        this.uptimeMillis = uptimeMillis;
        this.eventMillis = eventMillis;
        this.transportName = transportName;
        this.encodedPayload = encodedPayload;
        this.code = code;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unset fields stay 0 or null, and build checks none of them, so a record may hold a null
     * transport name or payload.
     */
    public static final class Builder {
        public long uptimeMillis;
        public long eventMillis;
        public String transportName;
        public EncodedPayload encodedPayload;
        public Integer code;

        public Builder setUptimeMillis(long uptimeMillis) {
            this.uptimeMillis = uptimeMillis;
            return this;
        }

        public Builder setEventMillis(long eventMillis) {
            this.eventMillis = eventMillis;
            return this;
        }

        public Builder setTransportName(String transportName) {
            this.transportName = transportName;
            return this;
        }

        public Builder setEncodedPayload(EncodedPayload encodedPayload) {
            this.encodedPayload = encodedPayload;
            return this;
        }

        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        public EventRecord build() {
            return new EventRecord(uptimeMillis, eventMillis, transportName, encodedPayload, code);
        }
    }
}

// Stand-in for the Gism (UC) event builders: register and pay events with the values set.
package com.gism.sdk;

/**
 * Here a built Event is only text made from its builder's values, which GismSDK.onEvent records
 * through toString; unset values print as false, null or 0.0.
 */
public class GismEventBuilder {

    public static RegisterBuilder onRegisterEvent() {
        return new RegisterBuilder();
    }

    public static PayBuilder onPayEvent() {
        return new PayBuilder();
    }

    /** A built event: its name and the values set on its builder. */
    public static class Event {
        private final String description;

        Event(String description) {
            this.description = description;
        }

        @Override
        public String toString() {
            return description;
        }
    }

    public static class RegisterBuilder {
        private boolean success;
        private String type;

        public RegisterBuilder isRegisterSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public RegisterBuilder registerType(String type) {
            this.type = type;
            return this;
        }

        public Event build() {
            return new Event("register success=" + success + " type=" + type);
        }
    }

    public static class PayBuilder {
        private boolean success;
        private float amount;

        public PayBuilder isPaySuccess(boolean success) {
            this.success = success;
            return this;
        }

        public PayBuilder payAmount(float amount) {
            this.amount = amount;
            return this;
        }

        public Event build() {
            return new Event("pay success=" + success + " amount=" + amount);
        }
    }
}

/*
 * Event classes posted through the bus: an empty marker, one carrying a code, and one carrying a
 * code and a message.
 */
package com.cmcc.numberportable.bus;

/**
 *@desc EventBus消息
 */
public class EventMessages {

    public static class EmptyEvent {
    }

    public static class CodeEvent {
        public int code;

        public CodeEvent(int code) {
            this.code = code;
        }
    }

    public static class StatusEvent {
        public int code;
        public String message;

        public StatusEvent(int code, String message){
            this.code = code;
            this.message = message;
        }
    }

}

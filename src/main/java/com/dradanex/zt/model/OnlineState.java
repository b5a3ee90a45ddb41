/*
 * Holds one nested The2 object, which wraps a single long onlineState value. Both levels are
 * mutable through setters, and nothing here checks or converts the number.
 */
package com.dradanex.zt.model;

public class OnlineState {

    private The2 the2;


    public OnlineState(The2 the2) {
        this.the2 = the2;
    }

    public The2 getThe2() {
        return the2;
    }

    public void setThe2(The2 the2) {
        this.the2 = the2;
    }

    public static class The2 {

        private long onlineState;

        public The2(long onlineState) {
            this.onlineState = onlineState;
        }

        public long getOnlineState() {
            return onlineState;
        }

        public void setOnlineState(long onlineState) {
            this.onlineState = onlineState;
        }
    }
}

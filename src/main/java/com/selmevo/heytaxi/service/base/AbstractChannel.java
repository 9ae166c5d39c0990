/*
 * Holds a channel's name, event topics and subscribed flag for subclasses to set and read; the
 * flag starts false, and topics are stored and returned by reference, not copied.
 */
package com.selmevo.heytaxi.service.base;

public abstract class AbstractChannel {

    private String[] topics;
    private String name;
    private boolean subscribed;

    public void setTopics(String[] topics) {
        this.topics = topics;
    }

    public void setName(String canal) {
        this.name = canal;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public String getName() {
        return name;
    }

    public String[] getTopics() {
        return this.topics;
    }

}

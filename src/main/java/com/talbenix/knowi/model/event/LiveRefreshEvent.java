package com.talbenix.knowi.model.event;

/**
 * Asks the room list of one category to reload from its first page.
 */
public class LiveRefreshEvent {
    private int type;

    public LiveRefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

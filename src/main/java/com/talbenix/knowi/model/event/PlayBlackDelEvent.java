package com.talbenix.knowi.model.event;

/**
 * Asks for the deletion of one room of the replay / trailer list.
 */
public class PlayBlackDelEvent {
    private String room_id;

    public PlayBlackDelEvent(String room_id) {
        this.room_id = room_id;
    }

    public String getRoom_id() {
        return room_id;
    }
}

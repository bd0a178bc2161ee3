/*
 * Response model for creating a room, read as getData().getRoom_id().
 */
package com.talbenix.knowi.model;

import com.talbenix.knowi.base.BaseModel;

/**
 * Reply of creating a room.
 */
public class CreateLiveModel extends BaseModel {
    private CreateData data;

    public CreateData getData() {
        return data;
    }

    public static class CreateData {
        private String room_id;

        public String getRoom_id() {
            return room_id;
        }
    }
}

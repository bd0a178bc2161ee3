package com.talbenix.knowi.model;

import com.talbenix.knowi.base.BaseModel;

/**
 * Reply of following / unfollowing an anchor: status 0 not following, 1 following.
 */
public class LiveSubModel extends BaseModel {
    private SubData data;

    public SubData getData() {
        return data;
    }

    public static class SubData {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}

package com.talbenix.knowi.live.liveroom.roomutil.commondef;

/** A viewer in the room. */
public class AudienceInfo {
    public String userID;
    public String userName;
    public String userAvatar;
}

package com.talbenix.knowi.live.liveroom.roomutil.commondef;

/** A member pushing a stream in the room; accelerateURL is where it plays. */
public class AnchorInfo {
    public String userID;
    public String userName;
    public String accelerateURL;
}

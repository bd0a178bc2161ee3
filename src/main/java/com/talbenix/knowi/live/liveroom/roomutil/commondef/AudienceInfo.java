package com.talbenix.knowi.live.liveroom.roomutil.commondef;

/** A viewer in the room. */
public class AudienceInfo {
}

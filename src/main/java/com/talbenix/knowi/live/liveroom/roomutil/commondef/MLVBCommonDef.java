package com.talbenix.knowi.live.liveroom.roomutil.commondef;

public class MLVBCommonDef {
    /** How setCustomInfo changes a room field: set it, or add / subtract a number. */
    public enum CustomFieldOp {
        SET, INC, DEC
    }
}

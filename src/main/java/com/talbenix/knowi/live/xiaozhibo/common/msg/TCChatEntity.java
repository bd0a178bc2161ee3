/*
 * Holds one chat message as a sender name, content text, a numeric type and the sender's level.
 * Equality and hashing use only the type, sender and content.
 */
package com.talbenix.knowi.live.xiaozhibo.common.msg;

/**
 * 消息实体
 */
public class TCChatEntity {

    private String grpSendName;
    private String content;
    private int type;
    private int userLevel;

    public String getGrpSendName() {
        return grpSendName;
    }

    public void setGrpSendName(String grpSendName) {
        this.grpSendName = grpSendName;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    /**
     * Unlike getGrpSendName, this returns an empty string instead of null. setSenderName writes
     * the same field as setGrpSendName.
     */
    public String getSenderName() {
        return grpSendName != null ? grpSendName : "";
    }

    public void setSenderName(String senderName) {
        this.grpSendName = senderName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * userLevel is left out, so two messages that differ only in level compare equal. Null names
     * or contents match only other nulls.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof TCChatEntity) {
            TCChatEntity rhv = (TCChatEntity) o;
            return getType() == rhv.getType()
                    && (grpSendName != null ? grpSendName.equals(rhv.grpSendName) : rhv.grpSendName == null)
                    && (getContent() != null ? getContent().equals(rhv.getContent()) : rhv.getContent() == null);
        } else {
            return false;
        }
    }

    /**
     * Uses the same three fields as equals to keep the two consistent. Example: a null name and
     * null content with type 2 give 31*(31*0+0)+2 = 2.
     */
    @Override
    public int hashCode() {
        int result = grpSendName != null ? grpSendName.hashCode() : 0;
        result = 31 * result + (getContent() != null ? getContent().hashCode() : 0);
        result = 31 * result + getType();
        return result;
    }
}

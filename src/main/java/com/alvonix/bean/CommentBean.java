/*
 * Holds one comment: its text, the time it was added, and the commenter's id, name and avatar.
 */
package com.alvonix.bean;

/**
 * A comment on an article, a post, a video, a live or an attitude.
 */
public class CommentBean {
    private long id;
    private String content;
    private long addTime;
    private long commentatorId;
    private String commentatorName;
    private String commentatorAvatar;

    public long getId() {
        return id;
    }

    /**
     * The only setter, so id is the one field outside code can change after construction.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public long getAddTime() {
        return addTime;
    }

    public long getCommentatorId() {
        return commentatorId;
    }

    public String getCommentatorName() {
        return commentatorName;
    }

    public String getCommentatorAvatar() {
        return commentatorAvatar;
    }
}

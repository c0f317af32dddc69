/*
 * Holds one post: its id, image string, text, time value, validity flag and author id, together
 * with the author's UsrModel and lists of ActionEntity and CommentEntity records attached to it.
 * The nested lists and the author model are null until their setters run, and the getters return
 * the stored objects themselves.
 */
package com.torletia.mry.model;

import java.util.List;

/**
 * 行家IP模型
 */
public class VitasphereModel {

    private int id;
    private String imgUrl;
    private int isValid;
    private long postsTime;
    private String text;
    private int usrId;
    /**
     * Set apart from usrId; nothing checks that usrModel.getId() matches it.
     */
    private UsrModel usrModel;

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public void setPostsTime(long postsTime) {
        this.postsTime = postsTime;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUsrId(int usrId) {
        this.usrId = usrId;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsValid() {
        return isValid;
    }

    public long getPostsTime() {
        return postsTime;
    }

    public String getText() {
        return text;
    }

    public int getUsrId() {
        return usrId;
    }

    public UsrModel getUsrModel() {
        return usrModel;
    }

    public void setUsrModel(UsrModel usrModel) {
        this.usrModel = usrModel;
    }

    /**
     * Not initialized, so getAction and getComment return null before the setters run.
     */
    private List<ActionEntity> action;
    private List<CommentEntity> comment;

    /**
     * Stores the caller's list without copying, so later changes made through either reference are
     * shared.
     */
    public void setAction(List<ActionEntity> action) {
        this.action = action;
    }

    public void setComment(List<CommentEntity> comment) {
        this.comment = comment;
    }

    public List<ActionEntity> getAction() {
        return action;
    }

    public List<CommentEntity> getComment() {
        return comment;
    }

    /**
     * One action entry on a post: who acted, an int action code, a time value and a validity flag.
     */
    public static class ActionEntity {
        private int id;
        private int action;

        /**
         * Stored as given; nothing checks it against the enclosing post's id.
         */
        private int postsId;
        private long actionTime;
        private int usrId;
        private int isValid;

        /**
         * Public and outside the setters, so it stays null unless a caller sets it directly.
         */
        public String nickName;

        public void setId(int id) {
            this.id = id;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public void setPostsId(int postsId) {
            this.postsId = postsId;
        }

        public void setActionTime(long actionTime) {
            this.actionTime = actionTime;
        }

        public void setIsValid(int isValid) {
            this.isValid = isValid;
        }

        public void setUsrId(int usrId) {
            this.usrId = usrId;
        }

        public int getId() {
            return id;
        }

        public int getAction() {
            return action;
        }

        public int getPostsId() {
            return postsId;
        }

        public long getActionTime() {
            return actionTime;
        }

        public int getIsValid() {
            return isValid;
        }

        public int getUsrId() {
            return usrId;
        }
    }

    /**
     * One comment entry on a post, holding the same id, post, time, user, target and text fields
     * as CommentModel. It adds public avatar, usrToName and nickName display fields that callers
     * set directly.
     */
    public static class CommentEntity {
        private int id;
        private int isValid;

        private int postsId;
        private long commentTime;
        private int usrId;
        /**
         * The int id of the user being replied to; usrToName is kept separately and is not derived
         * from it.
         */
        private int usrTo;

        private String text;
        /**
         * Public and outside the setters, so it stays null unless a caller sets it directly, as do
         * usrToName and nickName.
         */
        public String avatar;//头像
        public String usrToName;
        public String nickName;

        public void setId(int id) {
            this.id = id;
        }

        public void setIsValid(int isValid) {
            this.isValid = isValid;
        }

        public void setPostsId(int postsId) {
            this.postsId = postsId;
        }

        public void setCommentTime(long commentTime) {
            this.commentTime = commentTime;
        }

        public void setUsrId(int usrId) {
            this.usrId = usrId;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUsrTo(int usrTo) {
            this.usrTo = usrTo;
        }

        public int getId() {
            return id;
        }

        public int getIsValid() {
            return isValid;
        }

        public int getPostsId() {
            return postsId;
        }

        public long getCommentTime() {
            return commentTime;
        }

        public int getUsrId() {
            return usrId;
        }

        public String getText() {
            return text;
        }

        public int getUsrTo() {
            return usrTo;
        }
    }
}

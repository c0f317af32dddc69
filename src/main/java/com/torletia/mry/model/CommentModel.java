/*
 * Carries one comment on a post: the commenter's id and display data, the target user id, the post
 * id, the text, a time value, a validity flag and a list of picture strings. name, imgHead and
 * pictures are public fields; the rest go through getters and setters.
 */
package com.torletia.mry.model;

import java.util.ArrayList;

/**
 *
 * 评论
 *
 */
public class CommentModel {

    public String name;// 用户名字

    public String imgHead;//头像信息

    /**
     * Kept as a long, unlike the int id fields.
     */
    private long commentTime;// 评论时间

    private int id;

    private int isValid;

    private int postsId;//帖子ID

    private String text;// 评论内容

    private int usrId;//评论用户

    private int usrTo;//被评论人

    public long getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsValid() {
        return isValid;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public int getPostsId() {
        return postsId;
    }

    public void setPostsId(int postsId) {
        this.postsId = postsId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getUsrId() {
        return usrId;
    }

    public void setUsrId(int usrId) {
        this.usrId = usrId;
    }

    public int getUsrTo() {
        return usrTo;
    }

    public void setUsrTo(int usrTo) {
        this.usrTo = usrTo;
    }

    /**
     * Not initialized, so it stays null until a caller assigns a list.
     */
    public ArrayList<String> pictures;// 图片List
}

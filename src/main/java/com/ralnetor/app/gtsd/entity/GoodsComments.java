/*
 * Serializable bean for one goods comment that links a comment id to a goods id and a user and
 * holds the comment's text, status, date and rating. Every field is a String, so the date and
 * rating arrive unparsed. Callers must convert a rating such as "4" or a date string themselves,
 * and nothing checks its format or range.
 */
package com.ralnetor.app.gtsd.entity;

import java.io.Serializable;

public class GoodsComments implements Serializable {
    private String commentsId;// 评价记录主键ID
    private String goodsId;// 商品主键ID
    private String commentsDesc;// 评价内容
    private String commentsStatus;// 评价状态
    private String commentsDate;// 评价日期
    private String commentsUserId;// 评价用户ID
    private String commentsUser;// 评价用户名
    private String rating;// 星级

    public String getCommentsId() {
        return commentsId;
    }

    public void setCommentsId(String commentsId) {
        this.commentsId = commentsId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getCommentsDesc() {
        return commentsDesc;
    }

    public void setCommentsDesc(String commentsDesc) {
        this.commentsDesc = commentsDesc;
    }

    public String getCommentsStatus() {
        return commentsStatus;
    }

    public void setCommentsStatus(String commentsStatus) {
        this.commentsStatus = commentsStatus;
    }

    public String getCommentsDate() {
        return commentsDate;
    }

    public void setCommentsDate(String commentsDate) {
        this.commentsDate = commentsDate;
    }

    public String getCommentsUserId() {
        return commentsUserId;
    }

    public void setCommentsUserId(String commentsUserId) {
        this.commentsUserId = commentsUserId;
    }

    public String getCommentsUser() {
        return commentsUser;
    }

    public void setCommentsUser(String commentsUser) {
        this.commentsUser = commentsUser;
    }

    /**
     * Returns the raw rating text, or null when it was never set.
     */
    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

}

/*
 * Notice record with an id, title, body, publish time and read flag, of which only the read flag
 * can be changed through a setter.
 */
package com.ralnetor.app.gtsd.entity;

/**
 * 我的通知
 */
public class BaseNotice {

    private String noticeId;// 通知ID
    private String noticeTitle;// 通知标题
    private String noticeDesc;// 通知内容
    private String creTime;// 发布时间
    private String readFlag;// 已读标志：0未读，1已读

    public String getNoticeId() {
        return noticeId;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getNoticeDesc() {
        return noticeDesc;
    }

    public String getCreTime() {
        return creTime;
    }

    public String getReadFlag() {
        return readFlag;
    }

    /**
     * As the only setter, this lets a caller mark a loaded notice read in place, e.g. with "1",
     * without rebuilding the object.
     */
    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }
}

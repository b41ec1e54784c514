/*
 * Serializable message with title, intro, content and send time, all strings with getters and
 * setters, so code can build one field by field as well as receive one.
 */
package com.mibelix.ldqb.entity;

import java.io.Serializable;

/**
 * 消息：公告（getAllNotice）或由回复转成的系统消息，以 "data" 传给 MessageDetailActivity。
 */
public class Message implements Serializable {

    /**
     * Fixed version id so a Message in an Intent extra deserializes into this class; changing it
     * stops data written under the old id from being read.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String intro;
    private String content;
    private String sendTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}

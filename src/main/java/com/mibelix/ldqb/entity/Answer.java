/*
 * A reply's content and creation time as strings, with getters and no setters.
 */
package com.mibelix.ldqb.entity;

/**
 * 客服对用户的回复（getAnswerByUserId）。
 */
public class Answer {

    private String content;
    private String createTime;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}

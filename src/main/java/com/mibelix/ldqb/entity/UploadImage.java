/*
 * Holds the single url string of the upload reply, read through getUrl.
 */
package com.mibelix.ldqb.entity;

/**
 * uploadPic 的回复（不带 BaseModel 外壳）：上传后图片的地址。
 */
public class UploadImage {

    private String url;

    public String getUrl() {
        return url;
    }
}

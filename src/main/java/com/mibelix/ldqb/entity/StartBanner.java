/*
 * Splash ad data: an image URL and a link URL, both strings with getters only.
 */
package com.mibelix.ldqb.entity;

/**
 * 开屏广告（getOpenScreenAd）：图片和点击后打开的链接。
 */
public class StartBanner {

    private String imgUrl;
    private String linkUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}

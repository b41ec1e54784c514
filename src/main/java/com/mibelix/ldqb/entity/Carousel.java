/*
 * One carousel entry: a picture URL and a redirect URL, both strings with getters only.
 */
package com.mibelix.ldqb.entity;

/**
 * 首页轮播图（getCarouselPics）。
 */
public class Carousel {

    private String carouselPicUrl;
    private String redirectUrl;

    public String getCarouselPicUrl() {
        return carouselPicUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}

/*
 * Response wrapper whose data list holds one Data per applet, each with an id, name, intro, icon
 * URL, redirect URL and a jumpTo code; every field has only a getter.
 */
package com.mibelix.ldqb.entity;

import java.util.List;

/**
 * 首页小程序（getApplets），data 为各个小程序。
 */
public class Applet {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * Per the jumpTo comment below, redirectUrl is used only for codes other than 1 and 2.
     */
    public static class Data {

        private int appletId;
        private String appletName;
        private String intro;
        private String iconUrl;
        private String redirectUrl;
        /** 1 打开信用信息，2 打开身份认证，其他打开 redirectUrl */
        private int jumpTo;

        public int getAppletId() {
            return appletId;
        }

        public String getAppletName() {
            return appletName;
        }

        public String getIntro() {
            return intro;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public int getJumpTo() {
            return jumpTo;
        }
    }
}

/*
 * Carries the profile reply: status, a message, and an info block with real name, mobile, is_auth
 * and bindidnumber.
 */
package com.example.zgwuliupingtai.bean;

import com.example.zgwuliupingtai.base.BaseBean;

/**
 * Reply of member.userinfo: the signed-in user's profile.
 */
public class MyInFoBean extends BaseBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The class never assigns info, so getInfo returns null unless it is filled from outside.
     * Check it before reading its fields.
     */
    public static class ResultBean {
        private String message;
        private InfoBean info;

        public String getMessage() {
            return message;
        }

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {
            private String realname;
            private String mobile;
            /**
             * is_auth is kept as a string, so compare it as text.
             */
            private String is_auth;
            private String bindidnumber;

            public String getRealname() {
                return realname;
            }

            public String getMobile() {
                return mobile;
            }

            public String getIs_auth() {
                return is_auth;
            }

            public String getBindidnumber() {
                return bindidnumber;
            }
        }
    }
}

/*
 * Carries the login reply's status plus a message, token, mobile and user id.
 */
package com.example.zgwuliupingtai.bean;

import com.example.zgwuliupingtai.base.BaseBean;

/**
 * Reply of account.login_app: the token, mobile and user id to keep.
 */
public class LoginBean extends BaseBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * All four values are strings, including the id. The class never assigns them, so an absent
     * entry reads as null.
     */
    public static class ResultBean {
        private String message;
        private String token;
        private String mobile;
        private String id;

        public String getMessage() {
            return message;
        }

        public String getToken() {
            return token;
        }

        public String getMobile() {
            return mobile;
        }

        public String getId() {
            return id;
        }
    }
}

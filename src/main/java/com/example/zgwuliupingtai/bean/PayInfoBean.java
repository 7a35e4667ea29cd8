/*
 * Carries the prepay fields the payment SDK needs, read by key from the reply's result. Every
 * field, timestamp included, stays a string so it passes on unconverted.
 */
package com.example.zgwuliupingtai.bean;

import com.example.zgwuliupingtai.base.BaseBean;

/**
 * Reply of member.wxpay.getWxOrder / member.wxpaybx.getWxOrder: the signed WeChat prepay request.
 */
public class PayInfoBean extends BaseBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String message;
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * The signature belongs with the other six values exactly as received; changing any of
         * them before passing them on breaks the match.
         */
        private String sign;

        public String getMessage() {
            return message;
        }

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}

/*
 * A reply whose result holds only a message, shared by several endpoints that need no other data.
 */
package com.example.zgwuliupingtai.bean;

import com.example.zgwuliupingtai.base.BaseBean;

/**
 * Plain status-and-message reply (member.identity, account.order_mup, account.order_mup_sub).
 */
public class StatusBean extends BaseBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Null when absent, so callers should check it before showing it.
         */
        private String message;

        public String getMessage() {
            return message;
        }
    }
}

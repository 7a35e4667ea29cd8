/*
 * Holds the feedback reply's status and its result message.
 */
package com.example.zgwuliupingtai.bean;

import com.example.zgwuliupingtai.base.BaseBean;

/**
 * Reply of member.yijian.submit (feedback).
 */
public class OpinionsAndSuggestionsBean extends BaseBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The result carries only a message string, and getResult is null if no result was filled in.
     */
    public static class ResultBean {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}

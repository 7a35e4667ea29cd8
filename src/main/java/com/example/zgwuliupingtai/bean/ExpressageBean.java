/*
 * Carries the tracking state code and a list of entries, each with a time and a text.
 */
package com.example.zgwuliupingtai.bean;

import java.util.List;

/**
 * Tracking reply of poll/query.do: the state code and the timeline entries.
 */
public class ExpressageBean {
    private String state;
    private List<DataBean> data;

    public String getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Inside this class, this nested DataBean shadows com.example.zgwuliupingtai.bean.DataBean, so
     * getData returns tracking entries, not banner pages.
     */
    public static class DataBean {
        private String time;
        private String context;

        public String getTime() {
            return time;
        }

        public String getContext() {
            return context;
        }
    }
}

/*
 * Holds the reply status and the estimated price, kept as a string.
 */
package com.example.zgwuliupingtai.bean;

import com.example.zgwuliupingtai.base.BaseBean;

/**
 * Reply of member.huoyuan.expect_cost: the estimated freight price.
 */
public class FrightBean extends BaseBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * A string, so any arithmetic needs parsing first.
         */
        private String price;

        public String getPrice() {
            return price;
        }
    }
}

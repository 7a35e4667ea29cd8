/*
 * Maps the order detail reply for the in-transport screen: status from BaseBean, then a result
 * with a message and an order. The order has its number, price, creation and send times,
 * expresscom, expresssn and mobile.
 */
package com.example.zgwuliupingtai.bean;

import com.example.zgwuliupingtai.base.BaseBean;

/**
 * order.detail read by the in-transport screen.
 */
public class OrderInFoTransportBean extends BaseBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String message;
        private OrderBean order;

        public String getMessage() {
            return message;
        }

        public OrderBean getOrder() {
            return order;
        }

        /**
         * Alone among the order beans it has no address_all block, so this screen gets no address
         * from it.
         */
        public static class OrderBean {
            private String ordersn;
            private String price;
            private String createtime;
            private String sendtime;
            /**
             * expresscom and expresssn are plain strings with no null handling here, so callers
             * must check them.
             */
            private String expresscom;
            private String expresssn;
            private String mobile;

            public String getOrdersn() {
                return ordersn;
            }

            public String getPrice() {
                return price;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getSendtime() {
                return sendtime;
            }

            public String getExpresscom() {
                return expresscom;
            }

            public String getExpresssn() {
                return expresssn;
            }

            public String getMobile() {
                return mobile;
            }
        }
    }
}

/*
 * Describes the order detail reply: BaseBean's fields plus a result holding a message and one
 * order whose values are all strings. The classes have getters only, so the fields are filled by
 * reflection, the way the Gson response converter sets private fields. Each field name must match
 * its JSON key exactly. A key missing from the reply leaves its field null.
 */
package com.example.zgwuliupingtai.bean;

import com.example.zgwuliupingtai.base.BaseBean;

/**
 * order.detail read by the to-ship screen (CancellationActivity).
 */
public class OrderInFocancellBean extends BaseBean {
    /**
     * Null when the reply has no result object, so check it before calling getOrder.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String message;
        /**
         * Null when the result carries only a message, so read the order fields only after
         * checking it.
         */
        private OrderBean order;

        public String getMessage() {
            return message;
        }

        public OrderBean getOrder() {
            return order;
        }

        public static class OrderBean {
            private String ordersn;
            /**
             * Kept as text; nothing here parses it as a number, so the server's formatting reaches
             * the screen unchanged.
             */
            private String price;
            /**
             * Like paytime, this is a seconds count as text. DateUtils.timedate runs
             * Long.parseLong on it, which throws on null, empty or non-numeric values.
             */
            private String createtime;
            private String paytime;
            private String zhaddr;
            private String hwxx;
            /**
             * These fields keep the server's key names as they stand; renaming a field breaks the
             * mapping to its key.
             */
            private String cxcc;
            private String jzjx;
            private String zhtime;
            private String paytype;
            private String realname;
            private String mobile;
            private String address;
            private String expresscom;
            private String expresssn;

            public String getOrdersn() {
                return ordersn;
            }

            public String getPrice() {
                return price;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getPaytime() {
                return paytime;
            }

            public String getZhaddr() {
                return zhaddr;
            }

            public String getHwxx() {
                return hwxx;
            }

            public String getCxcc() {
                return cxcc;
            }

            public String getJzjx() {
                return jzjx;
            }

            public String getZhtime() {
                return zhtime;
            }

            public String getPaytype() {
                return paytype;
            }

            public String getRealname() {
                return realname;
            }

            public String getMobile() {
                return mobile;
            }

            public String getAddress() {
                return address;
            }

            public String getExpresscom() {
                return expresscom;
            }

            public String getExpresssn() {
                return expresssn;
            }
        }
    }
}

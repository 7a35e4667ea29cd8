/*
 * Maps the order detail reply for the to-pay screen: status from BaseBean, then a result with a
 * message and an order. The order holds id, ordersn, price, zhaddr, createtime, mobile and
 * is_lnsurance, and an address_all block with only realname and mobile.
 */
package com.example.zgwuliupingtai.bean;

import com.example.zgwuliupingtai.base.BaseBean;

/**
 * order.detail read by the to-pay screen.
 */
public class OrderInFoPayBean extends BaseBean {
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

        public static class OrderBean {
            /**
             * Among the order beans, only this one keeps the order id as well as its ordersn.
             */
            private String id;
            private String ordersn;
            private String price;
            private String zhaddr;
            private String createtime;
            private String mobile;
            /**
             * is_lnsurance is a string, so test it as text rather than as a boolean.
             */
            private String is_lnsurance;
            private AddressAllBean address_all;

            public String getId() {
                return id;
            }

            public String getOrdersn() {
                return ordersn;
            }

            public String getPrice() {
                return price;
            }

            public String getZhaddr() {
                return zhaddr;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getMobile() {
                return mobile;
            }

            public String getIs_lnsurance() {
                return is_lnsurance;
            }

            public AddressAllBean getAddress_all() {
                return address_all;
            }

            /**
             * Holds just name and mobile. This class never assigns address_all, so getAddress_all
             * may be null.
             */
            public static class AddressAllBean {
                private String realname;
                private String mobile;

                public String getRealname() {
                    return realname;
                }

                public String getMobile() {
                    return mobile;
                }
            }
        }
    }
}

/*
 * Maps the order detail reply for the finished-order screen: status from BaseBean, then a result
 * with a message and an order. The order carries its number and price, its creation, send and
 * finish times, expresscom, expresssn and mobile, plus an address_all block. It is the only order
 * bean with finishtime. Its address is the fullest, with province, city and area beside the street
 * address.
 */
package com.example.zgwuliupingtai.bean;

import com.example.zgwuliupingtai.base.BaseBean;

/**
 * order.detail read by the finished-order screen.
 */
public class OrderInFoEvaluateBean extends BaseBean {
    /**
     * The class assigns none of its fields, so result, order and address_all may each be null and
     * need checking level by level.
     */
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
            private String ordersn;
            private String price;
            private String createtime;
            /**
             * All three times are strings, so ordering or formatting them needs parsing.
             */
            private String sendtime;
            private String finishtime;
            private String expresscom;
            private String expresssn;
            private String mobile;
            private AddressAllBean address_all;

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

            public String getFinishtime() {
                return finishtime;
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

            public AddressAllBean getAddress_all() {
                return address_all;
            }

            /**
             * Province, city, area and address are separate strings, so a caller building one line
             * must join them itself.
             */
            public static class AddressAllBean {
                private String realname;
                private String mobile;
                private String province;
                private String city;
                private String area;
                private String address;

                public String getRealname() {
                    return realname;
                }

                public String getMobile() {
                    return mobile;
                }

                public String getProvince() {
                    return province;
                }

                public String getCity() {
                    return city;
                }

                public String getArea() {
                    return area;
                }

                public String getAddress() {
                    return address;
                }
            }
        }
    }
}

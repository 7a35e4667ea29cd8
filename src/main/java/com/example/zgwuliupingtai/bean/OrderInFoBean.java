/*
 * Maps the order detail reply for the to-confirm screen: status from BaseBean, then a result with
 * a message and an order. The order holds its number, price and creation time, the fields zhaddr,
 * hwxx, cxcc, jzjx, zhtime, paytype, z_realname, z_mobile and remark, and an address_all block
 * with name, mobile and address. Unlike the pay bean it has no id, and unlike the evaluate bean
 * its address has no province, city or area.
 */
package com.example.zgwuliupingtai.bean;

import com.example.zgwuliupingtai.base.BaseBean;

/**
 * order.detail read by the to-confirm screen.
 */
public class OrderInFoBean extends BaseBean {
    /**
     * None of the fields are assigned in this class, so getResult, getOrder and getAddress_all can
     * each return null. Check every level before reading the one below it.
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
            /**
             * Price and every time value are strings, so formatting or arithmetic needs parsing
             * first.
             */
            private String price;
            private String createtime;
            private String zhaddr;
            private String hwxx;
            private String cxcc;
            private String jzjx;
            private String zhtime;
            private String paytype;
            private String z_realname;
            private String z_mobile;
            private String remark;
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

            public String getZ_realname() {
                return z_realname;
            }

            public String getZ_mobile() {
                return z_mobile;
            }

            public String getRemark() {
                return remark;
            }

            public AddressAllBean getAddress_all() {
                return address_all;
            }

            /**
             * Shares its name with the address blocks of the other order beans, but it is a
             * separate type with its own fields.
             */
            public static class AddressAllBean {
                private String realname;
                private String mobile;
                private String address;

                public String getRealname() {
                    return realname;
                }

                public String getMobile() {
                    return mobile;
                }

                public String getAddress() {
                    return address;
                }
            }
        }
    }
}

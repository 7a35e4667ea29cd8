/*
 * Describes one page of the order list reply: a message and a list of orders, each with an id, a
 * status, a serial, a price and its goods. Every value is a string, filled by field name from the
 * JSON.
 */
package com.example.zgwuliupingtai.bean;

import com.example.zgwuliupingtai.base.BaseBean;

import java.util.List;

/**
 * Reply of order.list.get_list: one page of orders.
 */
public class OrderListBean extends BaseBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String message;
        /**
         * Null when the key is absent and possibly empty when the page has no orders, so an
         * adapter must guard both cases.
         */
        private List<ListBean> list;

        public String getMessage() {
            return message;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            /**
             * Status stays text, so any comparison must match the server's strings exactly.
             */
            private String status;
            private String ordersn;
            private String price;
            /**
             * An order may carry several goods or none, so anything reading the first entry must
             * check the size.
             */
            private List<GoodsBean> goods;

            public String getId() {
                return id;
            }

            public String getStatus() {
                return status;
            }

            public String getOrdersn() {
                return ordersn;
            }

            public String getPrice() {
                return price;
            }

            public List<GoodsBean> getGoods() {
                return goods;
            }

            public static class GoodsBean {
                private String title;
                private String thumb;

                public String getTitle() {
                    return title;
                }

                public String getThumb() {
                    return thumb;
                }
            }
        }
    }
}

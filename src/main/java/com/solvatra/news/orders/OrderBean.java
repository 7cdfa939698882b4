/*
 * Shape of the order-list reply: message and error are numbers, type is a string and data is a
 * list of orders. The classes have no setters, so whatever fills them must write the fields
 * directly. Each order keeps its id, time, file name, count, price and remark as strings, plus a
 * content list of title and price pairs and a detail list of name and url pairs.
 */
package com.solvatra.news.orders;

import java.util.List;

public class OrderBean {

    private int message;
    /**
     * Unlike LoginBean, error is an int here.
     */
    private int error;
    private String type;
    private List<DataEntity> data;

    public int getMessage() {
        return message;
    }

    public int getError() {
        return error;
    }

    public String getType() {
        return type;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String my_order_orderid;
        private String my_order_addtime;
        private String my_file_name;
        /**
         * Count and price stay strings, so any arithmetic on them needs parsing first.
         */
        private String my_order_count;
        private String my_order_price;
        private String my_order_remark;
        private List<MyOrderContentEntity> my_order_content;
        private List<MyOrderDetailEntity> my_order_detail;

        public String getMy_order_orderid() {
            return my_order_orderid;
        }

        public String getMy_order_addtime() {
            return my_order_addtime;
        }

        public String getMy_file_name() {
            return my_file_name;
        }

        public String getMy_order_count() {
            return my_order_count;
        }

        public String getMy_order_price() {
            return my_order_price;
        }

        public String getMy_order_remark() {
            return my_order_remark;
        }

        public List<MyOrderContentEntity> getMy_order_content() {
            return my_order_content;
        }

        public List<MyOrderDetailEntity> getMy_order_detail() {
            return my_order_detail;
        }

        /**
         * One content line of an order: a title with its price as text.
         */
        public static class MyOrderContentEntity {
            private String title;
            private String price;

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }
        }

        /**
         * One detail entry of an order: a name with its url.
         */
        public static class MyOrderDetailEntity {
            private String name;
            private String url;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}

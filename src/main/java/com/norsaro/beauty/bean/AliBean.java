/*
 * Mutable Alipay bean: responseBody holds the order string, and the nested Orders object carries
 * only an order id. Fields are filled only through setters, so any that are never set stay null.
 */
package com.norsaro.beauty.bean;

/**
 * 支付宝支付参数：responseBody 为 PayTask.payV2 的订单串
 */
public class AliBean {

    private Orders orders;
    private String responseBody;

    public Orders getOrders() {
        return orders;
    }

    public void setOrders(Orders orders) {
        this.orders = orders;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public static class Orders {

        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}

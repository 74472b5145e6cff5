/*
 * Mutable PayPal data: an order id plus a nested OrderNeed that holds a currency code and a total.
 */
package com.norsaro.beauty.bean;

/**
 * 网页传来的 PayPal 支付信息
 */
public class PayPalInfo {

    private String orderId;
    private OrderNeed orderNeed;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public OrderNeed getOrderNeed() {
        return orderNeed;
    }

    public void setOrderNeed(OrderNeed orderNeed) {
        this.orderNeed = orderNeed;
    }

    /**
     * total is a String, not a number, so the amount keeps the exact text it was given. Any
     * arithmetic on it needs parsing first.
     */
    public static class OrderNeed {

        private String currencyCode;
        private String total;

        public String getCurrencyCode() {
            return currencyCode;
        }

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }
}

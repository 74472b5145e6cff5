/*
 * Plain data holder for an id and a moneyOrder string, built empty or with both values at once;
 * the setters replace either field afterwards without checks.
 */
package com.norsaro.beauty.bean;

public class PayPalNeedInfo {

    private String id;
    private String moneyOrder;

    public PayPalNeedInfo() {
    }

    public PayPalNeedInfo(String id, String moneyOrder) {
        this.id = id;
        this.moneyOrder = moneyOrder;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMoneyOrder() {
        return moneyOrder;
    }

    public void setMoneyOrder(String moneyOrder) {
        this.moneyOrder = moneyOrder;
    }
}

/*
 * Order action event: the action code and order id are fixed in the constructor. The result string
 * is the one mutable field and stays null until setResult is called.
 */
package com.pelnetro.smartcampus.entity.event;

/**
 * 订单事件：1支付 2取消 3刷新
 */
public class OrderEvent {
    private final int type;
    private final String id;
    /**
     * Never set by the constructor, so getResult returns null unless setResult ran first.
     */
    private String result;

    public OrderEvent(int type, String id) {
        this.type = type;
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}

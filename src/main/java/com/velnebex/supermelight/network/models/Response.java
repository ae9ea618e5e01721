package com.velnebex.supermelight.network.models;

/**
 * The lab service's answer to an order: the order's number and the full name it was made for.
 */
public class Response {
    private int orderId;
    private String name;

    public int getOrderId() {
        return orderId;
    }

    public String getName() {
        return name;
    }
}

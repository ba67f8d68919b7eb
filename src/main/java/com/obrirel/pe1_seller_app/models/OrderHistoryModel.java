/*
 * Holds one order as Gson fills it from a result entry. Every field is a String, amounts included,
 * and only getters exist, so values are fixed once parsed. Field names must equal the JSON keys
 * exactly because no names are mapped, and a key missing from the response leaves its field null.
 */
package com.obrirel.pe1_seller_app.models;

import java.io.Serializable;

/**
 * One order of the seller's history. status is "received", "dispatched" or "delivered".
 * Serializable so that it can travel in a Bundle. Filled by Gson.
 */
public class OrderHistoryModel implements Serializable {

    private String orderid;

    private String product_name;

    private String datetime;

    private String description;

    /**
     * Price, commission and delivery cost arrive as text; arithmetic needs a parse that copes with
     * non-numeric values.
     */
    private String price;

    private String usermobile;

    private String houseno;

    private String area;

    private String city;

    private String commission;

    private String delivery_cost;

    private String status;

    public String getOrderid() {
        return orderid;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getUsermobile() {
        return usermobile;
    }

    public String getHouseno() {
        return houseno;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getCommission() {
        return commission;
    }

    public String getDelivery_cost() {
        return delivery_cost;
    }

    public String getStatus() {
        return status;
    }
}

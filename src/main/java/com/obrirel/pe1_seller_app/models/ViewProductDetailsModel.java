/*
 * Holds one product's details as Gson parses them, with amounts and quantity kept as text and
 * field names equal to the JSON keys; any absent key stays null.
 */
package com.obrirel.pe1_seller_app.models;

/**
 * One product's details. image holds comma-separated URLs. Filled by Gson.
 */
public class ViewProductDetailsModel {

    private String product_name;

    private String description;

    private String price;

    private String commission;

    private String effective_cost;

    private String delivery_cost;

    private String quantity;

    /**
     * One string for all pictures: "a.jpg,b.jpg" splits at the comma into two URLs.
     */
    private String image;

    public String getProduct_name() {
        return product_name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getCommission() {
        return commission;
    }

    public String getEffective_cost() {
        return effective_cost;
    }

    public String getDelivery_cost() {
        return delivery_cost;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getImage() {
        return image;
    }
}

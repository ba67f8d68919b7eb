package com.obrirel.pe1_seller_app.models;

/**
 * One row of a seller's product list. image holds comma-separated URLs and status is "instock" or
 * "outofstock". Filled by Gson.
 */
public class ProductsModel {

    private String productid;

    private String product_name;

    private String price;

    private String status;

    private String image;

    public String getProductid() {
        return productid;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }

    public String getImage() {
        return image;
    }
}

package com.obrirel.pe1_seller_app.models;

/**
 * One product category from the categories response. Filled by Gson.
 */
public class CategoriesModel {

    private String category;

    private String category_id;

    public String getCategory() {
        return category;
    }

    public String getCategory_id() {
        return category_id;
    }
}

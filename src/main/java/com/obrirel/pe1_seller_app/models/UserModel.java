package com.obrirel.pe1_seller_app.models;

/**
 * The signed-in seller, as the login response's result entry gives it. Filled by Gson.
 */
public class UserModel {

    private String sellerid;

    private String mobile;

    private String first_name;

    private String last_name;

    public String getSellerid() {
        return sellerid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }
}

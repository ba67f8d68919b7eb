package com.obrirel.pe1_seller_app.network;

import com.obrirel.pe1_seller_app.utils.AppConstants;

/**
 * Endpoint table. Every URL is built by appending a path to BASE_URL.
 */
public class NCLUrls implements AppConstants {


    /**
     * Not final, but the final URLs below copy its value once, when the class initialises.
     * Reassigning it later changes none of them. Paths are appended as written, and some begin
     * with "/" while BASE_URL already ends with one. GET_OPERATOR_URL and DTH_OPERATOR_LIST
     * resolve to the same endpoint. The system property "seller.api.base_url", read once here,
     * replaces the default, so that the app can be pointed at another server.
     */
    public static String BASE_URL = System.getProperty("seller.api.base_url", "https://seller-api.example/pe1ecommerce/index.php/");

    // SMS transaction
    public static final String SMS_TRANSACTION_URL = BASE_URL + "sms_transaction_api.php";

    // Passbook details
    public static final String PASSBOOK_BALANCE = BASE_URL + "passbook.php";

    // KYC DETails
    public static final String KYC_UPDATE_URL = BASE_URL + "upload_kyc_api.php";

    // Update Wallet Amount
    public static final String UPDATE_WALLET = BASE_URL + "addmoney_api.php";

    //Withdraw Request
    public static final String WITHDRAW_REQUEST = BASE_URL + "withdrawal_api.php";

    // WithDraw History
    public static final String WITHDRAW_HISTORY = BASE_URL + "get_withdrawal_history_api.php";

    //Recharge History
    public static final String RECHARGE_HISTORY = BASE_URL + "app/rechargehistory";

    // Operator LIST
    public static final String GET_OPERATOR_URL = BASE_URL + "app/operatorlist";

    //change Password Api
    public static final String CHANGE_PASWORD = BASE_URL + "app/changepassword";

    //Fund Credit
    public static final String FUND_CREDIT = BASE_URL + "app/viewcreditwallet";

    //Fund Debit
    public static final String FUND_DEBIT = BASE_URL + "app/viewdebitwallet";

    //WALLET BALANCE
    public static final String WALLET_BALANCE_API = BASE_URL + "app/walletbalance";

    //add fund request
    public static final String FUND_REQUEST = BASE_URL + "app/fundreq";

    //Bank Names List Api
    public static final String BANK_NAMES_API = BASE_URL + "app/bankreq";

    //history Fund request
    public static final String FUND_REQ_HISTORY = BASE_URL + "app/viewfundreq";

    //RECHARGE Api
   public static final String RECHARGE_URL=  BASE_URL + "/recharge/rechg";

    //forgot password Api
   public static final String FORGOT_PASS=  BASE_URL + "app/forgetpassword";

   //DTH Operator List Api
   public static final String DTH_OPERATOR_LIST=  BASE_URL + "app/operatorlist";

    //news Api
    public static final String NEWS_API=  BASE_URL + "/app/news";

    //register Api
    public static final String REGISTER_URL=  BASE_URL + "seller/register";

    //login Api
    public static final String LOGIN_BY_PASSWORD=  BASE_URL + "seller/loginseller";

    //already User Api
    public static final String ALREADY_USER_URL=  BASE_URL + "seller/verifyseller";

    //categories Api
    public static final String CATEGORIES_URL=  BASE_URL + "seller/categories";

    //addProducts Api
    public static final String ADDPRODUCTS_URL=  BASE_URL + "seller/addproduct";

    //Products List Api
    public static final String PRODUCTS_LIST=  BASE_URL + "seller/viewproductsbycategory";

    //out Of Stock Api
    public static final String OUT_OF_STOCK=  BASE_URL + "seller/setoutofstock";

    //delete Product Api
    public static final String DELETE_PRODUCT=  BASE_URL + "seller/deleteproduct";

    //View Product Api
    public static final String VIEW_PRODUCT=  BASE_URL + "seller/viewproductsbyproductid";

    //OrderHistory Api
    public static final String ORDER_HISTORY_URL = BASE_URL+"seller/orderhistory";

    //Update Order Status Api
    public static final String UPDATE_STATUS_URL = BASE_URL+"seller/updatestatus";

}

/*
 * Sends seller API requests as URL-encoded form POSTs on a new thread per call, then returns to
 * the main thread with the result. Each public method only names its URL and field pairs; post
 * builds the body, send does the HTTP exchange, and deliver either passes the text to the listener
 * with this object and its flag or shows a toast. Any exception in building or sending, and any
 * JSONException the listener throws, end in the same toast. One object carries one flag, so every
 * call made through it reports under that flag.
 */
package com.obrirel.pe1_seller_app.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;

/**
 * Calls to the seller API. Each call POSTs its values as form fields to its NCLUrls URL on a
 * background thread, then hands the response body to the listener on the main thread, together
 * with the flag this object was made with. A failed request only shows a toast.
 */
public class FinePayApiCalls {

    public interface OnAPICallCompleteListener {
        /**
         * The listener may throw JSONException so it can parse with org.json directly; deliver
         * catches it.
         */
        void onAPICallCompleteListner(Object source, String flag, String response) throws JSONException;
    }

    private Context mContext;
    private String flag;
    private OnAPICallCompleteListener listener;

    /**
     * The flag is fixed here, so a listener serving several requests needs one object per flag to
     * tell the answers apart.
     */
    public FinePayApiCalls(Context context, String flag, OnAPICallCompleteListener listener) {
        this.mContext = context;
        this.flag = flag;
        this.listener = listener;
    }

    public void loginByPassword(String mobile, String password) {
        post(NCLUrls.LOGIN_BY_PASSWORD, "mobile", mobile, "password", password);
    }

    public void verifySellerApi(String mobile) {
        post(NCLUrls.ALREADY_USER_URL, "mobile", mobile);
    }

    public void registerApi(String firstname, String lastname, String mobile, String email, String gstnumber, String category, String dealername, String password, String regtime) {
        post(NCLUrls.REGISTER_URL, "first_name", firstname, "last_name", lastname, "mobile", mobile, "email", email,
                "gst_number", gstnumber, "category_id", category, "dealer_name", dealername, "password", password, "reg_time", regtime);
    }

    public void categoriesApi() {
        post(NCLUrls.CATEGORIES_URL);
    }

    /**
     * images are sent one per repeated "images[]" field, after the fixed fields.
     */
    public void addProducts(String sellerMobile, String category_id, String name, String stock, String deliveryCost, String description,
                            String effectiveCost, String price, String commission, ArrayList<String> images, String dateTime, String city, String shopName) {
        // Arrays.asList is fixed-size, so it is copied into an ArrayList that can grow with the
        // image pairs.
        ArrayList<String> fields = new ArrayList<>(Arrays.asList("seller_mobile", sellerMobile, "category_id", category_id,
                "product_name", name, "quantity", stock, "delivery_cost", deliveryCost, "description", description,
                "effective_cost", effectiveCost, "price", price, "commission", commission, "datetime", dateTime,
                "city", city, "shop_name", shopName));
        // Two images add "images[]", a, "images[]", b; an empty list sends none.
        for (String image : images) {
            fields.add("images[]");
            fields.add(image);
        }
        post(NCLUrls.ADDPRODUCTS_URL, fields.toArray(new String[0]));
    }

    public void productListApi(String seller_mobile, String category_id) {
        post(NCLUrls.PRODUCTS_LIST, "seller_mobile", seller_mobile, "category_id", category_id);
    }

    public void outOfStockApi(String productid) {
        post(NCLUrls.OUT_OF_STOCK, "productid", productid);
    }

    public void deleteProductApi(String productid) {
        post(NCLUrls.DELETE_PRODUCT, "productid", productid);
    }

    public void viewProductApi(String product_id) {
        post(NCLUrls.VIEW_PRODUCT, "product_id", product_id);
    }

    public void orderHistoryApi(String sellerMobile) {
        post(NCLUrls.ORDER_HISTORY_URL, "seller_mobile", sellerMobile);
    }

    public void updateStatusApi(String status, String orderId, String refid) {
        post(NCLUrls.UPDATE_STATUS_URL, "status", status, "orderid", orderId, "refid", refid);
    }

    /**
     * fields are name, value pairs. A null value is sent as the text "null".
     */
    private void post(final String url, final String... fields) {
        // The Handler is bound to the main looper whatever thread calls post, so deliver always
        // runs on the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null on any failure, which deliver shows as the error toast.
                String response = null;
                try {
                    StringBuilder body = new StringBuilder();
                    // Pairs are read two at a time: ("mobile", "98 76", "password", "a&b") gives
                    // "mobile=98+76&password=a%26b". An odd count makes fields[i + 1] throw, which
                    // lands in the catch below, and no fields give an empty body.
                    for (int i = 0; i < fields.length; i += 2) {
                        body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                                .append(URLEncoder.encode(String.valueOf(fields[i + 1]), "UTF-8"));
                    }
                    response = send(url, body.toString());
                } catch (Exception e) {
                    Log.e("FinePayApiCalls", url, e);
                }
                // A final copy is needed for the inner Runnable to capture the result.
                final String result = response;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(result);
                    }
                });
            }
        }).start();
    }

    private static String send(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // HttpURLConnection throws here for an error status (400 and up), so such answers
            // count as failures.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            // Reads chunks until end of stream, so bodies of any length are kept whole.
            for (int n; (n = in.read(chunk)) != -1; ) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the server declares.
            return buffer.toString("UTF-8");
        } finally {
            // Runs on success and on exceptions alike.
            connection.disconnect();
        }
    }

    private void deliver(String response) {
        if (response == null) {
            Toast.makeText(mContext, "Server Error", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // this is passed as source so a listener can see which call object answered.
            listener.onAPICallCompleteListner(this, flag, response);
        } catch (JSONException e) {
            Log.e("FinePayApiCalls", response, e);
            Toast.makeText(mContext, "Server Error", Toast.LENGTH_SHORT).show();
        }
    }
}

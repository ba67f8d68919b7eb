/*
 * Lists a seller's products in one category. onCreate reads category_id from the intent and the
 * seller's mobile number from AppPrefs, sends the list request, then attaches a ProductListAdapter
 * that wraps productsModelArrayList. The callback parses the reply, appends each product to that
 * same list and notifies the adapter so the rows appear.
 */
package com.obrirel.pe1_seller_app;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obrirel.pe1_seller_app.adapters.ProductListAdapter;
import com.obrirel.pe1_seller_app.models.ProductsModel;
import com.obrirel.pe1_seller_app.network.FinePayApiCalls;
import com.obrirel.pe1_seller_app.utils.AppCommonMethods;
import com.obrirel.pe1_seller_app.utils.AppPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewProductListActivity extends AppCompatActivity implements FinePayApiCalls.OnAPICallCompleteListener {

    public static final String FLAG_PRODUCT_LIST = "FLAG_PRODUCT_LIST";
    Context mContext = this;
    ProductListAdapter adapter;
    ArrayList<ProductsModel> productsModelArrayList;
    String category_id, seller_mobile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_product_list);
        // The list must exist before the adapter wraps it and before the callback appends to it.
        productsModelArrayList = new ArrayList<>();
        // Key written by CategoryListAdapter when a category row is tapped.
        category_id = getIntent().getStringExtra("category_id");
        seller_mobile = AppPrefs.getStringPref("seller_mobile",mContext);

        // The callback appends to productsModelArrayList and calls notifyDataSetChanged on
        // adapter, which is assigned a few lines below.
        ProductListApi(seller_mobile, category_id);


        RecyclerView recyclerView = findViewById(R.id.rvViewProductsList);
        // Tells RecyclerView that changes to its items do not change its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ProductListAdapter(mContext, productsModelArrayList);
        recyclerView.setAdapter(adapter);

    }

    private void ProductListApi(String seller_mobile, String category_id) {
        AppCommonMethods commonMethods = new AppCommonMethods(mContext);
        if (commonMethods.isNetworkAvailable()) {
            FinePayApiCalls apiCalls = new FinePayApiCalls(mContext, FLAG_PRODUCT_LIST, this);
            apiCalls.productListApi(seller_mobile, category_id);
        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onAPICallCompleteListner(Object response, String flag, String result) throws JSONException {

        // Only replies tagged FLAG_PRODUCT_LIST are handled.
        if (flag.equalsIgnoreCase(FLAG_PRODUCT_LIST))

        {

            Log.e("FLAG_PRODUCT_LIST", result);

            JSONObject obj = new JSONObject(result);

            String status = obj.getString("status");
            Log.e("status", String.valueOf(status));

            // Success is a substring match on "true"; on any other status nothing is added and no
            // message is shown.
            if (status.contains("true")) {

                JSONArray array = obj.getJSONArray("result");

                for (int i = 0; i < array.length(); i++) {

                    JSONObject jsonObject = array.getJSONObject(i);
                    Log.e("category ", jsonObject.getString("category_id"));

                    // Gson maps the entry's JSON fields onto ProductsModel by field name.
                    ProductsModel model = new Gson().fromJson(jsonObject.toString(), ProductsModel.class);

                    productsModelArrayList.add(model);
                    // Notifies after each append, so n entries trigger n refreshes. Items
                    // accumulate across replies, because the list is not cleared here.
                    adapter.notifyDataSetChanged();
                }
            }

        }

    }
}

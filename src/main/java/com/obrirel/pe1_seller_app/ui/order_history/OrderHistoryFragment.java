/*
 * Lists the signed-in seller's orders. When the view is created it binds an empty list to
 * OrderHistoryAdapter, then asks the server for the orders of the mobile stored under
 * seller_mobile, or only toasts if there is no network. On the main-thread answer, a status
 * containing "true" makes each result entry an OrderHistoryModel appended to the adapter's list,
 * followed by one refresh.
 */
package com.obrirel.pe1_seller_app.ui.order_history;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obrirel.pe1_seller_app.R;
import com.obrirel.pe1_seller_app.adapters.OrderHistoryAdapter;
import com.obrirel.pe1_seller_app.models.OrderHistoryModel;
import com.obrirel.pe1_seller_app.network.FinePayApiCalls;
import com.obrirel.pe1_seller_app.utils.AppCommonMethods;
import com.obrirel.pe1_seller_app.utils.AppPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in seller's orders. Each row's button opens the order, through OrderHistoryAdapter.
 */
public class OrderHistoryFragment extends Fragment implements FinePayApiCalls.OnAPICallCompleteListener {

    public static final String FLAG_ORDER_HISTORY = "FLAG_ORDER_HISTORY";
    Context mContext;
    OrderHistoryAdapter adapter;
    ArrayList<OrderHistoryModel> orderHistoryModelArrayList;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_order_history, container, false);
        mContext = getContext();
        // A new list each time, so reopening the screen does not append the orders twice.
        orderHistoryModelArrayList = new ArrayList<>();

        RecyclerView recyclerView = root.findViewById(R.id.rvOrders);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new OrderHistoryAdapter(mContext, orderHistoryModelArrayList);
        recyclerView.setAdapter(adapter);

        // With no stored mobile, AppPrefs returns null and FinePayApiCalls sends the text "null"
        // as seller_mobile.
        OrderHistoryApi(AppPrefs.getStringPref("seller_mobile", mContext));
        return root;
    }

    private void OrderHistoryApi(String sellerMobile) {
        if (new AppCommonMethods(mContext).isNetworkAvailable()) {
            new FinePayApiCalls(mContext, FLAG_ORDER_HISTORY, this).orderHistoryApi(sellerMobile);
        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAPICallCompleteListner(Object source, String flag, String response) throws JSONException {
        // Only answers under this screen's flag are handled.
        if (flag.equalsIgnoreCase(FLAG_ORDER_HISTORY)) {
            Log.e("FLAG_ORDER_HISTORY", response);
            JSONObject jsonObj = new JSONObject(response);
            // A missing status or result key throws JSONException, reported by FinePayApiCalls as
            // a toast; other statuses leave the list empty with no message.
            if (jsonObj.getString("status").contains("true")) {
                JSONArray results = jsonObj.getJSONArray("result");
                for (int i = 0; i < results.length(); i++) {
                    // Each entry goes through its JSON text so Gson can fill the model, whose
                    // field names match the keys.
                    orderHistoryModelArrayList.add(new Gson().fromJson(results.getJSONObject(i).toString(), OrderHistoryModel.class));
                }
                // A single refresh after all rows are added.
                adapter.notifyDataSetChanged();
            }
        }
    }
}

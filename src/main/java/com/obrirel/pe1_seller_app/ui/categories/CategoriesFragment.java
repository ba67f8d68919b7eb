/*
 * Shows the categories in a list. Each view creation makes an empty list, binds it to the adapter,
 * and then starts the categories request, or only toasts when there is no network. The answer
 * arrives on the main thread: if its status contains "true", each result entry becomes a
 * CategoriesModel appended to the same list the adapter reads, followed by one refresh.
 */
package com.obrirel.pe1_seller_app.ui.categories;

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
import com.obrirel.pe1_seller_app.adapters.CategoryListAdapter;
import com.obrirel.pe1_seller_app.models.CategoriesModel;
import com.obrirel.pe1_seller_app.network.FinePayApiCalls;
import com.obrirel.pe1_seller_app.utils.AppCommonMethods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the categories. Tapping one opens its products, through CategoryListAdapter.
 */
public class CategoriesFragment extends Fragment implements FinePayApiCalls.OnAPICallCompleteListener {

    public static final String FLAG_CATEGORIES = "FLAG_CATEGORIES";
    Context mContext;
    CategoryListAdapter adapter;
    ArrayList<CategoriesModel> categoriesModelArrayList;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_categories, container, false);
        mContext = getContext();
        // A new list per view, so coming back to this screen does not repeat earlier rows.
        categoriesModelArrayList = new ArrayList<>();

        RecyclerView recyclerView = root.findViewById(R.id.rvCategories);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CategoryListAdapter(mContext, categoriesModelArrayList);
        recyclerView.setAdapter(adapter);

        // The adapter is set first, so the callback always finds it.
        CategoriesApi();
        return root;
    }

    private void CategoriesApi() {
        if (new AppCommonMethods(mContext).isNetworkAvailable()) {
            new FinePayApiCalls(mContext, FLAG_CATEGORIES, this).categoriesApi();
        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAPICallCompleteListner(Object source, String flag, String response) throws JSONException {
        // Answers carrying any other flag are ignored.
        if (flag.equalsIgnoreCase(FLAG_CATEGORIES)) {
            Log.e("Flag Categories", response);
            JSONObject jsonObj = new JSONObject(response);
            // contains matches "true" inside a longer text too; a missing status or result key
            // throws JSONException, which FinePayApiCalls shows as a toast. Any other status shows
            // nothing.
            if (jsonObj.getString("status").contains("true")) {
                JSONArray results = jsonObj.getJSONArray("result");
                for (int i = 0; i < results.length(); i++) {
                    // Each entry is turned back into text so Gson can map it onto the model.
                    categoriesModelArrayList.add(new Gson().fromJson(results.getJSONObject(i).toString(), CategoriesModel.class));
                }
                // One refresh after the whole loop, instead of one per row.
                adapter.notifyDataSetChanged();
            }
        }
    }
}

/*
 * Shows one product's details. onCreate reads the product_id extra, binds the text views and sends
 * a details request with this activity as listener. onAPICallCompleteListner then parses the JSON
 * reply, fills the text views from the parsed model, and turns its comma-separated image field
 * into a horizontal thumbnail list. imgArray is the list the thumbnail adapter is built from, and
 * it is filled only in the callback.
 */
package com.obrirel.pe1_seller_app;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obrirel.pe1_seller_app.adapters.GalleryAdapter;
import com.obrirel.pe1_seller_app.adapters.ImageGalleryAdapter;
import com.obrirel.pe1_seller_app.models.ViewProductDetailsModel;
import com.obrirel.pe1_seller_app.network.FinePayApiCalls;
import com.obrirel.pe1_seller_app.utils.AppCommonMethods;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewProductDetailsActivity extends AppCompatActivity implements FinePayApiCalls.OnAPICallCompleteListener {

    /**
     * Tag given to the API helper and compared, ignoring case, in the callback to recognise the
     * details reply.
     */
    public static final String FLAG_VIEW_PRODUCT_DETAILS = "FLAG_VIEW_PRODUCT_DETAILS";
    Context mContext = this;
    TextView tvProductName, tvProductDesc, tvProductPrice, tvProductCommission, tvProductEffectiveCost, tvProductDeliveryCost, tvProductStock;
    String product_id;
    RecyclerView rvImageThumbnail;
    ImageGalleryAdapter adapter;
    ViewProductDetailsModel viewProductDetailsModel;
    ArrayList<String> imgArray;

    private GridView gvGallery;
    private GalleryAdapter galleryAdapter;
    private ArrayList<String> images;

    ImageView ivProductImg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_product_details);
        imgArray = new ArrayList<>();

        // Read under the same key that ProductListAdapter's View button writes.
        product_id = getIntent().getStringExtra("product_id");
        tvProductName = findViewById(R.id.text_view_product_name);
        tvProductDesc = findViewById(R.id.text_view_product_description);
        tvProductPrice = findViewById(R.id.text_price);
        tvProductCommission = findViewById(R.id.text_view_commission);
        tvProductEffectiveCost = findViewById(R.id.text_view_effective_cost);
        tvProductDeliveryCost = findViewById(R.id.text_view_delivery_cost);
        tvProductStock = findViewById(R.id.text_available_stock);

        // The request is sent only when the network check passes; otherwise a toast is shown and
        // the views keep their layout defaults.
        ViewProductApi(product_id);


        rvImageThumbnail = findViewById(R.id.rvImageThumbnail);

    }

    /**
     * Registers this activity as the listener, so the reply comes back through
     * onAPICallCompleteListner tagged with FLAG_VIEW_PRODUCT_DETAILS.
     */
    private void ViewProductApi(String product_id) {
        AppCommonMethods commonMethods = new AppCommonMethods(mContext);
        if (commonMethods.isNetworkAvailable()) {
            FinePayApiCalls apiCalls = new FinePayApiCalls(mContext, FLAG_VIEW_PRODUCT_DETAILS, this);
            apiCalls.viewProductApi(product_id);
        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAPICallCompleteListner(Object response, String flag, String result) throws JSONException {

        // Replies tagged with any other flag are ignored.
        if (flag.equalsIgnoreCase(FLAG_VIEW_PRODUCT_DETAILS)) {

            Log.e("VIEW_PRODUCT_DETAILS", result);
            JSONObject obj = new JSONObject(result);

            String status = obj.getString("status");
            Log.e("status", String.valueOf(status));

            // Success is a substring match, so "true" passes and "false" fails; the check is
            // case-sensitive.
            if (status.contains("true")) {

                JSONArray array = obj.getJSONArray("result");

                // Each entry overwrites viewProductDetailsModel, so with several entries the views
                // show the last one.
                for (int i = 0; i < array.length(); i++) {

                    JSONObject jsonObject = array.getJSONObject(i);
                    Log.e("productid ", jsonObject.getString("productid"));

                    viewProductDetailsModel = new Gson().fromJson(jsonObject.toString(), ViewProductDetailsModel.class);

                }
                tvProductName.setText(viewProductDetailsModel.getProduct_name());
                tvProductDesc.setText(viewProductDetailsModel.getDescription());
                // Money fields are shown as the Rs string resource, a space and the raw value,
                // e.g. price "250" becomes "<Rs> 250".
                tvProductPrice.setText(getResources().getString(R.string.Rs) + " " + viewProductDetailsModel.getPrice());
                tvProductCommission.setText(getResources().getString(R.string.Rs) + " " + viewProductDetailsModel.getCommission());
                tvProductEffectiveCost.setText(getResources().getString(R.string.Rs) + " " + viewProductDetailsModel.getEffective_cost());
                tvProductDeliveryCost.setText(getResources().getString(R.string.Rs) + " " + viewProductDetailsModel.getDelivery_cost());
                tvProductStock.setText(viewProductDetailsModel.getQuantity());

                // image holds a comma-separated list of image URLs
                String mstring = viewProductDetailsModel.getImage();
                // The string is split only on commas and the parts are not trimmed. For example,
                // "a.jpg,b.jpg" gives two items and a value without commas gives one; trailing
                // empty parts, as in "a.jpg,", are dropped by split.
                ArrayList<String> items = new ArrayList<>(Arrays.asList(mstring.split(",")));
                for (int l = 0; l < items.size(); l++) {
                    System.out.println(" -->" + items.get(l));
                    // imgArray is appended to and not cleared here, so the URLs of a later
                    // successful reply would follow those already added.
                    imgArray.add(items.get(l));
                }


                // Thumbnails scroll horizontally, left to right, because reverseLayout is false.
                rvImageThumbnail.setLayoutManager(new LinearLayoutManager(ViewProductDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
                adapter = new ImageGalleryAdapter(mContext, imgArray);
                rvImageThumbnail.setAdapter(adapter);
            } else {
                // Shown when the status does not contain "true"; the text views then keep their
                // layout defaults.
                Toast.makeText(mContext, "Unable to get Details", Toast.LENGTH_SHORT).show();
            }

        }

    }
}

/*
 * Binds product rows with name, price, stock status and first image, and handles three row
 * actions. View opens ViewProductDetailsActivity for the product. Out-of-stock and delete send
 * requests through the API helper with this adapter as listener. The callback tells the replies
 * apart by flag: on success it starts MainActivity, and on failure it shows a toast. mContext is
 * set when holders are created and is then used for binding, clicks, requests and the callback.
 */
package com.obrirel.pe1_seller_app.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obrirel.pe1_seller_app.MainActivity;
import com.obrirel.pe1_seller_app.R;
import com.obrirel.pe1_seller_app.ViewProductDetailsActivity;
import com.obrirel.pe1_seller_app.models.ProductsModel;
import com.obrirel.pe1_seller_app.network.FinePayApiCalls;
import com.obrirel.pe1_seller_app.utils.AppCommonMethods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> implements FinePayApiCalls.OnAPICallCompleteListener {
    public static final String BASE_URL = "https://seller-api.example/SellerApi/";
    /**
     * Tag for the out-of-stock request, matched ignoring case in onAPICallCompleteListner.
     */
    public static final String FLAG_OUT_OF_STOCK = "FLAG_OUT_OF_STOCK";
    private List<ProductsModel> productsModelList;
    private LayoutInflater mInflater;
    private Context mContext;

    // data is passed into the constructor
    public ProductListAdapter(Context context, ArrayList<ProductsModel> productsModelList) {
        this.mInflater = LayoutInflater.from(context);
        this.productsModelList = productsModelList;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext is assigned here rather than in the constructor, so everything that uses it
        // depends on a holder having been created.
        mContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View v = inflater.inflate(R.layout.list_products, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // binds the data to the views
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ProductsModel productsModel = productsModelList.get(position);
        holder.tvProductName.setText(productsModel.getProduct_name());
        // Shown as the Rs string resource, a space and the raw price, e.g. "120" becomes "<Rs>
        // 120".
        holder.tvProductCost.setText(mContext.getResources().getString(R.string.Rs) + " " + productsModel.getPrice());

        // Re-enabled on every bind because holders are recycled; a holder last used for an
        // out-of-stock product would otherwise keep a disabled button.
        holder.btnOutOfStock.setEnabled(true);
        // "instock" shows green In Stock and "outofstock" shows Out of Stock and disables the
        // button; both comparisons are case-sensitive.
        if (productsModel.getStatus().equals("instock")) {
            holder.tvStatus.setText("In Stock");
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.green));
        } else if (productsModel.getStatus().equals("outofstock")) {
            holder.tvStatus.setText("Out of Stock");
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.pending_orders));
            holder.btnOutOfStock.setEnabled(false);
        }

        // The image field is comma-separated and only the first URL is shown, e.g. "a.jpg,b.jpg"
        // loads "a.jpg"; a value without commas is used whole.
        String[] itemImages = productsModel.getImage().split(",");
        String s = itemImages[0];
        // Glide loads the URL as a bitmap asynchronously and places it in the row's ImageView when
        // ready.
        Glide
                .with(mContext)
                .asBitmap()
                .load(s)
                .into(holder.imageView);

        // Each listener captures the model bound here and is replaced on the next bind, so a
        // recycled row acts on its current product.
        holder.btnOutOfStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OutOfStockApi(productsModel.getProductid());
            }
        });

        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteProductApi(productsModel.getProductid());
            }
        });

        holder.btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,ViewProductDetailsActivity.class);
                // Key read by ViewProductDetailsActivity to request this product.
                intent.putExtra("product_id",productsModel.getProductid());
                mContext.startActivity(intent);
            }
        });
    }


    // total number of rows
    @Override
    public int getItemCount() {
        return productsModelList.size();
    }

    // stores and recycles views as they are scrolled off screen
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        public TextView tvProductCost, tvProductName, tvStatus;
        Button btnOutOfStock, btnView;
        ImageButton btnDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_product);
            tvProductCost = itemView.findViewById(R.id.text_cost);
            tvProductName = itemView.findViewById(R.id.text_product_name);
            btnView = itemView.findViewById(R.id.btn_view);
            btnDelete = itemView.findViewById(R.id.btn_delete);
            btnOutOfStock = itemView.findViewById(R.id.btn_out_of_stock);
            tvStatus = itemView.findViewById(R.id.text_status);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Sends the out-of-stock request only after the network check passes; the reply arrives in
     * onAPICallCompleteListner tagged FLAG_OUT_OF_STOCK.
     */
    private void OutOfStockApi(String productid) {
        AppCommonMethods commonMethods = new AppCommonMethods(mContext);
        if (commonMethods.isNetworkAvailable()) {
            FinePayApiCalls apiCalls = new FinePayApiCalls(mContext, FLAG_OUT_OF_STOCK, this);
            apiCalls.outOfStockApi(productid);
        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tag for the delete request, matched ignoring case in onAPICallCompleteListner.
     */
    public static final String FLAG_DELETE_PRODUCTS = "FLAG_DELETE_PRODUCTS";

    /**
     * Same pattern as OutOfStockApi, but with the delete request and FLAG_DELETE_PRODUCTS.
     */
    private void DeleteProductApi(String productid) {
        AppCommonMethods commonMethods = new AppCommonMethods(mContext);
        if (commonMethods.isNetworkAvailable()) {
            FinePayApiCalls apiCalls = new FinePayApiCalls(mContext, FLAG_DELETE_PRODUCTS, this);
            apiCalls.deleteProductApi(productid);
        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onAPICallCompleteListner(Object response, String flag, String result) throws JSONException {
        // The two flag checks are separate ifs, and at most one matches because the constants
        // differ.
        if (flag.equalsIgnoreCase(FLAG_OUT_OF_STOCK)) {
            Log.e("FLAG_OUT_OF_STOCK", result);
            JSONObject obj = new JSONObject(result);

            String status = obj.getString("status");
            Log.e("status", status);

            // On success the adapter starts MainActivity rather than changing productsModelList,
            // so the row's displayed status and data are not updated here.
            if (status.contains("true")) {
                Intent intent = new Intent(mContext, MainActivity.class);
                mContext.startActivity(intent);
            } else {
                Toast.makeText(mContext, "Unable to do Out of Stock ", Toast.LENGTH_SHORT).show();
            }
        }

        if (flag.equalsIgnoreCase(FLAG_DELETE_PRODUCTS)) {
            Log.e("FLAG_OUT_OF_STOCK", result);
            JSONObject obj = new JSONObject(result);

            String status = obj.getString("status");
            Log.e("status", String.valueOf(status));

            // Same success rule for deletion: any status containing "true" starts MainActivity,
            // and anything else shows a toast.
            if (status.contains("true")) {
                Intent intent = new Intent(mContext, MainActivity.class);
                mContext.startActivity(intent);
            } else {
                Toast.makeText(mContext, "Unable to Delete Product", Toast.LENGTH_SHORT).show();
            }

        }
    }
}

/*
 * Shows one thumbnail row per image URL: each row inflates gv_item, and binding loads the URL at
 * that position into the row's ImageView with Glide as a bitmap. The adapter keeps the list it was
 * given, so later changes to that list need a notify call to appear.
 */
package com.obrirel.pe1_seller_app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obrirel.pe1_seller_app.R;

import java.util.ArrayList;

/**
 * Thumbnail strip of a product's images: one gv_item row per image URL, loaded with Glide.
 */
public class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.ViewHolder> {
    private ArrayList<String> imageUrls;
    private Context mContext;

    public ImageGalleryAdapter(Context context, ArrayList<String> imageUrls) {
        this.mContext = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gv_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind starts a load for the new position, and Glide replaces any earlier request on
        // the same ImageView, so a reused row does not keep its old picture.
        Glide
                .with(mContext)
                .asBitmap()
                .load(imageUrls.get(position))
                .into(holder.ivGallery);
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list's current size.
        return imageUrls.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivGallery;

        public ViewHolder(View itemView) {
            super(itemView);
            ivGallery = itemView.findViewById(R.id.ivGallery);
        }
    }
}

/*
 * Grid adapter that shows one image per cell from a list of content Uris via setImageURI. getView
 * inflates a new gv_item view on every call and does not reuse the view passed in.
 */
package com.obrirel.pe1_seller_app.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obrirel.pe1_seller_app.R;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {

    /**
     * Backing list; getCount and getItem read it directly.
     */
    ArrayList<Uri> mArrayUri;
    private Context ctx;
    private ImageView ivGallery;
    private LayoutInflater inflater;
    private int pos;

    public GalleryAdapter(Context ctx, ArrayList<Uri> uriArrayList) {
        this.ctx = ctx;
        this.mArrayUri = uriArrayList;
    }


    @Override
    public int getCount() {
        return mArrayUri.size();
    }

    @Override
    public Object getItem(int i) {
        return mArrayUri.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        pos = position;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View imgview = inflater.inflate(R.layout.gv_item, viewGroup, false);

        ivGallery = imgview.findViewById(R.id.ivGallery);
        // The Uri at this position is loaded straight into the freshly inflated cell's ImageView.
        ivGallery.setImageURI(mArrayUri.get(position));

        return imgview;
    }

}

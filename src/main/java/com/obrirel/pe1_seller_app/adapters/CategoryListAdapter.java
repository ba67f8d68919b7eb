/*
 * Shows categories as coloured rows, and tapping a row opens ViewProductListActivity for that
 * category. The background comes from a palette of ten hex colours. The palette index is drawn at
 * random each time a view holder is created and is shared by every row bound afterwards.
 */
package com.obrirel.pe1_seller_app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.pe1_seller_app.R;
import com.obrirel.pe1_seller_app.ViewProductListActivity;
import com.obrirel.pe1_seller_app.models.CategoriesModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ViewHolder> {
    private List<CategoriesModel> categoriesModelList;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Index into colors, 0 to 9. Each onCreateViewHolder overwrites it, so rows bound later use
     * the newest pick.
     */
    int colorIndex;
    /**
     * Rebuilt with the same ten entries on every onCreateViewHolder call.
     */
    List<String> colors;

    // data is passed into the constructor
    public CategoryListAdapter(Context context, ArrayList<CategoriesModel> categoriesModelList) {
        this.mInflater = LayoutInflater.from(context);
        this.categoriesModelList = categoriesModelList;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        colors = new ArrayList<String>();
        colors.add("#6eabd6");
        colors.add("#eed71b");
        colors.add("#e292ae");
        colors.add("#a387f5");
        colors.add("#E0C6DC");
        colors.add("#F6BF26");
        colors.add("#FFA726");
        colors.add("#4DD0E1");
        colors.add("#BA68C8");
        colors.add("#A1887F");

        // nextInt(10) yields 0 to 9, one value per palette entry above. The bound must equal the
        // number of colours listed, or colors.get can go out of range or never reach some entries.
        colorIndex = new Random().nextInt(10);

        View v = inflater.inflate(R.layout.list_category, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // binds the data to the views
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // The model is captured as final so this row's listener opens the category bound here; the
        // listener is replaced on each bind.
        final CategoriesModel model = categoriesModelList.get(position);
        viewHolder.tvCategoryName.setText(model.getCategory());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                Intent intent = new Intent(context, ViewProductListActivity.class);
                // Key read by ViewProductListActivity as the category to list.
                intent.putExtra("category_id", model.getCategory_id());
                context.startActivity(intent);
            }
        });
        // parseColor accepts "#RRGGBB", the form of all ten entries. Setting the colour on every
        // bind makes recycled rows take the current colorIndex.
        viewHolder.rlCategories.setBackgroundColor(Color.parseColor(colors.get(colorIndex)));
    }


    // total number of rows
    @Override
    public int getItemCount() {
        return categoriesModelList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCategoryName;
        public ImageView imageView;
        RelativeLayout rlCategories;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCategoryName = itemView.findViewById(R.id.tvCategoryName);
            rlCategories = itemView.findViewById(R.id.rl_categories);
        }
    }

}

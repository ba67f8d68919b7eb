/*
 * Lists orders with their id, product name and a status label whose text and colour follow the
 * order's status string. Each row's button opens OrderDetailsActivity with the whole
 * OrderHistoryModel passed as a Serializable extra. mContext is taken from the parent when holders
 * are created and is used in binding to load colour resources.
 */
package com.obrirel.pe1_seller_app.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.pe1_seller_app.OrderDetailsActivity;
import com.obrirel.pe1_seller_app.R;
import com.obrirel.pe1_seller_app.models.OrderHistoryModel;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.ViewHolder> {
    private List<OrderHistoryModel> orderHistoryModelList;
    private LayoutInflater mInflater;
    private Context mContext;
    int colorIndex;
    List<String> colors;

    // data is passed into the constructor
    public OrderHistoryAdapter(Context context, ArrayList<OrderHistoryModel> orderHistoryModelList) {
        this.mInflater = LayoutInflater.from(context);
        this.orderHistoryModelList = orderHistoryModelList;
    }

    // inflates the row layout from xml when needed
    @Override
    public OrderHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Binding uses mContext for colours, and RecyclerView always creates a holder before
        // binding it, so mContext is set by then.
        mContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        colors = new ArrayList<String>();

        View v = inflater.inflate(R.layout.list_recieved_orders, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // binds the data to the views
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Captured as final so this row's button opens the order bound here; the listener is
        // replaced on each bind.
        final OrderHistoryModel orderHistoryModel = orderHistoryModelList.get(position);
        viewHolder.tvOrderId.setText(orderHistoryModel.getOrderid());
        viewHolder.tvProductName.setText(orderHistoryModel.getProduct_name());
        // Holders are recycled, so the button is first restored to enabled and fully opaque.
        // Otherwise a holder last used for a delivered order would keep a disabled,
        // half-transparent button.
        viewHolder.btnChangeStatus.setEnabled(true);
        viewHolder.btnChangeStatus.setAlpha(1f);
        // The status is mapped case-sensitively: "received" shows PENDING in pending_orders,
        // "delivered" shows DELIVERED in green and disables the button at alpha 0.5, and
        // "dispatched" shows DISPATCHED in blue. Any other value leaves the label's text and
        // colour as they were.
        if (orderHistoryModel.getStatus().equals("received")){
            viewHolder.tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.pending_orders));
            viewHolder.tvOrderStatus.setText("PENDING");
        }else if (orderHistoryModel.getStatus().equals("delivered")){
            viewHolder.tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.green));
            viewHolder.tvOrderStatus.setText("DELIVERED");
            viewHolder.btnChangeStatus.setEnabled(false);
            viewHolder.btnChangeStatus.setAlpha(.5f);
        }
        else if (orderHistoryModel.getStatus().equals("dispatched")){
            viewHolder.tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.blue));
            viewHolder.tvOrderStatus.setText("DISPATCHED");
        }

        viewHolder.btnChangeStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                Bundle bundle = new Bundle();
                // putSerializable requires OrderHistoryModel to implement Serializable. The
                // receiver must read it under the key "OrderHistoryModel".
                bundle.putSerializable("OrderHistoryModel", orderHistoryModel);
                Intent intent = new Intent(context,OrderDetailsActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }


    // total number of rows
    @Override
    public int getItemCount() {
        return orderHistoryModelList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvOrderStatus;
        TextView tvOrderId;
        TextView tvProductName;
        Button btnChangeStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            tvOrderId = itemView.findViewById(R.id.text_order_id);
            tvProductName = itemView.findViewById(R.id.text_order_product);
            tvOrderStatus = itemView.findViewById(R.id.text_order_status);
            btnChangeStatus = itemView.findViewById(R.id.btnStatusChange);
        }
    }

}

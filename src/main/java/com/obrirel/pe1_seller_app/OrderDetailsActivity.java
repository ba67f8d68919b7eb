/*
 * Shows one order passed in through the launching Intent and lets the seller change its status.
 * onCreate reads a serialized OrderHistoryModel from the extras. initController then fills the
 * text views, loads a three-entry status spinner, and shows the reference-id field only when the
 * order's current status is dispatched. Picking a spinner entry other than the prompt stores it in
 * updateStatus. The update button then sends status, order id and reference id through the API
 * helper tagged FLAG_UPDATE_STATUS. A reply whose status contains true hides the reference-id
 * field and confirms with a toast.
 */
package com.obrirel.pe1_seller_app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obrirel.pe1_seller_app.models.OrderHistoryModel;
import com.obrirel.pe1_seller_app.network.FinePayApiCalls;
import com.obrirel.pe1_seller_app.utils.AppCommonMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, FinePayApiCalls.OnAPICallCompleteListener {
    Button btnUpdateStatus;
    EditText etRefid;
    /**
     * Set once in onCreate and read by every later method, so initController must run only after
     * it is assigned.
     */
    OrderHistoryModel orderHistoryModel;
    String orderId;
    /**
     * Reference id sent with the update: "0" when the order is not dispatched, otherwise the text
     * of the reference field.
     */
    String refid;
    Spinner spnStatus;
    TextView tvCustAddress;
    TextView tvCustMobile;
    TextView tvEffectiveCost;
    TextView tvOrderDate;
    TextView tvOrderDeliveryCost;
    TextView tvOrderId;
    TextView tvOrderProductCommission;
    TextView tvOrderProductDescription;
    TextView tvOrderProductName;
    TextView tvOrderProductPrice;
    TextView tvStatus;
    /**
     * Holds the label of the last real status picked, for example "Delivered", which is the exact
     * string sent to the server.
     */
    String updateStatus;
    Context mContext = this;
    String FLAG_UPDATE_STATUS = "FLAG_UPDATE_STATUS";
    /**
     * Index 0 is a prompt, not a status; onItemSelected tells it apart by comparing the label
     * text, so renaming this label means changing that check too.
     */
    String[] statuses = {"Select Status Type", "Delivered", "Dispatched"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // getExtras returns null when the Intent carries no extras, and the cast fails unless the
        // caller stored an OrderHistoryModel under this key; in either case onCreate throws, so
        // every caller must supply this extra.
        this.orderHistoryModel = (OrderHistoryModel) getIntent().getExtras().getSerializable("OrderHistoryModel");
        initController();
    }

    private void initController() {
        this.tvOrderId = findViewById(R.id.text_order_id);
        this.tvOrderProductName = findViewById(R.id.text_order_product_name);
        this.tvOrderDate = findViewById(R.id.text_order_date);
        this.tvOrderProductDescription = findViewById(R.id.text_order_product_description);
        this.tvOrderProductPrice = findViewById(R.id.text_order_product_price);
        this.tvCustMobile = findViewById(R.id.text_order_cust_mobile);
        this.tvCustAddress = findViewById(R.id.text_cust_adddress);
        this.tvOrderProductCommission = findViewById(R.id.text_order_commission);
        this.tvEffectiveCost = findViewById(R.id.text_order_effective_cost);
        this.tvOrderDeliveryCost = findViewById(R.id.text_order_delivery_cost);
        this.tvStatus = findViewById(R.id.text_order_status);
        this.etRefid = findViewById(R.id.etRefid);
        this.btnUpdateStatus = findViewById(R.id.btnUpdateStatus);
        this.btnUpdateStatus.setOnClickListener(this);
        this.spnStatus = findViewById(R.id.spnStatus);
        this.spnStatus.setOnItemSelectedListener(this);
        this.tvOrderId.setText(this.orderHistoryModel.getOrderid());
        this.tvOrderProductName.setText(this.orderHistoryModel.getProduct_name());
        this.tvOrderDate.setText(this.orderHistoryModel.getDatetime());
        this.tvOrderProductDescription.setText(this.orderHistoryModel.getDescription());
        this.tvOrderProductPrice.setText(this.orderHistoryModel.getPrice());
        this.tvCustMobile.setText(this.orderHistoryModel.getUsermobile());
        // The address is shown as house number, area and city on three separate lines.
        this.tvCustAddress.setText(this.orderHistoryModel.getHouseno() + "\n" + this.orderHistoryModel.getArea() + "\n" + this.orderHistoryModel.getCity());
        this.tvOrderProductCommission.setText(this.orderHistoryModel.getCommission());
        this.tvOrderDeliveryCost.setText(this.orderHistoryModel.getDelivery_cost());
        this.tvStatus.setText(this.orderHistoryModel.getStatus());
        // Kept in its own field so onClick can pass it to updateStatus without going back to the
        // model.
        this.orderId = this.orderHistoryModel.getOrderid();
        // On first layout the spinner reports position 0 to onItemSelected, and that call shows
        // the prompt dialog.
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, this.statuses);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spnStatus.setAdapter(statusAdapter);
        // The comparison ignores case, so "Dispatched" and "dispatched" both match. Reading the
        // field here only captures its text at creation; onClick reads it again.
        if (this.orderHistoryModel.getStatus().equalsIgnoreCase("dispatched")) {
            this.etRefid.setVisibility(View.VISIBLE);
            this.refid = this.etRefid.getText().toString();
            return;
        }
        // Any other current status sends "0" as the reference id.
        this.refid = "0";
    }

    @Override
    public void onClick(View view) {
        // The spinner starts on the prompt, so updateStatus stays null until a real status is
        // picked, and until then nothing is sent.
        if (view.getId() == R.id.btnUpdateStatus) {
            if (this.updateStatus == null) {
                Toast.makeText(this.mContext, "Please Select Status Type", Toast.LENGTH_SHORT).show();
                return;
            }
            // The field is read again at tap time, so text typed after the screen opened is what
            // gets sent, replacing the value initController captured.
            if (this.orderHistoryModel.getStatus().equalsIgnoreCase("dispatched")) {
                this.refid = this.etRefid.getText().toString();
            }
            if (this.refid.equals("0")) {
                updateStatus(this.updateStatus, this.orderId, "0");
            } else {
                updateStatus(this.updateStatus, this.orderId, this.refid);
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Reads the selected item's label rather than using position, so the prompt check works on
        // text.
        String selectedstatus = String.valueOf(this.spnStatus.getSelectedItem());
        if (selectedstatus.equals("Select Status Type")) {
            ((TextView) view).setTextSize(16.0f);
            // Both dialog buttons only close it. updateStatus is left as it was, so choosing the
            // prompt again after a real status does not clear the earlier choice.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
            builder.setMessage("Please Select Goods Type");
            builder.setCancelable(true);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.create().show();
            return;
        }
        ((TextView) view).setTextSize(16.0f);
        this.updateStatus = selectedstatus;
        Log.e("updateStatus", this.updateStatus);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * The network is checked first; when offline nothing is sent and only a toast is shown.
     */
    private void updateStatus(String status, String orderId, String refid) {
        if (new AppCommonMethods(this.mContext).isNetworkAvailable()) {
            new FinePayApiCalls(this.mContext, this.FLAG_UPDATE_STATUS, this).updateStatusApi(status, orderId, refid);
            return;
        }
        Toast.makeText(this.mContext, "Internet Error", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAPICallCompleteListner(Object source, String func, String response) throws JSONException {
        if (func.equalsIgnoreCase(this.FLAG_UPDATE_STATUS)) {
            Log.e("FLAG_UPDATE_STATUS", response);
            JSONObject jsonResultObject = new JSONObject(response);
            String status = jsonResultObject.getString("status");
            Log.e("status", String.valueOf(status));
            // Only a status containing "true" changes the screen; any other reply is logged and
            // produces no message.
            if (status.contains("true")) {
                jsonResultObject.getJSONArray("result");
                // INVISIBLE hides the field but keeps its space in the layout.
                this.etRefid.setVisibility(View.INVISIBLE);
                Toast.makeText(this.mContext, "Status Changed Successfully", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * Tests the seller's orders screen end to end: each test makes a seller with one product and a
 * buyer's order of it, loads the list in a new MainActivity, opens an order's details and changes
 * its status through the spinner. Every look at the list builds a fresh MainActivity, so each
 * assertion reads what was reloaded after the previous step.
 */
package com.obrirel.pe1_seller_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.pe1_seller_app.utils.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OrdersTest extends AppTestCase {

    /** A buyer's order of the product. */
    private static void order(String productid) throws Exception {
        // The details screen later shows houseno, area and city joined by newlines, and usermobile
        // as the customer mobile.
        post("buyer/placeorder", "productid", productid, "usermobile", "9988776655", "houseno", "12B", "area", "MG Road", "city", "Bengaluru");
    }

    /** A new seller with one product, and one buyer's order of it; returns the product's id. */
    private static String sellerWithAnOrder() throws Exception {
        String productid = addProduct(signedInSeller(), "1", "Earphones");
        order(productid);
        return productid;
    }

    /** The seller's first order row, as the orders screen shows it when it loads. */
    private static View firstOrder() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.nav_orders);
        // Idling the main looper lets the screen switch and the orders load finish before row 0 is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return row(main.findViewById(R.id.rvOrders), 0);
    }

    private static OrderDetailsActivity open(View order) {
        order.findViewById(R.id.btnStatusChange).performClick();
        // The row's context is the activity that hosts the list, so the details screen is looked
        // for among that activity's launches.
        return startNext((Activity) order.getContext(), OrderDetailsActivity.class);
    }

    private static void update(OrderDetailsActivity details, int status) throws Exception {
        ((Spinner) details.findViewById(R.id.spnStatus)).setSelection(status, false);
        // Idling lets the spinner's selection reach its listener before the button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        details.findViewById(R.id.btnUpdateStatus).performClick();
        // The next firstOrder() relies on the server holding the new status, so this waits for the
        // success toast first.
        waitForToast("Status Changed Successfully");
    }

    @Test
    public void ordersScreenShowsAPendingOrderAndOpensIt() throws Exception {
        sellerWithAnOrder();
        View order = firstOrder();
        TextView status = order.findViewById(R.id.text_order_status);
        assertEquals("Earphones", ((TextView) order.findViewById(R.id.text_order_product)).getText().toString());
        // The row shows PENDING while the details below show the stored status received, so the
        // row maps the raw status to its own label.
        assertEquals("PENDING", status.getText().toString());
        assertEquals(order.getContext().getColor(R.color.pending_orders), status.getCurrentTextColor());

        OrderDetailsActivity details = open(order);
        assertEquals("9988776655", ((TextView) details.findViewById(R.id.text_order_cust_mobile)).getText().toString());
        assertEquals("12B\nMG Road\nBengaluru", ((TextView) details.findViewById(R.id.text_cust_adddress)).getText().toString());
        assertEquals("received", ((TextView) details.findViewById(R.id.text_order_status)).getText().toString());
        // The reference id field stays hidden for a received order and appears once the order is
        // dispatched, as the second test checks.
        assertEquals(View.GONE, details.findViewById(R.id.etRefid).getVisibility());

        details.findViewById(R.id.btnUpdateStatus).performClick();
        assertEquals("Please Select Status Type", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dispatchThenDeliverWithAReferenceIdIsKept() throws Exception {
        String productid = sellerWithAnOrder();
        // Spinner position 2 dispatches the order; position 1, used later, delivers it.
        update(open(firstOrder()), 2);

        View dispatched = firstOrder();
        TextView status = dispatched.findViewById(R.id.text_order_status);
        assertEquals("DISPATCHED", status.getText().toString());
        assertEquals(dispatched.getContext().getColor(R.color.blue), status.getCurrentTextColor());

        OrderDetailsActivity details = open(dispatched);
        assertEquals(View.VISIBLE, details.findViewById(R.id.etRefid).getVisibility());
        // The reference id typed before the delivery update goes with that request, and the order
        // history must then hold it as refid.
        type(details, R.id.etRefid, "AWB123456");
        update(details, 1);

        View delivered = firstOrder();
        assertEquals("DELIVERED", ((TextView) delivered.findViewById(R.id.text_order_status)).getText().toString());
        assertFalse(delivered.findViewById(R.id.btnStatusChange).isEnabled());
        String mobile = AppPrefs.getStringPref("seller_mobile", details);
        assertTrue(post("seller/orderhistory", "seller_mobile", mobile).contains("\"refid\":\"AWB123456\""));

        // A second order of the same product lands after the delivered one, at position 1, and its
        // status button must be enabled again.
        order(productid);
        View pending = rebound((RecyclerView) firstOrder().getParent(), 0, 1);
        assertEquals("PENDING", ((TextView) pending.findViewById(R.id.text_order_status)).getText().toString());
        assertTrue(pending.findViewById(R.id.btnStatusChange).isEnabled());
    }
}

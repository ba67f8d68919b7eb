/*
 * Tests the seller's product screens: the categories list leading to one category's products, the
 * out-of-stock and delete buttons, and the product details page. After each action a new list
 * activity is opened, so what it shows comes from the server's current data and not from the
 * earlier adapter. openList reaches a list directly through the category_id extra, skipping the
 * categories screen.
 */
package com.obrirel.pe1_seller_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProductsTest extends AppTestCase {

    private static ViewProductListActivity openList(String category) {
        Intent intent = new Intent().putExtra("category_id", category);
        return Robolectric.buildActivity(ViewProductListActivity.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void categoriesScreenOpensTheSellersProductsOfThatCategory() throws Exception {
        String mobile = signedInSeller();
        addProduct(mobile, "2", "Cotton Kurta");
        addProduct(mobile, "1", "Phone Charger");
        // A second seller's product in the same category must not show up in the signed-in
        // seller's list.
        addProduct(registerSeller(), "2", "Someone Else's Shirt");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Row 1 is the second category, Clothing, the one behind category_id 2.
        View clothing = row(main.findViewById(R.id.rvCategories), 1);
        assertEquals("Clothing", text(clothing, R.id.tvCategoryName));
        clothing.performClick();
        ViewProductListActivity list = startNext(main, ViewProductListActivity.class);

        RecyclerView products = list.findViewById(R.id.rvViewProductsList);
        View kurta = row(products, 0);
        // A count of 1 shows both filters at work: the charger is in category 1 and the shirt
        // belongs to the other seller.
        assertEquals(1, products.getAdapter().getItemCount());
        assertEquals("Cotton Kurta", text(kurta, R.id.text_product_name));
        assertEquals("₹ 250", text(kurta, R.id.text_cost));
        assertEquals("In Stock", text(kurta, R.id.text_status));
        // In-stock products are green; an out-of-stock one takes the pending_orders colour, as the
        // next test checks.
        assertEquals(list.getColor(R.color.green), ((TextView) kurta.findViewById(R.id.text_status)).getCurrentTextColor());
    }

    @Test
    public void outOfStockAndDeleteChangeTheProductOnTheServer() throws Exception {
        String mobile = signedInSeller();
        addProduct(mobile, "4", "Steel Kettle");
        addProduct(mobile, "4", "Tea Pot");
        ViewProductListActivity list = openList("4");
        row(list.findViewById(R.id.rvViewProductsList), 0).findViewById(R.id.btn_out_of_stock).performClick();
        // The out-of-stock action ends by starting another activity once the server answers, so
        // the test waits for that start, which must be MainActivity.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        startNext(list, MainActivity.class);

        ViewProductListActivity reloaded = openList("4");
        View kettle = row(reloaded.findViewById(R.id.rvViewProductsList), 0);
        assertEquals("Out of Stock", text(kettle, R.id.text_status));
        assertEquals(list.getColor(R.color.pending_orders), ((TextView) kettle.findViewById(R.id.text_status)).getCurrentTextColor());
        // Only the product marked out of stock loses its button; the tea pot at position 1 keeps
        // it enabled.
        assertFalse(kettle.findViewById(R.id.btn_out_of_stock).isEnabled());
        View teaPot = rebound((RecyclerView) kettle.getParent(), 0, 1);
        assertTrue(teaPot.findViewById(R.id.btn_out_of_stock).isEnabled());

        kettle.findViewById(R.id.btn_delete).performClick();
        waitFor(() -> shadowOf(reloaded).peekNextStartedActivity() != null);
        startNext(reloaded, MainActivity.class);
        String listed = post("seller/viewproductsbycategory", "seller_mobile", mobile, "category_id", "4");
        // The server's list is read directly after deleting, with the response as the failure
        // message: the kettle is gone and the tea pot stays.
        assertTrue(listed, !listed.contains("Steel Kettle") && listed.contains("Tea Pot"));
    }

    @Test
    public void viewShowsTheDetailsAndOneThumbnailPerImage() throws Exception {
        addProduct(signedInSeller(), "5", "Cookbook");
        ViewProductListActivity list = openList("5");
        row(list.findViewById(R.id.rvViewProductsList), 0).findViewById(R.id.btn_view).performClick();
        ViewProductDetailsActivity details = startNext(list, ViewProductDetailsActivity.class);

        View page = details.getWindow().getDecorView();
        TextView name = details.findViewById(R.id.text_view_product_name);
        // The details are filled in after the product loads, so the name is awaited before any
        // field is read.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("Cookbook", name.getText().toString());
        assertEquals("Cotton", text(page, R.id.text_view_product_description));
        assertEquals("₹ 20", text(page, R.id.text_view_commission));
        assertEquals("₹ 230", text(page, R.id.text_view_effective_cost));
        assertEquals("₹ 40", text(page, R.id.text_view_delivery_cost));
        assertEquals("7", text(page, R.id.text_available_stock));
        // One thumbnail per image added with the product, two in this case.
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.rvImageThumbnail)).getAdapter().getItemCount());
    }
}

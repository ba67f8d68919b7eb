/*
 * Keeps one screen at a time in the nav_host_fragment container. A fresh start shows
 * CategoriesFragment, and each of three menu items swaps in a new instance of its screen; other
 * items go to the superclass.
 */
package com.obrirel.pe1_seller_app;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.obrirel.pe1_seller_app.ui.add_products.AddProductsFragment;
import com.obrirel.pe1_seller_app.ui.categories.CategoriesFragment;
import com.obrirel.pe1_seller_app.ui.order_history.OrderHistoryFragment;

/**
 * The signed-in home. It opens on the categories screen, and the options menu switches between
 * categories, adding a product and the orders.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager restores the shown screen itself, so adding one
        // here would replace it with categories.
        if (savedInstanceState == null) {
            showFragment(new CategoriesFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_categories) {
            showFragment(new CategoriesFragment());
        } else if (id == R.id.nav_add_products) {
            showFragment(new AddProductsFragment());
        } else if (id == R.id.nav_orders) {
            showFragment(new OrderHistoryFragment());
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Returning true marks the item as handled.
        return true;
    }

    private void showFragment(Fragment fragment) {
        // No back stack entry is added, so Back leaves the activity instead of returning to the
        // previous screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, fragment).commit();
    }
}

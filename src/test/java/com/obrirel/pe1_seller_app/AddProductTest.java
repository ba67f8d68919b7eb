/*
 * Drives MainActivity under Robolectric against the seller API server that AppTestCase starts,
 * with a new signed-in seller per test. openAddProducts opens the add products screen from the
 * menu and waits for its category spinner to load, and pick taps the picture area and answers the
 * image picker with generated JPEG content URIs, or cancels it. The tests check menu switching,
 * adding products with one or several pictures, replacing a selection, the five-picture limit, the
 * cancel message and the camera permission request, and confirm saved products by listing them
 * over HTTP.
 */
package com.obrirel.pe1_seller_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.obrirel.pe1_seller_app.ui.add_products.AddProductsFragment;
import com.obrirel.pe1_seller_app.ui.categories.CategoriesFragment;
import com.obrirel.pe1_seller_app.ui.order_history.OrderHistoryFragment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class AddProductTest extends AppTestCase {

    /** The gallery that the image picker hands back pictures from: a document provider, with no file path column. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every URI gets the same single row with only a size column of 2048 bytes, so the app
            // cannot read a file path from it.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.SIZE});
            cursor.addRow(new Object[]{2048});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports as a JPEG.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static Fragment shown(MainActivity main) {
        // Fragment commits run on the main looper, so idling it first makes the latest replace
        // visible.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    /** The add products screen, once its categories have loaded. */
    private static MainActivity openAddProducts() throws Exception {
        // setup() takes the activity through create, start and resume, which builds the options
        // menu.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.nav_add_products);
        assertTrue(shown(main) instanceof AddProductsFragment);
        Spinner categories = main.findViewById(R.id.spnProductCategory);
        // The spinner must hold five entries before selecting or submitting, or positions would
        // not yet map to categories.
        waitFor(() -> categories.getCount() == 5);
        return main;
    }

    /** Taps the picture area and answers the picker with the given pictures, one alone as its data, or cancels it. */
    private static void pick(MainActivity main, int count) {
        main.findViewById(R.id.ll_textLayout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The app starts a chooser; the picker intent itself sits in its EXTRA_INTENT.
        Intent picker = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", picker.getType());
        Intent data = null;
        if (count > 0) {
            Robolectric.setupContentProvider(Gallery.class, "gallery");
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // A 40 by 30 JPEG, encoded once; each URI gets a fresh stream of those same bytes.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            ClipData clip = null;
            for (int i = 1; i <= count; i++) {
                Uri picture = Uri.parse("content://gallery/" + i);
                shadowOf(main.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(jpeg.toByteArray()));
                // The first URI creates the clip and the rest are added to it, so pick(main, 3)
                // gives a clip of three items.
                if (clip == null) {
                    clip = ClipData.newRawUri("", picture);
                } else {
                    clip.addItem(new ClipData.Item(picture));
                }
            }
            data = new Intent();
            // One picture comes back as the intent's data and several as clip data, so both result
            // shapes are exercised.
            if (count == 1) {
                data.setData(clip.getItemAt(0).getUri());
            } else {
                data.setClipData(clip);
            }
        }
        // A count of 0 sends RESULT_CANCELED with no data.
        shadowOf(main).receiveResult(request.intent, count > 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    @Test
    public void mainOpensOnCategoriesAndItsMenuSwitchesScreens() throws Exception {
        signedInSeller();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main) instanceof CategoriesFragment);
        shadowOf(main).clickMenuItem(R.id.nav_add_products);
        assertTrue(shown(main) instanceof AddProductsFragment);
        shadowOf(main).clickMenuItem(R.id.nav_orders);
        assertTrue(shown(main) instanceof OrderHistoryFragment);
        shadowOf(main).clickMenuItem(R.id.nav_categories);
        assertTrue(shown(main) instanceof CategoriesFragment);
    }

    @Test
    public void addsAProductWithItsPicturesToTheChosenCategory() throws Exception {
        String mobile = signedInSeller();
        MainActivity main = openAddProducts();
        ((Spinner) main.findViewById(R.id.spnProductCategory)).setSelection(2);
        type(main, R.id.etPName, "Steel Kettle");
        type(main, R.id.etPPrice, "899");
        type(main, R.id.etStock, "12");
        type(main, R.id.etPCity, "Pune");

        pick(main, 3);
        GridView grid = main.findViewById(R.id.gv);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Three picked pictures give three grid cells.
        assertEquals(3, grid.getAdapter().getCount());

        main.findViewById(R.id.btnAddProducts).performClick();
        waitForToast("Product Added Successfully");
        // After success the form is cleared and the grid hidden again.
        assertEquals("", ((EditText) main.findViewById(R.id.etPName)).getText().toString());
        assertEquals(View.GONE, grid.getVisibility());

        String listed = post("seller/viewproductsbycategory", "seller_mobile", mobile, "category_id", "3");
        // A third image is listed but no fourth, so exactly the three pictures were stored.
        assertTrue(listed, listed.contains("\"product_name\":\"Steel Kettle\"") && listed.contains("\"city\":\"Pune\"")
                && listed.contains("\"quantity\":\"12\"") && listed.contains("_3.jpg") && !listed.contains("_4.jpg"));
    }

    @Test
    public void aSinglePictureIsSentAndPickingAgainReplacesThePictures() throws Exception {
        String mobile = signedInSeller();
        MainActivity main = openAddProducts();
        GridView grid = main.findViewById(R.id.gv);
        pick(main, 1);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(1, grid.getAdapter().getCount());
        type(main, R.id.etPName, "Clay Lamp");
        main.findViewById(R.id.btnAddProducts).performClick();
        waitForToast("Product Added Successfully");
        // No category was chosen, so the spinner's first entry applies; here that is category_id
        // "1".
        assertTrue(post("seller/viewproductsbycategory", "seller_mobile", mobile, "category_id", "1").contains("_1.jpg"));

        // Picking one and then two pictures must leave two cells, so a new pick replaces the last
        // one instead of adding to it.
        pick(main, 1);
        pick(main, 2);
        assertEquals(2, grid.getAdapter().getCount());
        // The earlier success toast is cleared so waitForToast waits for the new one instead of
        // matching the old text.
        ShadowToast.reset();
        type(main, R.id.etPName, "Brass Lamp");
        main.findViewById(R.id.btnAddProducts).performClick();
        waitForToast("Product Added Successfully");
        String listed = post("seller/viewproductsbycategory", "seller_mobile", mobile, "category_id", "1");
        // "_2.jpg" appears but "_3.jpg" does not: the second product got only its two new
        // pictures, not three.
        assertTrue(listed, listed.contains("_2.jpg") && !listed.contains("_3.jpg"));
    }

    @Test
    public void asksForTheCameraAndRefusesTooManyOrNoPictures() throws Exception {
        signedInSeller();
        MainActivity main = openAddProducts();
        // Opening the screen is enough to trigger the camera permission request.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // Six is one over the limit; the pick is refused and the grid stays hidden.
        pick(main, 6);
        assertEquals("You Can Only Select 5 Images", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.gv).getVisibility());

        // Cancelling the picker gives its own message.
        pick(main, 0);
        assertEquals("You haven't picked Image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadImagesScreenOpens() {
        // Only checks that the screen can be created and shown.
        assertTrue(Robolectric.buildActivity(UploadImagesActvity.class).setup().get().getWindow().getDecorView().isShown());
    }
}

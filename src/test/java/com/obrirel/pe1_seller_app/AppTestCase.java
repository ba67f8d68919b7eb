package com.obrirel.pe1_seller_app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.pe1_seller_app.utils.AppPrefs;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sellerapi.SellerApiStub;

/**
 * Shared by the tests: the seller API stand-in, started once per JVM before NCLUrls loads, and
 * ways to wait for its answers and to talk to it as another client would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static final AtomicInteger sellers = new AtomicInteger();

    @Before
    public void startSellerApi() throws Exception {
        SellerApiStub.startOnce();
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A POST to the stand-in, as the seller's other devices or a buyer's app would send it. */
    static String post(String call, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(SellerApiStub.startOnce() + call).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** Registers a new seller on the stand-in and returns its mobile; the password is "secret". */
    static String registerSeller() throws Exception {
        String mobile = String.valueOf(9000000000L + sellers.incrementAndGet());
        post("seller/register", "first_name", "Asha", "last_name", "Rao", "mobile", mobile, "email", "asha@shop.in",
                "category_id", "1", "password", "secret");
        return mobile;
    }

    /** A new seller, signed in as LoginActivity leaves one. */
    static String signedInSeller() throws Exception {
        String mobile = registerSeller();
        AppPrefs.putStringPref("seller_mobile", mobile, RuntimeEnvironment.getApplication());
        AppPrefs.putBooleanPref("isLogin", true, RuntimeEnvironment.getApplication());
        return mobile;
    }

    /** Adds a product with two images on the stand-in and returns its id. */
    static String addProduct(String mobile, String category, String name) throws Exception {
        String json = post("seller/addproduct", "seller_mobile", mobile, "category_id", category, "product_name", name,
                "price", "250", "quantity", "7", "description", "Cotton", "commission", "20", "effective_cost", "230",
                "delivery_cost", "40", "images[]", "AQID", "images[]", "BAUG");
        return json.replaceAll(".*\"productid\":\"(\\d+)\".*", "$1");
    }

    static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null && expected.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Row position of a laid-out RecyclerView, once the list has that many rows. */
    static View row(RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(position);
    }

    /** A new row of the list's adapter, bound to position first and then reused for position next. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static View rebound(RecyclerView list, int first, int next) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, first);
        adapter.bindViewHolder(holder, next);
        return holder.itemView;
    }
}

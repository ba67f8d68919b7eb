/*
 * A STAND-IN for the seller API, which can't be had here. It is not the real server: a small
 * working replacement on this machine (the JDK's com.sun.net.httpserver, on the loopback address),
 * holding its data in memory for as long as the JVM runs. It answers the paths that NCLUrls names
 * and the app calls, reading the same form fields that FinePayApiCalls sends, with JSON
 * {"status":"true"|"false","result":[...]} in the field names that the app's models read. The
 * categories come from stubs/categories.txt. Added product images are stored as JPEG files under
 * /images/, which it also serves. "buyer/placeorder" is the one call of a buyer's app, so that
 * orders exist.
 */
package sellerapi;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SellerApiStub {
    /** The system property that NCLUrls reads for its BASE_URL. */
    public static final String BASE_URL_PROPERTY = "seller.api.base_url";
    private static final String API_PATH = "/pe1ecommerce/index.php/";

    private final HttpServer server;
    private final String root;
    private final List<Map<String, String>> categories = new ArrayList<>();
    private final List<Map<String, String>> sellers = new ArrayList<>();
    private final List<Map<String, String>> products = new ArrayList<>();
    private final List<Map<String, String>> orders = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int lastId;

    /**
     * Starts one stand-in for this JVM and points BASE_URL_PROPERTY at it, unless the property is
     * already set. Returns the base URL.
     */
    public static synchronized String startOnce() throws IOException {
        if (System.getProperty(BASE_URL_PROPERTY) == null) {
            System.setProperty(BASE_URL_PROPERTY, new SellerApiStub().root + API_PATH);
        }
        return System.getProperty(BASE_URL_PROPERTY);
    }

    public SellerApiStub() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs", "categories.txt"), StandardCharsets.UTF_8)) {
            String[] parts = line.split("\t");
            categories.add(record("category_id", parts[0], "category", parts[1]));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        root = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.startsWith("/images/") && images.containsKey(path)) {
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            body = images.get(path);
        } else if (path.startsWith(API_PATH)) {
            Map<String, List<String>> form = parseForm(exchange.getRequestBody());
            List<Map<String, String>> result = answer(path.substring(API_PATH.length()), form);
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("status", result == null ? "false" : "true");
            json.put("result", result == null ? new ArrayList<>() : result);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            body = new Gson().toJson(json).getBytes(StandardCharsets.UTF_8);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The result rows of one call, or null for a "false" status. */
    private List<Map<String, String>> answer(String call, Map<String, List<String>> form) {
        switch (call) {
            case "seller/verifyseller":
                return rows(find(sellers, "mobile", value(form, "mobile")));
            case "seller/register":
                if (find(sellers, "mobile", value(form, "mobile")) != null) {
                    return null;
                }
                Map<String, String> seller = record("sellerid", String.valueOf(++lastId));
                for (String field : new String[]{"first_name", "last_name", "mobile", "email", "gst_number",
                        "category_id", "dealer_name", "password", "reg_time"}) {
                    seller.put(field, value(form, field));
                }
                sellers.add(seller);
                return rows(publicSeller(seller));
            case "seller/loginseller":
                Map<String, String> found = find(sellers, "mobile", value(form, "mobile"));
                return found != null && found.get("password").equals(value(form, "password")) ? rows(publicSeller(found)) : null;
            case "seller/categories":
                return categories;
            case "seller/addproduct":
                return addProduct(form);
            case "seller/viewproductsbycategory":
                return where(products, form, "seller_mobile", "category_id");
            case "seller/setoutofstock":
                Map<String, String> product = find(products, "productid", value(form, "productid"));
                if (product != null) {
                    product.put("status", "outofstock");
                }
                return rows(product);
            case "seller/deleteproduct":
                Map<String, String> deleted = find(products, "productid", value(form, "productid"));
                products.remove(deleted);
                return rows(deleted);
            case "seller/viewproductsbyproductid":
                return rows(find(products, "productid", value(form, "product_id")));
            case "seller/orderhistory":
                return where(orders, form, "seller_mobile");
            case "seller/updatestatus":
                return updateStatus(form);
            case "buyer/placeorder":
                return placeOrder(form);
            default:
                return null;
        }
    }

    private List<Map<String, String>> addProduct(Map<String, List<String>> form) {
        String category = value(form, "category_id");
        if (find(sellers, "mobile", value(form, "seller_mobile")) == null || find(categories, "category_id", category) == null) {
            return null;
        }
        String productid = String.valueOf(++lastId);
        Map<String, String> product = record("productid", productid, "status", "instock");
        for (String field : new String[]{"seller_mobile", "category_id", "product_name", "quantity", "delivery_cost",
                "description", "effective_cost", "price", "commission", "datetime", "city", "shop_name"}) {
            product.put(field, value(form, field));
        }
        List<String> urls = new ArrayList<>();
        List<String> sent = form.getOrDefault("images[]", new ArrayList<>());
        for (int i = 0; i < sent.size(); i++) {
            String path = "/images/" + productid + "_" + (i + 1) + ".jpg";
            images.put(path, Base64.getMimeDecoder().decode(sent.get(i)));
            urls.add(root + path);
        }
        product.put("image", String.join(",", urls));
        products.add(product);
        return rows(product);
    }

    private List<Map<String, String>> placeOrder(Map<String, List<String>> form) {
        Map<String, String> product = find(products, "productid", value(form, "productid"));
        if (product == null || !product.get("status").equals("instock")) {
            return null;
        }
        Map<String, String> order = record("orderid", String.valueOf(++lastId), "status", "received", "refid", "0",
                "datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        for (String field : new String[]{"productid", "product_name", "description", "price", "commission",
                "effective_cost", "delivery_cost", "seller_mobile"}) {
            order.put(field, product.get(field));
        }
        for (String field : new String[]{"usermobile", "houseno", "area", "city"}) {
            order.put(field, value(form, field));
        }
        orders.add(order);
        return rows(order);
    }

    /** Moves an order on to "dispatched" or "delivered", kept in lower case, with its reference id. */
    private List<Map<String, String>> updateStatus(Map<String, List<String>> form) {
        Map<String, String> order = find(orders, "orderid", value(form, "orderid"));
        String status = value(form, "status").toLowerCase();
        if (order == null || !(status.equals("dispatched") || status.equals("delivered"))) {
            return null;
        }
        order.put("status", status);
        order.put("refid", value(form, "refid"));
        return rows(order);
    }

    private static Map<String, String> publicSeller(Map<String, String> seller) {
        Map<String, String> copy = new LinkedHashMap<>(seller);
        copy.remove("password");
        return copy;
    }

    private static List<Map<String, String>> rows(Map<String, String> row) {
        if (row == null) {
            return null;
        }
        List<Map<String, String>> rows = new ArrayList<>();
        rows.add(row);
        return rows;
    }

    private static Map<String, String> find(List<Map<String, String>> table, String field, String value) {
        for (Map<String, String> row : table) {
            if (row.get(field).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** The rows whose fields all equal the form's values of the same names. */
    private static List<Map<String, String>> where(List<Map<String, String>> table, Map<String, List<String>> form, String... fields) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : table) {
            boolean matches = true;
            for (String field : fields) {
                matches &= row.get(field).equals(value(form, field));
            }
            if (matches) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static Map<String, String> record(String... pairs) {
        Map<String, String> record = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            record.put(pairs[i], pairs[i + 1]);
        }
        return record;
    }

    private static String value(Map<String, List<String>> form, String name) {
        List<String> values = form.get(name);
        return values == null ? "" : values.get(0);
    }

    private static Map<String, List<String>> parseForm(InputStream in) throws IOException {
        Map<String, List<String>> form = new HashMap<>();
        for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.computeIfAbsent(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), k -> new ArrayList<>())
                        .add(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}

/*
 * Lets a seller fill in and submit a new product. On creation it inflates the form, reads the
 * seller's mobile number from prefs, requests the category list and asks for camera permission.
 * The categories response fills both the spinner and category_id_list, and a spinner selection
 * maps the shown name back to categoryId. Tapping the text layout opens an image picker, and
 * onActivityResult compresses each picked image to JPEG, Base64-encodes it into encodedImageList
 * and shows it in the grid. The add button sends the form, categoryId, images and a timestamp, and
 * both server replies return through onAPICallCompleteListner, told apart by flag.
 */
package com.obrirel.pe1_seller_app.ui.add_products;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.obrirel.pe1_seller_app.R;
import com.obrirel.pe1_seller_app.adapters.GalleryAdapter;
import com.obrirel.pe1_seller_app.models.CategoriesModel;
import com.obrirel.pe1_seller_app.network.FinePayApiCalls;
import com.obrirel.pe1_seller_app.utils.AppCommonMethods;
import com.obrirel.pe1_seller_app.utils.AppPrefs;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object is the click, spinner and API-completion listener, so every callback is routed by
 * view id or by the request flag.
 */
public class AddProductsFragment extends Fragment implements View.OnClickListener, FinePayApiCalls.OnAPICallCompleteListener, AdapterView.OnItemSelectedListener {

    private AddProductsViewModel addProductsViewModel;
    /**
     * Filled in the same loop as category_id_list, so index i of both lists describes the same
     * category; the spinner shows only names, and ids are looked up from the model list.
     */
    ArrayList<String> categorySpinnerList;
    ArrayList<CategoriesModel> category_id_list;
    Spinner spinCategories;
    Context mContext;

    /**
     * Each flag is handed to FinePayApiCalls with its request and comes back in the callback,
     * where it is compared without regard to case.
     */
    public static final String FLAG_CATEGORIES = "FLAG_CATEGORIES";
    public static final String FLAG_ADDPRODUCTS= "FLAG_ADDPRODUCTS";
    Button btnAddProducts;
    EditText etProductName,etPrice,etStock,etEffectiveCost,etDescription,etCommission,etDeliveryCost,etShopName,etCity;
    /**
     * categoryId is set only in onItemSelected, so it stays null until the spinner has an adapter
     * and reports a selection.
     */
    String  categoryName, categoryId;
    String sellerMobile,currentDateandTime;
    private ImageView imageView1,imageView2,imageView3,imageView4,imageView5;

    private GalleryAdapter galleryAdapter;
    private GridView gvGallery;
    /**
     * One code serves both the permission request and the picker; their replies arrive in
     * different callbacks, so they cannot be confused.
     */
    private static final int MY_CAMERA_REQUEST_CODE = 100;
    Bitmap bitmap;
    LinearLayout ll_text;
    /**
     * Holds the Base64 JPEG strings of the last accepted pick. It is emptied when a pick is
     * accepted or fails, and after a successful add.
     */
    ArrayList<String> encodedImageList ;
    String imageURI;
    ArrayList<Uri> imagesUriList;
    String flag;
    HorizontalScrollView horizontal_scroll;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Scoped to this fragment, so the same ViewModel instance survives configuration changes.
        addProductsViewModel =
                ViewModelProviders.of(this).get(AddProductsViewModel.class);
        View root = inflater.inflate(R.layout.fragment_add_products, container, false);
   // Captured once here and used for every later toast, adapter, pref read and content resolver
   // query.
   mContext = getContext();

        btnAddProducts = root.findViewById(R.id.btnAddProducts);
        etCommission = root.findViewById(R.id.etPCommission);
        etDeliveryCost = root.findViewById(R.id.etPDeliveryCost);
        etDescription = root.findViewById(R.id.etPtDesc);
        etEffectiveCost = root.findViewById(R.id.etPECost);
        etStock = root.findViewById(R.id.etStock);
        etPrice= root.findViewById(R.id.etPPrice);
        etProductName =root.findViewById(R.id.etPName);
        etCity =root.findViewById(R.id.etPCity);
        etShopName =root.findViewById(R.id.etPShopName);

        gvGallery = root.findViewById(R.id.gv);
        ll_text =root.findViewById(R.id.ll_textLayout);
        ll_text.setOnClickListener(this);

        // Read once per view creation; a number changed in prefs later is seen only when the view
        // is created again.
        sellerMobile = AppPrefs.getStringPref("seller_mobile",mContext);
        spinCategories = root.findViewById(R.id.spnProductCategory);
        spinCategories.setOnItemSelectedListener(this);
        // The spinner gets its adapter only when this response arrives, so no selection, and
        // therefore no categoryId, exists before then.
        CategoriesIdApi();

        btnAddProducts.setOnClickListener(this);
        // Created before the picker can return, because the picker opens only on a click.
        encodedImageList =new ArrayList<>();

        // Permission is requested only when it is not yet granted; the reply does not block or
        // enable the picker.
        if (mContext.checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_REQUEST_CODE);
        }
        return root;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case  R.id.btnAddProducts:
                // The month is zero-padded and the day is not, so month 3 prints as "03" while day
                // 5 prints as "5".
                currentDateandTime = new SimpleDateFormat("yyyy-MM-d HH:mm:ss", Locale.getDefault()).format(new Date());

                // The raw field text goes out without validation, together with the current
                // categoryId, which may still be null, and encodedImageList itself.
                addProductsApi(sellerMobile, categoryId, etProductName.getText().toString(), etStock.getText().toString(),
                        etDeliveryCost.getText().toString(), etDescription.getText().toString(),
                        etEffectiveCost.getText().toString(), etPrice.getText().toString(), etCommission.getText().toString(), encodedImageList,
                        currentDateandTime, etCity.getText().toString(), etShopName.getText().toString());
                break;


            case R.id.ll_textLayout:


                flag = "iv1";
                Intent getIntent = new Intent();
                getIntent.setType("image/*");
                // With multiple selection allowed, the picker may answer with a ClipData of
                // several items instead of a single data URI; onActivityResult handles both
                // shapes.
                getIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                getIntent.setAction(Intent.ACTION_GET_CONTENT);

                Intent chooserIntent = Intent.createChooser(getIntent, "Choose application");

                startActivityForResult(chooserIntent, MY_CAMERA_REQUEST_CODE);

                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // results are empty when the permission request was interrupted
        if (requestCode == MY_CAMERA_REQUEST_CODE && grantResults.length > 0) {
            int granted = grantResults[0];
        }
    }





    private void addProductsApi(String sellerMobile,String category_id,String name,String stock,String deliveryCost,
                                String description, String effectiveCost,String price, String commission,ArrayList<String> images,
                                String currentDateandTime,String city,String shopName) {

        // Without a network, only a toast is shown and no request is made.
        if (new AppCommonMethods(mContext).isNetworkAvailable()) {
            FinePayApiCalls apiCalls = new FinePayApiCalls(mContext, FLAG_ADDPRODUCTS, this);
            apiCalls.addProducts(sellerMobile,category_id,name, stock,deliveryCost,description,effectiveCost,price,commission,images,currentDateandTime,city,shopName);
        } else
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAPICallCompleteListner(Object object, String flag, String response) throws JSONException {

        // Two independent checks; since the flags differ, a response matches at most one branch.
        if (flag.equalsIgnoreCase(FLAG_CATEGORIES)) {
            Log.e("Flag Categories",response);
            JSONObject jsonObj = new JSONObject(response);

            // A missing "status" key throws JSONException, which this method passes on through its
            // throws clause.
            String status = jsonObj.getString("status");
            Log.e("status", String.valueOf(status));

            // contains() accepts any status text that includes "true", not just the exact word.
            if (status.contains("true")) {
                JSONArray results = jsonObj.getJSONArray("result");
                categorySpinnerList = new ArrayList<String>();
                category_id_list =new ArrayList<CategoriesModel>();
                // Each entry is read directly for the log and then parsed again by Gson into a
                // CategoriesModel.
                for (int i = 0; i < results.length(); i++) {
                    JSONObject c = results.getJSONObject(i);
                    Log.e("category ", c.getString("category"));
                    Gson gson = new Gson();
                    CategoriesModel response_model = gson.fromJson(c.toString(), CategoriesModel.class);
                    categorySpinnerList.add(response_model.getCategory());
                    category_id_list.add(response_model);
                }
                // Each categories response replaces the spinner's adapter and both lists as a
                // whole.
                ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, categorySpinnerList);
                categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinCategories.setAdapter(categoryAdapter);
            }
        }

        if (flag.equalsIgnoreCase(FLAG_ADDPRODUCTS)) {
            Log.e("Flag AddProducts",response);

            JSONObject jsonObj = new JSONObject(response);

            String status = jsonObj.getString("status");
            Log.e("status", String.valueOf(status));

            // Only a success resets the form; on any other status nothing is shown and the
            // seller's input stays.
            if (status.contains("true")) {

                Toast.makeText(mContext, "Product Added Successfully", Toast.LENGTH_SHORT).show();
                etProductName.setText("");
                etPrice.setText("");
                etStock.setText("");
                etEffectiveCost.setText("");
                etDescription.setText("");
                etCommission.setText("");
                etDeliveryCost.setText("");
                etShopName.setText("");
                etCity.setText("");
                // Emptying the images and hiding the grid brings back the picker prompt for the
                // next product.
                encodedImageList.clear();
                gvGallery.setVisibility(View.GONE);
                ll_text.setVisibility(View.VISIBLE);

            }
        }

    }

    private void CategoriesIdApi() {

        if (new AppCommonMethods(mContext).isNetworkAvailable()) {
            FinePayApiCalls apiCalls = new FinePayApiCalls(mContext, FLAG_CATEGORIES, this);
            apiCalls.categoriesApi();
        } else
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        // On selecting a spinner item
        categoryName = spinCategories.getItemAtPosition(spinCategories.getSelectedItemPosition()).toString();

        // Linear scan by name: if two categories share a name, the last one wins, and no match
        // keeps the previous categoryId.
        for (CategoriesModel response : category_id_list)
            if (categoryName.equals(response.getCategory())) {
                categoryId = response.getCategory_id();
                Log.e("Operator code", categoryId);
            }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
            // Any other combination of request code, result code or missing data falls to the
            // "haven't picked" toast.
            if (requestCode == MY_CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
                ll_text.setVisibility(View.GONE);

                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                ContentResolver contentResolver = mContext.getContentResolver();
                imagesUriList =new ArrayList<>();

                // A single pick arrives in getData and a multi-pick in getClipData; getData is
                // checked first.
                if (data.getData() != null) {

                    Uri mImageUri = data.getData();

                    // Document providers may have no file path column, or give no cursor.
                    Cursor cursor = contentResolver.query(mImageUri,filePathColumn, null, null, null);
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (cursor.moveToFirst() && columnIndex >= 0) imageURI = cursor.getString(columnIndex);
                        cursor.close();
                    }

                    // A new pick replaces the images of an earlier one.
                    encodedImageList.clear();
                    // The full bitmap is decoded before compression, so image memory use grows
                    // with the picture's pixel count, not its file size.
                    bitmap = MediaStore.Images.Media.getBitmap(contentResolver, mImageUri);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // the same qualities as a multi-pick: 2 from 3000 KB up, else 10
                    bitmap.compress(Bitmap.CompressFormat.JPEG, getImageSize(mContext, mImageUri) / 1024 >= 3000.00 ? 2 : 10, byteArrayOutputStream);
                    // Base64.DEFAULT inserts line breaks into the encoded text, and the server
                    // receives it in that form.
                    encodedImageList.add(Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));


                    ArrayList<Uri> mArrayUri = new ArrayList<>();
                    mArrayUri.add(mImageUri);

                   galleryAdapter = new GalleryAdapter(mContext, mArrayUri);
                    gvGallery.setAdapter(galleryAdapter);
                    // Matching the vertical spacing to the horizontal gives even gaps between grid
                    // cells.
                    gvGallery.setVerticalSpacing(gvGallery.getHorizontalSpacing());


                    // The grid's layout params must be margin params; otherwise the cast throws,
                    // and the catch below handles it.
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) gvGallery.getLayoutParams();
                    mlp.setMargins(0, gvGallery.getHorizontalSpacing(), 0, 0);
                    ll_text.setVisibility(View.VISIBLE);
                    gvGallery.setVisibility(View.VISIBLE);

                }
                else if (data.getClipData() != null) {

                    ClipData mClipData = data.getClipData();

                    ArrayList<Uri> mArrayUri = new ArrayList<>();


                    // A rejected pick shows a toast and leaves encodedImageList untouched, so
                    // images from an earlier accepted pick are still the ones sent.
                    if (mClipData.getItemCount() > 5){
                        Toast.makeText(mContext, "You Can Only Select 5 Images", Toast.LENGTH_SHORT).show();
                        ll_text.setVisibility(View.VISIBLE);

                    } else if (mClipData.getItemCount() == 0) {
                        Toast.makeText(mContext, "Please Select Two Images", Toast.LENGTH_SHORT).show();
                        ll_text.setVisibility(View.VISIBLE);
                        gvGallery.setVisibility(View.GONE);
                    } else {
                        gvGallery.setVisibility(View.VISIBLE);
                        // Cleared only after the count is accepted, so a rejected pick never wipes
                        // earlier images.
                        encodedImageList.clear();

                        for (int i = 0; i < mClipData.getItemCount(); i++) {


                                ClipData.Item item = mClipData.getItemAt(i);
                            Uri uri = item.getUri();
                            mArrayUri.add(uri);

                            Cursor cursor = contentResolver.query(uri, filePathColumn, null, null, null);
                            if (cursor != null) {
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                if (cursor.moveToFirst() && columnIndex >= 0) imageURI = cursor.getString(columnIndex);
                                cursor.close();
                            }


                            // A size of 0, returned when no cursor is available, falls into the
                            // lighter quality-10 branch. For example, 3,145,728 bytes / 1024 =
                            // 3072 KB, which is at least 3000, so quality 2 applies.
                            float size1 = getImageSize(mContext, uri);
                            float fileSizeInKB = size1 / 1024;

                            // larger images are compressed harder
                            if (fileSizeInKB >= 3000.00) {
                                bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 2, byteArrayOutputStream);
                                byte[] byte_array = byteArrayOutputStream.toByteArray();
                                String encodedImage = Base64.encodeToString(byte_array, Base64.DEFAULT);
                                encodedImageList.add(encodedImage);

                            }
                            else if (fileSizeInKB < 3000.00){
                                bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.JPEG,10, byteArrayOutputStream);
                                byte[] byte_array = byteArrayOutputStream.toByteArray();
                                String encodedImage = Base64.encodeToString(byte_array, Base64.DEFAULT);
                                encodedImageList.add(encodedImage);
                            }

                           // The adapter is rebuilt on every pass with the growing URI list, so
                           // after the last pass the grid shows every picked image.
                           galleryAdapter = new GalleryAdapter(mContext, mArrayUri);
                            gvGallery.setAdapter(galleryAdapter);
                            gvGallery.setVerticalSpacing(gvGallery.getHorizontalSpacing());
                            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) gvGallery.getLayoutParams();
                            mlp.setMargins(0, gvGallery.getHorizontalSpacing(), 0, 0);

                        }
                        // Logs the complete Base64 text of every image.
                        Log.e("SELECTED IMAGES",encodedImageList.toString());

                    }

                }
            } else {
                Toast.makeText(mContext, "You haven't picked Image",Toast.LENGTH_LONG).show();
            }
        }catch(Exception e){
            e.printStackTrace();
            // a failed pick sends none of its images
            encodedImageList.clear();
            Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_LONG).show();
        }



        // Runs after both normal handling and the catch, since neither returns early.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Queries every column and reads OpenableColumns.SIZE as a byte count widened to float;
     * 2,097,152 bytes gives 2048 KB once the caller divides by 1024. Returns 0 when the resolver
     * gives no cursor.
     */
    public static float getImageSize(Context context, Uri photoUri) {
        Cursor cursor = context.getContentResolver().query(photoUri,
                null, null, null, null);
        if (cursor != null) {
            int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);

            cursor.moveToFirst();
            float size = cursor.getLong(sizeIndex);

            cursor.close();
            return size;
        }

        return 0;
    }
}

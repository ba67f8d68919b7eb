/*
 * Collects a new seller's details, checks that the mobile number is free, and then registers the
 * seller. initController wires the widgets and requests the category list at once; the reply fills
 * the category spinner, and picking a category looks up its id in category_id_list. The register
 * button validates each field in turn, timestamps the attempt and sends a verify-seller request.
 * When that reply's status contains false, the register request goes out with the form values, the
 * chosen category id and the timestamp. All three replies arrive through one callback that
 * branches on the request tag, and a successful registration returns to LoginActivity.
 */
package com.obrirel.pe1_seller_app;

import android.content.Context;
import android.content.Intent;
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

import com.google.gson.Gson;
import com.obrirel.pe1_seller_app.models.CategoriesModel;
import com.obrirel.pe1_seller_app.network.FinePayApiCalls;
import com.obrirel.pe1_seller_app.utils.AppCommonMethods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener, FinePayApiCalls.OnAPICallCompleteListener {
    /**
     * Tags for the three requests; the callback compares them with its func argument, ignoring
     * case, to decide which reply arrived.
     */
    public static final String FLAG_CATEGORIES = "FLAG_CATEGORIES";
    public static final String FLAG_REGISTER = "FLAG_REGISTER";
    public static final String FLAG_VERIFY_SELLER = "FLAG_VERIFY_SELLER";
    Button btnRegister;
    /**
     * Id of the chosen category, sent with registration; it stays null if no category name was
     * ever matched.
     */
    String categoryId;
    String categoryName;
    /**
     * Category names shown in the spinner, built in the same order as category_id_list so both
     * lists line up by index.
     */
    ArrayList<String> categorySpinnerList;
    ArrayList<CategoriesModel> category_id_list;
    /**
     * Set on each register tap and read later, when the verify reply triggers registration.
     */
    String currentDateandTime;
    EditText etDealerName;
    EditText etEmail;
    EditText etFirstName;
    EditText etGstNumber;
    EditText etLastName;
    EditText etPassword;
    EditText etPhoneNumber;
    Context mContext = this;
    Spinner spinCategories;
    TextView tvSignIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_registration);
        initController();
    }

    private void initController() {
        this.etFirstName = findViewById(R.id.etUserFirstName);
        this.etLastName = findViewById(R.id.etUserLastName);
        this.etPhoneNumber = findViewById(R.id.etRegisterMobile);
        this.etEmail = findViewById(R.id.etEmail);
        this.etGstNumber = findViewById(R.id.etGstNumber);
        this.etDealerName = findViewById(R.id.etDealerName);
        this.etPassword = findViewById(R.id.etRegisterPassword);
        this.btnRegister = findViewById(R.id.btnRegister);
        this.tvSignIn = findViewById(R.id.tvSignIn);
        this.spinCategories = findViewById(R.id.spnRegisterProductType);
        this.spinCategories.setOnItemSelectedListener(this);
        this.btnRegister.setOnClickListener(this);
        this.tvSignIn.setOnClickListener(this);
        // Categories load as soon as the screen opens; without a network only a toast is shown and
        // the spinner stays empty.
        CategoriesIdApi();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnRegister) {
            // Formatted in the device's default locale with an unpadded day of month, so the fifth
            // day is written 5 rather than 05.
            this.currentDateandTime = new SimpleDateFormat("yyyy-MM-d HH:mm:ss", Locale.getDefault()).format(new Date());
            // Checks run in order and stop at the first failing field, so each tap shows one
            // toast. Passing them all only starts the verify step, not registration itself.
            if (this.etFirstName.getText().toString().isEmpty()) {
                Toast.makeText(this.mContext, "Enter User Name", Toast.LENGTH_SHORT).show();
            } else if (this.etLastName.getText().toString().isEmpty()) {
                Toast.makeText(this.mContext, "Enter User Name", Toast.LENGTH_SHORT).show();
            } else if (!checkForMobile()) {
                Toast.makeText(this.mContext, "Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
            } else if (!checkForEmail()) {
                Toast.makeText(this.mContext, "Enter Valid Email", Toast.LENGTH_SHORT).show();
            } else if (this.etDealerName.getText().toString().isEmpty()) {
                Toast.makeText(this.mContext, "Enter Dealer Name", Toast.LENGTH_SHORT).show();
            } else if (this.etDealerName.getText().toString().isEmpty()) {
                Toast.makeText(this.mContext, "Enter Dealer Name", Toast.LENGTH_SHORT).show();
            } else if (this.etGstNumber.getText().toString().isEmpty()) {
                Toast.makeText(this.mContext, "Enter GST Number", Toast.LENGTH_SHORT).show();
            } else if (this.etPassword.getText().toString().isEmpty()) {
                Toast.makeText(this.mContext, "Enter Valid Password", Toast.LENGTH_SHORT).show();
            } else {
                // Registration waits until the verify reply shows the number is not already taken.
                VerifySellerApi(this.etPhoneNumber.getText().toString());
            }
        } else if (id == R.id.tvSignIn) {
            startActivity(new Intent(this.mContext, LoginActivity.class));
            // finishAffinity clears this task, so Back from the login screen does not return here.
            finishAffinity();
        }
    }

    /**
     * Same rule as the login screen: exactly ten digits, with a first digit from 6 to 9.
     */
    public boolean checkForMobile() {
        String mobilePattern = "^[6-9]\\d{9}$";
        return this.etPhoneNumber.getText().toString().matches(mobilePattern);
    }

    /**
     * Allows letters, digits, dot, underscore or hyphen before the @, then lowercase letters, one
     * or more dots and lowercase letters. An uppercase domain fails, and so does a domain with a
     * second dot-separated part, because the whole text must match.
     */
    public boolean checkForEmail() {
        String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
        return this.etEmail.getText().toString().matches(emailPattern);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Finds the category by name. The last entry whose text equals the selected label supplies
        // categoryId, so duplicate names resolve to the later entry. This relies on
        // category_id_list having been built by the categories reply.
        this.categoryName = this.spinCategories.getItemAtPosition(this.spinCategories.getSelectedItemPosition()).toString();
        for (CategoriesModel categoriesModel : this.category_id_list) {
            if (this.categoryName.equals(categoriesModel.getCategory())) {
                this.categoryId = categoriesModel.getCategory_id();
                Log.e("Operator code", this.categoryId);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    private void VerifySellerApi(String number) {
        if (new AppCommonMethods(this.mContext).isNetworkAvailable()) {
            // Only the mobile number is sent at this step; the other fields stay in the form until
            // the reply comes back.
            new FinePayApiCalls(this.mContext, FLAG_VERIFY_SELLER, this).verifySellerApi(number);
        } else {
            Toast.makeText(this.mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Arguments are passed to the helper in the same order they are listed here.
     */
    private void RegisterAPI(String firstname, String lastname, String mobile, String email, String gstnumber, String category, String dealername, String password, String regtime) {
        if (new AppCommonMethods(this.mContext).isNetworkAvailable()) {
            new FinePayApiCalls(this.mContext, FLAG_REGISTER, this).registerApi(firstname, lastname, mobile, email, gstnumber, category, dealername, password, regtime);
        } else {
            Toast.makeText(this.mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }

    private void CategoriesIdApi() {
        if (new AppCommonMethods(this.mContext).isNetworkAvailable()) {
            new FinePayApiCalls(this.mContext, FLAG_CATEGORIES, this).categoriesApi();
        } else {
            Toast.makeText(this.mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAPICallCompleteListner(Object source, String func, String response) throws JSONException {
        if (func.equalsIgnoreCase(FLAG_CATEGORIES)) {
            Log.e("Operator request", response);
            JSONObject jsonResultObject = new JSONObject(response);
            String status = jsonResultObject.getString("status");
            Log.e("status", String.valueOf(status));
            // Fresh lists replace any earlier ones, keeping names and models aligned by index;
            // setting the adapter then makes the spinner report a selection, which fills
            // categoryId.
            if (status.contains("true")) {
                JSONArray jsonarray = jsonResultObject.getJSONArray("result");
                this.categorySpinnerList = new ArrayList<>();
                this.category_id_list = new ArrayList<>();
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonObject = jsonarray.getJSONObject(i);
                    Log.e("category ", jsonObject.getString("category"));
                    CategoriesModel categoriesModel = new Gson().fromJson(jsonObject.toString(), CategoriesModel.class);
                    this.categorySpinnerList.add(categoriesModel.getCategory());
                    this.category_id_list.add(categoriesModel);
                }
                ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, this.categorySpinnerList);
                categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                this.spinCategories.setAdapter(categoryAdapter);
            }
        }
        // The tag checks are separate ifs, not else-ifs, but a given func can match only one of
        // them.
        if (func.equalsIgnoreCase(FLAG_REGISTER)) {
            Log.e("LOGGED IN", response);
            JSONObject jsonResultObject = new JSONObject(response);
            String status = jsonResultObject.getString("status");
            Log.e("status", status);
            // Success opens login and clears this task; any other status keeps the form so the
            // user can try again.
            if (status.contains("true")) {
                Toast.makeText(this.mContext, "Registration Succesfull", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this.mContext, LoginActivity.class));
                finishAffinity();
                return;
            }
            Toast.makeText(this.mContext, "Unable to Register Please try Again", Toast.LENGTH_SHORT).show();
        }
        if (func.equalsIgnoreCase(FLAG_VERIFY_SELLER)) {
            Log.e("VERIFY IN", response);
            JSONObject jsonResultObject = new JSONObject(response);
            String status = jsonResultObject.getString("status");
            Log.e("status", String.valueOf(status));
            // A status containing true means the number is already registered; only one containing
            // false sends the registration, and any other status does nothing.
            if (status.contains("true")) {
                Toast.makeText(this.mContext, "Mobile Number Already Exists", Toast.LENGTH_SHORT).show();
            } else if (status.contains("false")) {
                // Form fields are read again at reply time, so edits made while verification was
                // pending are what get registered, while the timestamp is the one set at the tap.
                RegisterAPI(this.etFirstName.getText().toString(), this.etLastName.getText().toString(), this.etPhoneNumber.getText().toString(), this.etEmail.getText().toString(), this.etGstNumber.getText().toString(), this.categoryId, this.etDealerName.getText().toString(), this.etPassword.getText().toString(), this.currentDateandTime);
            }
        }
    }
}

/*
 * Lets a seller sign in with a mobile number and password, and goes straight on to MainActivity
 * when the saved isLogin flag is already true. A sign-in tap checks the mobile number against a
 * ten-digit pattern and checks that the password is not empty. It then sends a login request
 * tagged FLAG_LOGIN if the network is available, and the reply comes back through
 * onAPICallCompleteListner. A successful reply is parsed with Gson into a UserModel. Its JSON form
 * and its seller id, mobile and full name are stored in preferences together with isLogin, and
 * then MainActivity starts and this task's activities are finished.
 */
package com.obrirel.pe1_seller_app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.obrirel.pe1_seller_app.models.UserModel;
import com.obrirel.pe1_seller_app.network.FinePayApiCalls;
import com.obrirel.pe1_seller_app.utils.AppCommonMethods;
import com.obrirel.pe1_seller_app.utils.AppPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, FinePayApiCalls.OnAPICallCompleteListener {
    /**
     * Tag given to the API helper; the completion callback compares it, ignoring case, with its
     * func argument to pick out login replies.
     */
    public static final String FLAG_LOGIN = "FLAG_LOGIN";
    Button btnSignIn;
    EditText etMobile;
    EditText etPassword;
    /**
     * The field initialiser runs once the activity object exists, so this holds the activity
     * itself and serves as the Context for toasts, intents and preferences.
     */
    Context mContext = this;
    TextView tvForgotPassword;
    TextView tvSignUp;
    /**
     * Holds the seller parsed from the login reply; it is null until a successful response
     * arrives.
     */
    UserModel userModal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the activity theme supplies an action bar, since hide() is called on the result
        // directly.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_login);
        initController();
        // Checked after the layout and listeners are set, so the screen is built even when it is
        // left at once; finishAffinity closes this and the activities below it in the task, so
        // Back cannot return to login.
        if (AppPrefs.getBooleanPref("isLogin", this.mContext)) {
            startActivity(new Intent(this.mContext, MainActivity.class));
            finishAffinity();
        }
    }

    private void initController() {
        this.etMobile = findViewById(R.id.etSignPhoneNumber);
        this.etPassword = findViewById(R.id.etSignInPassword);
        this.btnSignIn = findViewById(R.id.btnSignIn);
        this.tvForgotPassword = findViewById(R.id.tvForgotPassword);
        this.tvSignUp = findViewById(R.id.tvSignUp);
        this.btnSignIn.setOnClickListener(this);
        this.tvForgotPassword.setOnClickListener(this);
        this.tvSignUp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checks run in order and stop at the first failure, so each tap shows at most one toast
        // before any request is sent.
        int id = v.getId();
        if (id == R.id.btnSignIn) {
            if (!checkForMobile()) {
                Toast.makeText(this.mContext, "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
            } else if (this.etPassword.getText().toString().isEmpty()) {
                Toast.makeText(this.mContext, "Please Enter Valid Password", Toast.LENGTH_SHORT).show();
            } else {
                LoginByPassword(this.etMobile.getText().toString(), this.etPassword.getText().toString());
            }
        } else if (id == R.id.tvSignUp) {
            // Registration opens on top of this screen without finishing it.
            startActivity(new Intent(this.mContext, RegistrationActivity.class));
        }
    }

    /**
     * Accepts exactly ten digits with a first digit from 6 to 9: 9876543210 passes, while
     * 5876543210 (bad first digit) and 987654321 (nine digits) fail. String.matches needs the
     * whole text to match, so spaces or a country prefix also fail.
     */
    public boolean checkForMobile() {
        String mobilePattern = "^[6-9]\\d{9}$";
        return this.etMobile.getText().toString().matches(mobilePattern);
    }

    private void LoginByPassword(String mobile, String password) {
        // With no connection no request is made and the user only sees a toast.
        if (new AppCommonMethods(this.mContext).isNetworkAvailable()) {
            // The FLAG_LOGIN tag is what onAPICallCompleteListner matches to recognise this
            // response.
            new FinePayApiCalls(this.mContext, FLAG_LOGIN, this).loginByPassword(mobile, password);
        } else {
            Toast.makeText(this.mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAPICallCompleteListner(Object source, String func, String response) throws JSONException {
        // Replies with other tags are ignored; a missing status key, or a result that is not an
        // array, throws JSONException out of this callback.
        if (func.equalsIgnoreCase(FLAG_LOGIN)) {
            Log.e("LOGGED IN", response);
            JSONObject jsonResultObject = new JSONObject(response);
            String status = jsonResultObject.getString("status");
            Log.e("status", String.valueOf(status));
            // Any status string containing "true" counts as success, unless the result array is
            // empty, which leaves no seller to store.
            if (status.contains("true") && jsonResultObject.getJSONArray("result").length() > 0) {
                JSONArray jsonarray = jsonResultObject.getJSONArray("result");
                // Each entry overwrites userModal, so only the last one is kept.
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonObject = jsonarray.getJSONObject(i);
                    Log.e("sellerid ", jsonObject.getString("sellerid"));
                    this.userModal = new Gson().fromJson(jsonObject.toString(), UserModel.class);
                }
                // The full model is saved as JSON under LOGIN_OBJECT and selected fields are saved
                // separately. isLogin is written last, after all seller fields, and it is the flag
                // onCreate checks on later launches.
                AppPrefs.putStringPref("LOGIN_OBJECT", new Gson().toJson(this.userModal), this.mContext);
                AppPrefs.putStringPref("seller_id", this.userModal.getSellerid(), this.mContext);
                AppPrefs.putStringPref("seller_mobile", this.userModal.getMobile(), this.mContext);
                // First and last name are joined by one space; a null part comes out as the text
                // null through string concatenation.
                AppPrefs.putStringPref("seller_name", this.userModal.getFirst_name() + " " + this.userModal.getLast_name(), this.mContext);
                AppPrefs.putBooleanPref("isLogin", true, this.mContext);
                Toast.makeText(this.mContext, "Logged In Successfully", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this.mContext, MainActivity.class));
                finishAffinity();
                return;
            }
            // Reached when status lacks "true" or the result array is empty, because the success
            // branch returns before this line.
            Toast.makeText(this.mContext, "Unable to LOGIN Please Enter Correct Credentials", Toast.LENGTH_SHORT).show();
        }
    }
}

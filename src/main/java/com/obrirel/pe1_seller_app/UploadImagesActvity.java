/*
 * Shows the upload-images layout and does nothing beyond that.
 */
package com.obrirel.pe1_seller_app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class UploadImagesActvity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_images_actvity);
    }
}

/*
 * Keeps one LiveData string, set once in the constructor to a fixed message; getText exposes it
 * only as read-only LiveData.
 */
package com.obrirel.pe1_seller_app.ui.add_products;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class AddProductsViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public AddProductsViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is add_products fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}

package com.obrirel.pe1_seller_app.utils;

/**
 * Marker for classes that hold the app's constant values, such as NCLUrls.
 */
public interface AppConstants {
}

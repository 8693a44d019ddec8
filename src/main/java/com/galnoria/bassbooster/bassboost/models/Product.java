/*
 * Links a purchasable feature's string id to whether it is unlocked. The default list has five
 * products, and only the bassboost product starts unlocked.
 */
package com.galnoria.bassbooster.bassboost.models;

import java.util.ArrayList;
import java.util.List;

public class Product {

    public static final String PRODUCT_ID_BASSBOOST = "productIdBassboost";
    public static final String PRODUCT_ID_EQUALIZER = "productIdEqualizer";
    public static final String PRODUCT_ID_VIRTUALIZER = "productIdVirtualizer";
    public static final String PRODUCT_ID_NO_AD = "productIdNoAd";
    public static final String PRODUCT_ID_TEMPLATE = "productIdTemplate";

    public Product(String id, boolean isUnlocked) {
        this.mId = id;
        this.mIsUnlocked = isUnlocked;
    }

    /**
     * Each call builds a fresh list, so unlocking a product in it changes no other list. The order
     * is bassboost, equaliser, virtualiser, template, then no-ad, which differs from the order the
     * constants are declared in.
     */
    public static List<Product> getDefaultProducts() {
        List<Product> products = new ArrayList<Product>(5);

        products.add(new Product(PRODUCT_ID_BASSBOOST, true));
        products.add(new Product(PRODUCT_ID_EQUALIZER, false));
        products.add(new Product(PRODUCT_ID_VIRTUALIZER, false));
        products.add(new Product(PRODUCT_ID_TEMPLATE, false));
        products.add(new Product(PRODUCT_ID_NO_AD, false));

        return products;
    }

    public String getId() {
        return mId;
    }

    public boolean isUnlocked() {
        return mIsUnlocked;
    }

    /**
     * Only the lock state can change; the id is final.
     */
    public void setUnlocked(boolean isUnlocked) {
        this.mIsUnlocked = isUnlocked;
    }
    private final String mId;
    private boolean mIsUnlocked = false;
}

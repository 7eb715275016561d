package com.PrivaDor.nontonanimechannel.activities;

/**
 * The episodes of the category given by the "category_id" and "category_name" extras.
 */
public class ActivityAllEps extends ActivityVideoByCategory {

    @Override
    protected CharSequence getListTitle() {
        return getIntent().getStringExtra("category_name");
    }

    @Override
    protected String getCategoryId() {
        return getIntent().getStringExtra("category_id");
    }
}

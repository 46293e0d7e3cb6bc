package com.melveza.poker.largeimages;

import android.os.Bundle;

import com.melveza.poker.activity.BrowseImageActivity;

/**
 * The image viewer of the older bridge; it hands the "list" extra to BrowseImageActivity, which
 * shows what it gets as "ImageUrl".
 */
public class LargeImageActivity extends BrowseImageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("ImageUrl", getIntent().getStringExtra("list"));
        super.onCreate(savedInstanceState);
    }
}

package com.melveza.poker.activity;

import android.os.Bundle;

/**
 * The family video player opened by the web bridge's familyPlay; it hands the "videoUrl" extra to
 * FamilyPlayActivity, which plays what it gets as "guanzhu".
 */
public class VideoPlayActivity extends FamilyPlayActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("guanzhu", getIntent().getStringExtra("videoUrl"));
        super.onCreate(savedInstanceState);
    }
}

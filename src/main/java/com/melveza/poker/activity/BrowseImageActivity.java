/*
 * Reads a JSON array of image URLs from the intent and shows one image per ViewPager page, with a
 * "position/count" counter that the page-change callback keeps current. The adapter and the
 * counter both take their size from mUrls, which onCreate fills before the adapter is set, so the
 * two always agree.
 */
package com.melveza.poker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melveza.poker.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows the images the web page hands over in the "ImageUrl" extra (a JSON array of image URLs),
 * one per page; a tap closes the screen.
 */
public class BrowseImageActivity extends Activity implements ViewPager.OnPageChangeListener {

    /**
     * Parsed URL list; empty when the extra is missing or is not a JSON array.
     */
    private JSONArray mUrls;
    private TextView mIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_image);
        try {
            mUrls = new JSONArray(getIntent().getStringExtra("ImageUrl"));
        } catch (JSONException | NullPointerException e) {
            mUrls = new JSONArray();
        }
        mIndex = (TextView) findViewById(R.id.browse_index);
        ViewPager pager = (ViewPager) findViewById(R.id.browse_pager);
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(this);
        // ViewPager does not report its first page as selected, so the counter is set by hand
        // here; with three URLs it reads "1/3".
        onPageSelected(0);
    }

    @Override
    public void onPageSelected(int position) {
        mIndex.setText((position + 1) + "/" + mUrls.length());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.length();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a page matches its
            // key only by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(BrowseImageActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            Glide.with(BrowseImageActivity.this).load(mUrls.optString(position)).into(image);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are removed from the container when the pager releases them, so only the pages
            // near the current one keep an ImageView.
            container.removeView((View) object);
        }
    }
}

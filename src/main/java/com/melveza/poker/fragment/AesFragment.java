/*
 * Hosts three child pages in a LazyViewPager, with a tab bar of three icon-and-label rows that
 * shows the selected tab at full opacity and the others at half. Tapping a row selects its page,
 * and selection from the pager updates the same opacities, so the index order 0, 1, 2 must match
 * across the list, onClick and onPageSelected. The view is inflated and bound once in onCreate and
 * reused in onCreateView.
 */
package com.melveza.poker.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melveza.poker.R;
import com.melveza.poker.adapter.MainPagerAdapter;
import com.melveza.poker.view.LazyViewPager;

import java.util.ArrayList;

public class AesFragment extends BaseFragment implements View.OnClickListener, LazyViewPager.OnPageChangeListener{
    private static final String TAG = "AesFragment";
    @BindView(R.id.aes_category_img)
    ImageView mAesCategoryImg;
    @BindView(R.id.aes_category_txt)
    TextView mAesCategoryTxt;
    @BindView(R.id.aes_category_ll)
    LinearLayout mAesCategoryLl;

    Unbinder unbinder;

    @BindView(R.id.aes_recommend_img)
    ImageView mAesRecommendImg;
    @BindView(R.id.aes_recommend_txt)
    TextView mAesRecommendTxt;
    @BindView(R.id.aes_recommend_ll)
    LinearLayout mAesRecommendLl;
    @BindView(R.id.aes_find_img)
    ImageView mAesFindImg;
    @BindView(R.id.aes_find_txt)
    TextView mAesFindTxt;
    @BindView(R.id.aes_find_ll)
    LinearLayout mAesFindLl;
    @BindView(R.id.aes_viewpager)
    LazyViewPager mAesViewPager;

    private View mView;
    /**
     * The order fixes each page's index: category 0, recommend 1, find 2.
     */
    private ArrayList<Fragment> mFragementList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating here with no parent lets the pager and its child pages persist when the
        // fragment's view is recreated.
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_aes, null);
        unbinder = ButterKnife.bind(this, mView);
        initView();

    }

    private void initView() {
        mFragementList = new ArrayList<>();
        mFragementList.add(new AesCategoryFragment());
        mFragementList.add(new AesRecommendFragment());
        mFragementList.add(new AesFindFragment());
        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getChildFragmentManager(), mFragementList);
        mAesViewPager.setAdapter(mainPagerAdapter);
        mAesViewPager.setOnPageChangeListener(this);

        // Only the category tab keeps full opacity, which matches page 0.
        mAesRecommendImg.setAlpha(0.5f);
        mAesRecommendTxt.setAlpha(0.5f);
        mAesFindImg.setAlpha(0.5f);
        mAesFindTxt.setAlpha(0.5f);


        mAesCategoryLl.setOnClickListener(this);
        mAesRecommendLl.setOnClickListener(this);
        mAesFindLl.setOnClickListener(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detached from any previous container first, since a view may have only one parent.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbind clears every bound field, and a second call would throw, hence the null reset.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

    }

    @Override
    public void onClick(View v) {
        // Each row sets its own icon and label to 1.0 and the other two to 0.5, then moves the
        // pager to the matching index, for example aes_find_ll goes to page 2.
        switch (v.getId()) {
            case R.id.aes_category_ll:
                mAesFindImg.setAlpha(0.5f);
                mAesFindTxt.setAlpha(0.5f);
                mAesRecommendImg.setAlpha(0.5f);
                mAesRecommendTxt.setAlpha(0.5f);
                mAesCategoryImg.setAlpha(1.0f);
                mAesCategoryTxt.setAlpha(1.0f);
                mAesViewPager.setCurrentItem(0);
                break;
            case R.id.aes_recommend_ll:
                mAesFindImg.setAlpha(0.5f);
                mAesFindTxt.setAlpha(0.5f);
                mAesRecommendImg.setAlpha(1.0f);
                mAesRecommendTxt.setAlpha(1.0f);
                mAesCategoryImg.setAlpha(0.5f);
                mAesCategoryTxt.setAlpha(0.5f);
                mAesViewPager.setCurrentItem(1);
                break;
            case R.id.aes_find_ll:
                mAesFindImg.setAlpha(1.0f);
                mAesFindTxt.setAlpha(1.0f);
                mAesRecommendImg.setAlpha(0.5f);
                mAesRecommendTxt.setAlpha(0.5f);
                mAesCategoryImg.setAlpha(0.5f);
                mAesCategoryTxt.setAlpha(0.5f);
                mAesViewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    /**
     * Scroll progress and scroll state are not used; only the final selection changes the tabs.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Covers swipes, which onClick never sees, and keeps the highlighted tab in step with the
        // visible page; an index outside 0 to 2 leaves the opacities unchanged.
        if (position == 0) {
            mAesFindImg.setAlpha(0.5f);
            mAesFindTxt.setAlpha(0.5f);
            mAesRecommendImg.setAlpha(0.5f);
            mAesRecommendTxt.setAlpha(0.5f);
            mAesCategoryImg.setAlpha(1.0f);
            mAesCategoryTxt.setAlpha(1.0f);
        } else if (position == 1) {
            mAesFindImg.setAlpha(0.5f);
            mAesFindTxt.setAlpha(0.5f);
            mAesRecommendImg.setAlpha(1.0f);
            mAesRecommendTxt.setAlpha(1.0f);
            mAesCategoryImg.setAlpha(0.5f);
            mAesCategoryTxt.setAlpha(0.5f);
        } else if (position == 2) {
            mAesFindImg.setAlpha(1.0f);
            mAesFindTxt.setAlpha(1.0f);
            mAesRecommendImg.setAlpha(0.5f);
            mAesRecommendTxt.setAlpha(0.5f);
            mAesCategoryImg.setAlpha(0.5f);
            mAesCategoryTxt.setAlpha(0.5f);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

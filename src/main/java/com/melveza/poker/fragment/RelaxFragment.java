/*
 * Hosts two child pages, home and find, in a ViewPager, with a two-item tab bar that marks the
 * current page by opacity. onCreate inflates and binds the layout once, and initView fills the
 * page list, sets the adapter, and wires the page listener and tab clicks. A tab click dims the
 * other tab and moves the pager, while a swipe reaches onPageSelected, which applies the same
 * alpha scheme, so both paths leave the tabs agreeing. The list order must match the indices 0 and
 * 1 used in onClick and onPageSelected.
 */
package com.melveza.poker.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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

import java.util.ArrayList;

/**
 *主Tab——放松
 */
public class RelaxFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private static final String TAG = "RelaxFragment";
    @BindView(R.id.relax_viewpager)
    ViewPager mRelaxViewPager;
    @BindView(R.id.relax_home_img)
    ImageView mRelaxHomeImg;
    @BindView(R.id.relax_home_txt)
    TextView mRelaxHomeTxt;
    @BindView(R.id.relax_home_ll)
    LinearLayout mRelaxHomeLl;
    @BindView(R.id.relax_find_img)
    ImageView mRelaxFindImg;
    @BindView(R.id.relax_find_txt)
    TextView mRelaxFindTxt;
    @BindView(R.id.relax_find_ll)
    LinearLayout mRelaxFindLl;
    private View mView;
    Unbinder unbinder;
    /**
     * Index 0 is the home page and index 1 the find page, and the tab handlers depend on that
     * order.
     */
    private ArrayList<Fragment> mFragementList;

    public RelaxFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_relax, null);
        unbinder = ButterKnife.bind(this, mView);
        initView();
    }

    private void initView() {
        mFragementList = new ArrayList<>();
        mFragementList.add(new RelaxHomeFragment());
        mFragementList.add(new RelaxFindFragment());
        // getChildFragmentManager makes the two pages children of this fragment, so they follow
        // its lifecycle rather than the activity's.
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getChildFragmentManager(), mFragementList);
        mRelaxViewPager.setAdapter(mainPagerAdapter);
        mRelaxViewPager.setOnPageChangeListener(this);
        // The pager starts on page 0 and onPageSelected does not run for the initial page, so the
        // find tab is dimmed here by hand.
        mRelaxFindImg.setAlpha(0.5f);
        mRelaxFindTxt.setAlpha(0.5f);
        mRelaxHomeLl.setOnClickListener(this);
        mRelaxFindLl.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view built in onCreate is reused, so it is removed from any previous container
        // first, because re-adding a view that still has a parent throws.
        ViewGroup group = (ViewGroup) mView.getParent();
        if (group != null) {
            group.removeView(mView);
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
        // Bindings are released only when the fragment itself is destroyed, since the bound view
        // survives between onDestroyView and the next onCreateView.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relax_home_ll:
                mRelaxFindImg.setAlpha(0.5f);
                mRelaxFindTxt.setAlpha(0.5f);
                mRelaxHomeImg.setAlpha(1f);
                mRelaxHomeTxt.setAlpha(1f);
                // When the page changes, onPageSelected also fires and re-applies the same alphas.
                // Tapping the tab of the page already shown sets only the alphas here.
                mRelaxViewPager.setCurrentItem(0);
                break;
            case R.id.relax_find_ll:
                mRelaxHomeImg.setAlpha(0.5f);
                mRelaxHomeTxt.setAlpha(0.5f);
                mRelaxFindImg.setAlpha(1f);
                mRelaxFindTxt.setAlpha(1f);
                mRelaxViewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only positions 0 and 1 exist, and any other value would leave the tab alphas unchanged.
        if (position==0){
            mRelaxFindImg.setAlpha(0.5f);
            mRelaxFindTxt.setAlpha(0.5f);
            mRelaxHomeImg.setAlpha(1f);
            mRelaxHomeTxt.setAlpha(1f);
        }else if (position==1){
            mRelaxHomeImg.setAlpha(0.5f);
            mRelaxHomeTxt.setAlpha(0.5f);
            mRelaxFindImg.setAlpha(1f);
            mRelaxFindTxt.setAlpha(1f);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

/*
 * Base fragment that turns handler messages carrying a ResHeadAndBody into onHttpResponse calls.
 * Subclasses override onHttpResponse, and the default does nothing. It also finds other fragments
 * by tag in the hosting activity.
 */
package com.melveza.poker.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melveza.poker.bean.ResHeadAndBody;

/**
 * 基类
 */
public class BaseFragment extends Fragment {

    /**
     * Created without a looper argument, so it handles messages on the thread that constructs the
     * fragment. msg.obj must be a ResHeadAndBody whose status is a decimal integer string, or the
     * cast or parseInt throws.
     */
    protected Handler baseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ResHeadAndBody resHeadAndBody = (ResHeadAndBody) msg.obj;
            String status = resHeadAndBody.getStatus();
            int code = Integer.parseInt(status);
            String hintMsg = resHeadAndBody.getMsg();
            if (resHeadAndBody.getResults() != null) {
                onHttpResponse(msg.what, resHeadAndBody.getResults(), code, hintMsg);
            } else {
                onHttpResponse(msg.what, null, code, hintMsg);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void onHttpResponse(int what, Object result, int status, String msg) {

    }


    /**
     * Works only while the fragment is attached, because getActivity returns null otherwise.
     */
    protected Fragment findFragmentByTag(String tag) {
        return getActivity().getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}

/*
 * Runs the checkout screen for one order, paid either through the WeChat OpenSDK or the Alipay
 * SDK. The order arrives as JSON in the "data" extra and fills the name, price and a 30-minute
 * countdown that closes the screen when it ends. The pay button first fetches a signed order from
 * the server, then hands it to the chosen SDK. The WeChat result comes back as a broadcast and the
 * Alipay result through mHandler. Either way a second request confirms the payment with the
 * server, and its success reply in onHttpResponse switches to the success panel and broadcasts a
 * web reload.
 */
package com.melveza.poker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melveza.poker.R;
import com.melveza.poker.bean.AliSignBean;
import com.melveza.poker.bean.PayInfoBean;
import com.melveza.poker.bean.WxPayBean;
import com.melveza.poker.bean.WxPayEntity;
import com.melveza.poker.interf.CountdownListener;
import com.melveza.poker.network.HttpManger;
import com.melveza.poker.util.GsonUtil;
import com.melveza.poker.util.HelperUtil;
import com.melveza.poker.util.ToastUtil;
import com.melveza.poker.view.CountdownTextView;

import java.util.HashMap;

public class PayActivity extends BaseActivity implements View.OnClickListener, CountdownListener {

    @BindView(R.id.common_back)
    ImageView mCommonBack;
    @BindView(R.id.common_title)
    TextView mCommonTitle;
    @BindView(R.id.common_title_bar)
    RelativeLayout mCommonTitleBar;
    @BindView(R.id.pay_count_down)
    CountdownTextView mPayCountDown;
    @BindView(R.id.pay_name)
    TextView mPayName;
    @BindView(R.id.pay_price)
    TextView mPayPrice;
    @BindView(R.id.pay_wx_select)
    ImageView mPayWxSelect;
    @BindView(R.id.pay_wx_ll)
    LinearLayout mPayWxLl;
    @BindView(R.id.pay_ali_select)
    ImageView mPayAliSelect;
    @BindView(R.id.pay_ali_ll)
    LinearLayout mPayAliLl;
    @BindView(R.id.pay_btn)
    TextView mPayBtn;
    @BindView(R.id.pay_success_txt)
    TextView mPaySuccessTxt;
    @BindView(R.id.pay_back)
    TextView mPayBack;
    @BindView(R.id.pay_prepare_ll)
    LinearLayout mPayPrepareLl;
    @BindView(R.id.pay_success_ll)
    LinearLayout mPaySuccessLl;


    /**
     * payType holds one of these two values and starts as WeChat until the Alipay row is tapped.
     */
    private static final int PAY_TYPE_WX = 1;
    private static final int PAY_TYPE_ALI = 2;
    private int payType = PAY_TYPE_WX;
    private PayInfoBean mPayInfoBean;
    /**
     * Created only in getWxPaySign and used later by gotoWxPay, so the WeChat sign request must
     * run before the payment request is sent.
     */
    private IWXAPI mWxapi;
    /**
     * Filled from the type 29 reply and read by gotoWxPay.
     */
    private WxPayEntity mWxPayEntity;
    private wxPaySuccessBroadcast mWxPaySuccessBroadcast;
    /**
     * Holds the last tick value reported by the countdown view.
     */
    private long mCurrentTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // Binding must come before initView, which writes to the bound views.
        ButterKnife.bind(this);
        // initData runs first because initView reads mPayInfoBean for the name, price and button
        // text.
        initData();
        initView();
    }

    private void initData() {
        String data = getIntent().getStringExtra("data");
        // The order is parsed from the JSON string in the "data" extra into a PayInfoBean.
        mPayInfoBean = GsonUtil.parseJsonToBean(data, PayInfoBean.class);
    }

    private void initView() {
        mCommonTitle.setText(getString(R.string.pay_title));
        mPayName.setText(mPayInfoBean.getDetail());
        mPayPrice.setText("¥" + mPayInfoBean.getPrice());
        // 30 * 60 * 1000 = 1,800,000 ms, so the deadline is 30 minutes from now; onStopTick
        // finishes the activity when it runs out.
        mPayCountDown.setCountdownDeadineTime(System.currentTimeMillis() + 30 * 60 * 1000).start();
        mPayBtn.setText(getString(R.string.pay_confirm) + "  ¥" + mPayInfoBean.getPrice());
        mPayCountDown.setCountdownListener(this);

        mCommonBack.setOnClickListener(this);
        mPayWxLl.setOnClickListener(this);
        mPayAliLl.setOnClickListener(this);
        mPayBtn.setOnClickListener(this);
        mPayBack.setOnClickListener(this);

        // The receiver waits for the WeChat success broadcast and is unregistered in onDestroy.
        mWxPaySuccessBroadcast = new wxPaySuccessBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.boardCast.Pay_success");
        registerReceiver(mWxPaySuccessBroadcast, filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_wx_ll:
                payType = PAY_TYPE_WX;
                mPayWxSelect.setBackgroundResource(R.mipmap.pay_select);
                mPayAliSelect.setBackgroundResource(R.mipmap.pay_no_select);
                break;
            case R.id.pay_ali_ll:
                payType = PAY_TYPE_ALI;
                mPayWxSelect.setBackgroundResource(R.mipmap.pay_no_select);
                mPayAliSelect.setBackgroundResource(R.mipmap.pay_select);
                break;
            // The button sends the sign request for whichever method payType selects; any other
            // value does nothing.
            case R.id.pay_btn:
                if (payType == PAY_TYPE_WX) {
                    // WeChat is checked before any request is made; without it only a toast
                    // appears.
                    boolean exist = HelperUtil.isInstallWeChat(getApplicationContext());
                    if (exist) {
                        getWxPaySign();
                    } else {
                        Toast.makeText(this, getString(R.string.wx_install), Toast.LENGTH_SHORT).show();
                    }
                } else if (payType == PAY_TYPE_ALI) {
                    getAliPaySign();
                }
                break;
            case R.id.pay_back:
                finish();
                break;
            case R.id.common_back:
                finish();
                break;
        }
    }

    private void getWxPaySign() {
        // The API object is built anew on each press, before the sign request, so that gotoWxPay
        // has it when the reply arrives.
        mWxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        if (mPayInfoBean != null) {
            HttpManger httpManger = new HttpManger(this, baseHandler);
            HashMap<String, String> map = new HashMap<>();
            map.put("tid", mPayInfoBean.getTid());
            // Type 29 sends the order tid and expects a WxPayBean; onHttpResponse picks the reply
            // up under the same type.
            httpManger.httpRequest(29, map, WxPayBean.class);
        }
    }

    private void getAliPaySign() {
        if (mPayInfoBean != null) {
            HttpManger httpManger = new HttpManger(this, baseHandler);
            HashMap<String, String> map = new HashMap<>();
            // The Alipay sign request sends the tid under the key notes_id, as type 27, and
            // expects an AliSignBean.
            map.put("notes_id", mPayInfoBean.getTid());
            httpManger.httpRequest(27, map, AliSignBean.class);
        }
    }

    /**
     * Confirms an Alipay payment with the server as type 28 once the SDK reports status 9000. No
     * response class is passed; onHttpResponse only reads the status.
     */
    public void getAliPayCallback() {
        if (mPayInfoBean != null) {
            HttpManger httpManger = new HttpManger(this, baseHandler);
            HashMap<String, String> map = new HashMap<>();
            map.put("tid", mPayInfoBean.getTid());
            httpManger.httpRequest(28, map, null);
        }
    }

    /**
     * WeChat counterpart of getAliPayCallback, sent as type 30 when the success broadcast arrives.
     */
    public void getWxPayCallback() {
        if (mPayInfoBean != null) {
            HttpManger httpManger = new HttpManger(this, baseHandler);
            HashMap<String, String> map = new HashMap<>();
            map.put("tid", mPayInfoBean.getTid());
            httpManger.httpRequest(30, map, null);
        }
    }


    /**
     * Copies the server-signed fields into a PayReq and sends it to WeChat; if the sign reply held
     * no data nothing is sent.
     */
    public void gotoWxPay() {
        final PayReq req = new PayReq();
        if (mWxPayEntity != null) {
            req.appId = mWxPayEntity.getAppid();
            req.partnerId = mWxPayEntity.getPartnerid();
            req.prepayId = mWxPayEntity.getPrepayid();
            req.nonceStr = mWxPayEntity.getNoncestr();
            req.timeStamp = mWxPayEntity.getTimestamp();
            req.packageValue = mWxPayEntity.getPackagename();
            req.sign = mWxPayEntity.getSign();

            mWxapi.sendReq(req);
        }
    }


    /**
     * A non-static inner class, so onReceive can call getWxPayCallback on the enclosing activity.
     */
    class wxPaySuccessBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action registered in initView triggers the server confirmation.
            if (intent.getAction().equals("com.boardCast.Pay_success")) {
                getWxPayCallback();
            }
        }
    }

    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created with the activity, so handleMessage runs on that thread; this lets the Alipay result
     * coming from the worker thread show toasts and start the confirmation request safely.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw result string returned by PayTask.pay.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        getAliPayCallback();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // “8000”代表等待支付结果确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.show(PayActivity.this, getString(R.string.pay_wait));
                        }
                        //用户中途取消支付操作
                        else if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtil.show(PayActivity.this, getString(R.string.pay_quit));
                        }
                        // 其他值判断为支付失败
                        else if (TextUtils.equals(resultStatus, "6002")) {
                            ToastUtil.show(PayActivity.this, getString(R.string.pay_fail));
                        } else {
                            ToastUtil.show(PayActivity.this, getString(R.string.pay_fail));
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onStartTick() {

    }

    @Override
    public void onStopTick() {
        // The countdown ending closes the screen, whether or not payment finished.
        finish();
    }

    @Override
    public void onTick(CountdownTextView CountdownTextView, long startTime, final long currentTime) {
        mCurrentTime = currentTime;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against onDestroy running before initView created the receiver.
        if (mWxPaySuccessBroadcast != null) {
            unregisterReceiver(mWxPaySuccessBroadcast);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onHttpResponse(int requestType, Object response, int status, String msg) {
        // Type 27 acts only on status 1; any other status falls through to the base handling at
        // the end.
        if (requestType == 27 && status == 1) {
            AliSignBean aliSignBean = (AliSignBean) response;
            final String sign = aliSignBean.getOrderInfo();
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(PayActivity.this);
                    // pay blocks until Alipay returns its result string, so it runs on its own
                    // thread and the result is posted back through mHandler as SDK_PAY_FLAG.
                    String result = alipay.pay(sign, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
        // Types 28 and 30 share the same handling: status 1 swaps the prepare panel for the
        // success panel, and any other status toasts the server message.
        if (requestType == 28) {
            if (status == 1) {
                mPaySuccessLl.setVisibility(View.VISIBLE);
                mPayPrepareLl.setVisibility(View.GONE);
                mPaySuccessTxt.setText("成功" + mPayInfoBean.getDetail());
                // Tells other screens listening for this action to reload their web content after
                // payment.
                Intent intent = new Intent("com.boardCast.web_reload");
                sendBroadcast(intent);
            } else {
                ToastUtil.show(this, msg);
            }
        }
        // A null WxPayBean leaves mWxPayEntity unchanged and sends no payment request.
        if (requestType == 29 && status == 1) {
            WxPayBean wxPayBean = (WxPayBean) response;
            if (wxPayBean != null) {
                mWxPayEntity = wxPayBean.getData();
                gotoWxPay();
            }
        }
        if (requestType == 30) {
            if (status == 1) {
                mPaySuccessLl.setVisibility(View.VISIBLE);
                mPayPrepareLl.setVisibility(View.GONE);
                mPaySuccessTxt.setText("成功" + mPayInfoBean.getDetail());
                Intent intent = new Intent("com.boardCast.web_reload");
                sendBroadcast(intent);
            } else {
                ToastUtil.show(this, msg);
            }
        }
        // Every response, whatever its type or status, is passed on to the base activity after the
        // branches above.
        super.onHttpResponse(requestType, response, status, msg);
    }
}

/*
 * Shows one host's page: the tabs swap a single WVJBWebView between three server pages built from
 * the "hid" extra, or reveal a chat panel tied to a group conversation named from the same id.
 * onCreate builds the URLs, wires views in init, opens the trends page, then starts the IM login
 * whose callback stores the conversation that sendMsg needs. onNewMessages and sendMsg both append
 * to one message list that the adapter displays. Every onResume re-requests host info, and
 * callBack fills the header views and keeps the parsed object that the gift tab reads. When the
 * "isNull" extra was present, leaving through the back label or the back key first runs a timing
 * step on stored preference values.
 */
package com.melveza.poker.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gzsll.jsbridge.WVJBWebView;
import com.gzsll.jsbridge.WVJBWebViewClient;
import com.tencent.imcore.FriendProfile;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.umeng.analytics.MobclickAgent;
import com.melveza.poker.R;
import com.melveza.poker.adapter.Chat_ListView_Adapter;
import com.melveza.poker.api.API;
import com.melveza.poker.bean.RecMsgBean;
import com.melveza.poker.bean.ZhuBoInforMation;
import com.melveza.poker.httputil.BaseActivity;
import com.melveza.poker.httputil.ResultCallBack;
import com.melveza.poker.tecentcloud.LogInImSdkCallBack;
import com.melveza.poker.tecentcloud.Send_RecMsg_Utils;
import com.melveza.poker.tecentcloud.Tecent_LogIn_Utils;
import com.melveza.poker.utils.MyLottiDialog;
import com.melveza.poker.utils.SharedUtils;
import com.melveza.poker.utils.WebViewRegistUtil;
import com.melveza.poker.view.RoundImagViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Screen for one host, identified by the "hid" extra. It has four tabs (trends, game records,
 * personal info, chat) and a button that opens the gift screen. The currentTab field records the
 * current tab: 1 trends, 2 chat, 3 game records, 4 personal info. onResume and onPause use it to
 * restore the tab highlight and reload the matching page.
 */
public class FamilyActivity extends BaseActivity implements View.OnClickListener,ResultCallBack,LogInImSdkCallBack{
  private LinearLayout chat_linearlayout;
  private ImageView zhuce_back_tv;
  private TextView title;
  private Dialog dialog;
  private SharedUtils sharedUtils = SharedUtils.getSharedUtils();
  private Typeface typeface;
  private InputMethodManager imm;
  private EditText editText_input;
  private ListView listView_msg;
  private TextView family_siliao_chongzhi_text;
  private LinearLayout family_siliao_text;
  private WVJBWebView family_webview;
  private LinearLayout family_layout;
  private TextView family_chat_tv;
  private TextView family_PaiJu_tv;
  private TextView family_gerenxinxi_tv;
  private TextView family_dongtait_tv;
  private TextView family_dashang_tv;
  /**
   * Captured only once, in init, from InputMethodManager.isActive(), and never updated. It gates
   * every later hideSoftInputFromWindow call.
   */
  private boolean isOpen;
  private ZhuBoInforMation zhuBoInforMation;
  private RoundImagViewUtil family_head_img;
  private TextView family_num_tv;
  private TextView family_name_tv;
  private TextView family_content_tv;
  private TextView family_ShengChangNum_tv;
  private String GeRenXinXiUrl;
  private String DongTaiUrl;
  private String PaiJu;
  /**
   * Starts at 1, so the first onResume reloads the trends page that firstInto already opened.
   */
  private int currentTab=1;
  /**
   * Only whether this is non-null is ever checked, never its content. A non-null value turns on
   * the timing step on exit.
   */
  private String isNull;
  private String token;
  private String uid;
  private Chat_ListView_Adapter adapter;
  /**
   * Holds sent and received messages in arrival order. The adapter is built on this same list and
   * re-given it after each append.
   */
  private List<RecMsgBean> list_msg;
  private String groupId;
  /**
   * Stays null until logInCallBack runs. While it is null, sendMsg sends nothing and shows a
   * toast.
   */
  private TIMConversation conversation;
  private long stopTime;
  
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.family_activity);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    isNull=getIntent().getStringExtra("isNull");
    typeface=Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
    // All three page URLs carry the same hid query parameter. If the extra is absent, string
    // concatenation inserts the literal text null.
    GeRenXinXiUrl = API.BaseURL+API.GeRenXinXi+"?hid="+getIntent().getStringExtra("hid");
    DongTaiUrl = API.BaseURL+API.Family_Trends+"?hid="+getIntent().getStringExtra("hid");
    PaiJu = API.BaseURL+API.PaiJu+"?hid="+getIntent().getStringExtra("hid");
    // init must run before firstInto, because firstInto uses the web view, uid and token that init
    // assigns.
    init();
    firstInto();
    // groupId is set in init, so this call also depends on init having run. The login result is
    // delivered to logInCallBack.
    Tecent_LogIn_Utils.getInstance().logInImSdk(this,groupId,this,1);
   
    
  }
  
  /************************Imsdk回调******************************/
  @Override
  public void logInCallBack(Object result, int loginType) {
      //登陆回调
      conversation=(TIMConversation) result;
      
  }
  /**
   * Walks every element of every message and keeps only text elements, turning each into a
   * left-side bean with the sender's nickname, id and face URL. Other element types are dropped.
   * The list is re-bound and scrolled even when no text element was found.
   */
  @Override
  public void onNewMessages(List<TIMMessage> msgs,int loginType) {
      //新消息接受回调
      Log.e("--新消息的回调-->",msgs.size()+"");
      for(int i=0;i<msgs.size();i++){             //遍历消息的数目
         for(int j=0;j<msgs.get(i).getElementCount();j++){
             TIMElem elem=msgs.get(i).getElement(j);     //遍历某一条的消息元素
             TIMElemType type=elem.getType();
             if(type==TIMElemType.Text){
                 TIMTextElem text=(TIMTextElem) elem;
                 FriendProfile pro=msgs.get(i).getMsg().getSenderProfile();      //获取发送信息的身份信息
                 String msg=text.getText();
                 String nickname=new String(pro.getSNickname());
                 // This local uid shadows the field holding the signed-in user's id, so the field
                 // keeps its value.
                 String uid=new String(pro.getSIdentifier());
                 String headurl=new String(pro.getSFaceURL());
                 RecMsgBean bean=new RecMsgBean();
                 // MESSAGE_LEFT marks a received message; sendMsg uses MESSAGE_RIGHT for the user's
                 // own messages.
                 bean.setType(Chat_ListView_Adapter.MESSAGE_LEFT);
                 bean.setMsg(msg);
                 bean.setUid(uid);
                 bean.setNickname(nickname);
                 bean.setHeadurl(headurl);
                 list_msg.add(bean);
             }
          
         }
      }
       adapter.setList(list_msg);
       adapter.notifyDataSetChanged();
       // Passing size(), one past the last index, moves the list to its newest row.
       listView_msg.setSelection(list_msg.size());
  }



  /**************************************************************/
  /*
   * 初始化参数
   */
  private void init() {
      imm =(InputMethodManager)  getSystemService(INPUT_METHOD_SERVICE);
      isOpen = imm.isActive();
      list_msg=new ArrayList<RecMsgBean>();
      // Loading dialog shown and hidden by openShowLoading and closeShowLoading.
      dialog = new MyLottiDialog().getInstance(this);
      adapter=new Chat_ListView_Adapter(FamilyActivity.this, list_msg);
      // uid and token come from shared preferences. openWebView later sends them as the UID and
      // TOKEN cookies and passes them to the bridge handler registration.
      uid=sharedUtils.getData(this, "uid");
      token=sharedUtils.getData(this, "token");
      // Group id is "qun#" followed by the host id, e.g. hid 42 gives "qun#42".
      groupId="qun#"+getIntent().getStringExtra("hid");
      chat_linearlayout = findViewById(R.id.chat_linearlayout);
      family_layout=findViewById(R.id.family_layout);
      title = findViewById(R.id.title);
      zhuce_back_tv = findViewById(R.id.zhuce_back_tv);
      editText_input = findViewById(R.id.chat_message_edit);
      family_webview =findViewById(R.id.family_webview);
      listView_msg=findViewById(R.id.chat_message_listview);
      family_head_img = findViewById(R.id.family_head_img);
      family_num_tv = findViewById(R.id.family_num_tv);
      family_name_tv = findViewById(R.id.family_name_tv);
      family_content_tv = findViewById(R.id.family_content_tv);
      family_ShengChangNum_tv = findViewById(R.id.family_ShengChangNum_tv);
   
      family_dashang_tv=findViewById(R.id.family_dashang_tv);
      family_dongtait_tv=findViewById(R.id.family_dongtait_tv);
      family_gerenxinxi_tv=findViewById(R.id.family_gerenxinxi_tv);
      family_PaiJu_tv=findViewById(R.id.family_PaiJu_tv);
      family_chat_tv=findViewById(R.id.family_chat_tv);
      zhuce_back_tv.setOnClickListener(this);
      family_dashang_tv.setOnClickListener(this);
      family_dongtait_tv.setOnClickListener(this);
      family_gerenxinxi_tv.setOnClickListener(this);
      family_PaiJu_tv.setOnClickListener(this);
      family_chat_tv.setOnClickListener(this);
      // The input field's click is the send trigger: onClick treats a tap on it as sending the
      // field's current text.
      editText_input.setOnClickListener(this);
   
      listView_msg.setAdapter(adapter);
      
      
  }
  
  /**
   * Runs on every tab switch and on each onResume and onPause reload. Each call reapplies the
   * settings, rewrites both cookies, installs a new CustomWebViewClient and registers the bridge
   * handlers again before loading.
   */
  private void openWebView(String URL) {
      WebSettings webSettings = family_webview.getSettings();  
      webSettings.setUseWideViewPort(true);    //wap  设置手机屏幕适应  
      webSettings.setLoadWithOverviewMode(true); //setLoadWithOverviewMode  
      webSettings.setDomStorageEnabled(true);  
      family_webview.getSettings().setJavaScriptEnabled(true);
      // Each call sets one name=value pair, so UID and TOKEN become two separate cookies for the
      // URL. They are written before loadUrl so the first request can carry them.
      synCookies(this, URL, "UID="+uid);
      synCookies(FamilyActivity.this, URL, "TOKEN="+token);
      family_webview.setWebViewClient(new CustomWebViewClient(family_webview));
      WebViewRegistUtil.getInstance().registerHandler(family_webview,FamilyActivity.this,token,uid);//方法注册
      family_webview.loadUrl(URL);
  }
 
  /**
   * Highlights the trends label and loads its page at start, matching currentTab's initial value
   * 1.
   */
  private void firstInto(){
      family_webview.setVisibility(View.VISIBLE);
      family_dongtait_tv.setBackgroundResource(R.drawable.danliao_shape);
      openWebView(DongTaiUrl);
  }
  
  /**
   * Dims the four tab labels, but not the gift label, to the plain background at 0.3 alpha. It
   * then calls loadUrl with an empty string before the chosen tab sets its own state.
   */
  private void cleanColor() {
      family_gerenxinxi_tv.setBackgroundResource(R.color.quanzi);
      family_gerenxinxi_tv.setAlpha(0.3f);
      
      family_dongtait_tv.setBackgroundResource(R.color.quanzi);
      family_dongtait_tv.setAlpha(0.3f);
      
      
      family_chat_tv.setBackgroundResource(R.color.quanzi);
      family_chat_tv.setAlpha(0.3f);
      
      family_PaiJu_tv.setBackgroundResource(R.color.quanzi);
      family_PaiJu_tv.setAlpha(0.3f);
      family_webview.loadUrl("");
  }

  
  /**
   * Resets the web view background at page start, at page finish and on each navigation, then
   * calls the super method so the base client's own handling still runs.
   */
  public class CustomWebViewClient extends WVJBWebViewClient{

    public CustomWebViewClient(WVJBWebView webView) {
        super(webView);
     
    }
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        family_webview.setBackgroundColor(Color.TRANSPARENT); // 首先将WebView的背景色设置为透明色  
        family_webview.setBackgroundColor(getResources().getColor(R.color.black)); // 然后再将WebView的背景色设置为真正的颜色   
        super.onPageStarted(view, url, favicon);
    }
    @Override
    public void onPageFinished(WebView view, String url) {
        family_webview.setBackgroundColor(Color.TRANSPARENT); // 首先将WebView的背景色设置为透明色  
        family_webview.setBackgroundColor(getResources().getColor(R.color.black)); // 然后再将WebView的背景色设置为真正的颜色   
        super.onPageFinished(view, url);
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        family_webview.setBackgroundColor(Color.TRANSPARENT); // 首先将WebView的背景色设置为透明色  

        family_webview.setBackgroundColor(getResources().getColor(R.color.black)); // 然后再将WebView的背景色设置为真正的颜色   
        return super.shouldOverrideUrlLoading(view, url);
    }
}
  
 
  
  /**
   * 控制上方4个按钮点击变色问题
   * @param id
   */
  private void changeColor(int id) {
      // Every branch starts from dimmed labels. Because this runs for the gift and back labels
      // too, tapping those also dims the current tab's label.
      cleanColor();
      switch (id) {

      case R.id.family_chat_tv:
          // The chat tab forces the soft keyboard up and swaps the web view for the chat panel
          // without loading any page.
          imm.showSoftInput(family_layout, InputMethodManager.SHOW_FORCED); 
          currentTab=2;
          family_chat_tv.setBackgroundResource(R.drawable.danliao_shape);
          family_chat_tv.setAlpha(1.0f);
          family_webview.setVisibility(View.GONE);
          chat_linearlayout.setVisibility(View.VISIBLE);
          
          break; 
      case R.id.family_PaiJu_tv:
          if(isOpen){
              imm.hideSoftInputFromWindow(family_layout.getWindowToken(), 0);
          }
          currentTab=3;
          family_PaiJu_tv.setBackgroundResource(R.drawable.danliao_shape);
          family_PaiJu_tv.setAlpha(1.0f);
          chat_linearlayout.setVisibility(View.GONE);
          family_webview.setVisibility(View.VISIBLE);
          openWebView(PaiJu);
          break;   
          
      case R.id.family_gerenxinxi_tv:
          if(isOpen){
              imm.hideSoftInputFromWindow(family_layout.getWindowToken(), 0);
          }
          currentTab=4;
          family_gerenxinxi_tv.setBackgroundResource(R.drawable.danliao_shape);
          family_gerenxinxi_tv.setAlpha(1.0f);
          chat_linearlayout.setVisibility(View.GONE);
          family_webview.setVisibility(View.VISIBLE);
          openWebView(GeRenXinXiUrl);
          
          break;  
          
      case R.id.family_dongtait_tv://动态
          if(isOpen){
              imm.hideSoftInputFromWindow(family_layout.getWindowToken(), 0);
          }
          currentTab=1;
          family_dongtait_tv.setBackgroundResource(R.drawable.danliao_shape);
          family_dongtait_tv.setAlpha(1.0f);
          chat_linearlayout.setVisibility(View.GONE);
          family_webview.setVisibility(View.VISIBLE);
          openWebView(DongTaiUrl);
          break;     
       
      case R.id.family_dashang_tv:
          if(isOpen){
              imm.hideSoftInputFromWindow(family_layout.getWindowToken(), 0);
          }
          //打赏
          // zhuBoInforMation is set only after a successful host-info response in callBack. Before
          // that, the tap opens nothing.
          if(zhuBoInforMation==null){
              break;
          }
          Intent intent=new Intent(FamilyActivity.this, GiftActivity.class);
          // Both extras are read from the stored host-info response: the user's masonry count as
          // "zuanshi_num" and the host id as "hid".
          intent.putExtra("zuanshi_num", zhuBoInforMation.getResults().getUser().getMasonry());
          intent.putExtra("hid",zhuBoInforMation.getResults().getAnchor().getAnchor_id());
          this.startActivity(intent);
          break;    
      case R.id.zhuce_back_tv:
          if(isOpen){
              imm.hideSoftInputFromWindow(family_layout.getWindowToken(), 0);
          }
          //返回,
          if(isNull!=null){
          TIMManager.getInstance().removeMessageListener(new TIMMessageListener() {
              @Override
              public boolean onNewMessages(List<TIMMessage> list) {
                  Log.e("退出监听器", "成功 " );
                  return false;
              }
          });
          VidioActivity vidio =new VidioActivity();
          stopTime=System.currentTimeMillis();
          // Long.parseLong throws NumberFormatException if any of these three stored values is
          // missing or not a number, and that happens before finish is reached.
          long start=Long.parseLong(sharedUtils.getData(this, "startTime"));
          long delay=Long.parseLong(sharedUtils.getData(this, "firstTime"))*1000;
          long stop=Long.parseLong(sharedUtils.getData(this, "num"));
          long time=stopTime-start;
          
          // Elapsed time plus firstTime times 1000 is compared with num times 1000. Example:
          // firstTime 5, num 60 and 20000 ms elapsed give 25000 < 60000, so ALLTIME becomes 25000.
          // At 56000 ms elapsed the sum 61000 fails the test, and only removeView runs.
          if((time+delay)<1000*stop){
              vidio.ALLTIME=delay+time;
              vidio. removeView();
          }else{
              vidio. removeView();
          }
          
          }
          // Runs whether or not the timing step ran.
          finish();
          break;   
          
          
          
      default:
          break;
      }
  }
 
  @Override
  public void onClick(View v) {
      // A tap on the input field highlights the chat label and sends the field's text without
      // calling cleanColor. Any other registered view goes to changeColor.
      if(v.getId()==R.id.chat_message_edit){
          family_chat_tv.setBackgroundResource(R.drawable.danliao_shape);
          family_chat_tv.setAlpha(1.0f);
          String msg=editText_input.getText().toString();
          sendMsg(msg);
      }else{
      changeColor(v.getId());
      }
  }
  
  /**
   * The host id goes in the anchor_id parameter.
   */
  private void getZhuBo(){
      Map<String , String > zhubo = new HashMap<String, String>();
      zhubo.put("anchor_id", getIntent().getStringExtra("hid"));
      // Request code 1 routes the response to the type==1 branch of callBack.
      getAsyn(FamilyActivity.this,API.BaseApi+API.ZhuBoInforMation, zhubo, this,1);
      
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    
    // Runs on every resume, so returning from the gift screen refreshes the header and
    // zhuBoInforMation.
    getZhuBo();
    // Re-adds the translucent window flags each time the screen resumes.
    initState();
    MobclickAgent.onResume(this);
    Log.e("--onResume-->", "onResume");
    // Restores the highlight for the tab in currentTab and reloads its page. The chat tab (2) only
    // gets its highlight, because it has no page.
    if(currentTab==1){
        family_dongtait_tv.setBackgroundResource(R.drawable.danliao_shape);
        family_dongtait_tv.setAlpha(1.0f);
        openWebView(DongTaiUrl);
    }else if(currentTab==2){
        family_chat_tv.setBackgroundResource(R.drawable.danliao_shape);
        family_chat_tv.setAlpha(1.0f);
       
    }else if(currentTab==3){
        family_PaiJu_tv.setBackgroundResource(R.drawable.danliao_shape);
        family_PaiJu_tv.setAlpha(1.0f);
        openWebView(PaiJu);
    }else if(currentTab==4){
        family_gerenxinxi_tv.setBackgroundResource(R.drawable.danliao_shape);
        family_gerenxinxi_tv.setAlpha(1.0f);
        openWebView(GeRenXinXiUrl);
    }
    Log.e("--onPause-->", "onPause");
  }
  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
    // Same highlight and reload as in onResume, keyed on currentTab.
    if(currentTab==1){
        family_dongtait_tv.setBackgroundResource(R.drawable.danliao_shape);
        family_dongtait_tv.setAlpha(1.0f);
        openWebView(DongTaiUrl);
    }else if(currentTab==2){
        family_chat_tv.setBackgroundResource(R.drawable.danliao_shape);
        family_chat_tv.setAlpha(1.0f);
       
    }else if(currentTab==3){
        family_PaiJu_tv.setBackgroundResource(R.drawable.danliao_shape);
        family_PaiJu_tv.setAlpha(1.0f);
        openWebView(PaiJu);
    }else if(currentTab==4){
        family_gerenxinxi_tv.setBackgroundResource(R.drawable.danliao_shape);
        family_gerenxinxi_tv.setAlpha(1.0f);
        openWebView(GeRenXinXiUrl);
    }
    Log.e("--onPause-->", "onPause");
  }

  /************************网络请求回调***********************************/
  @Override
  public void callBack(String result, int type) {
      // Any exception in parsing or in the view updates is caught below and only logged.
      try{
      Gson gson=new Gson();
      // Type 1 is the host-info request. Nothing is filled in unless the JSON field "status"
      // equals "1".
      if(type==1){
          // JSONObject.getString throws if "status" is absent, and the catch then leaves the
          // earlier host info untouched.
          JSONObject jsonObject=new JSONObject(result);
          if(jsonObject.getString("status").equals("1")){
              Log.e("--主播信息==",result);
              // The reply is parsed a second time, now into ZhuBoInforMation. It is assigned
              // before the view updates, so if a getter chain below throws, the object stays set
              // while the views are only partly filled.
              zhuBoInforMation=gson.fromJson(result, ZhuBoInforMation.class);
              //---------------获取房间信息--------------
              //主播头像
              loadingImageLoader(this, zhuBoInforMation.getResults().getAnchor().getAnchor_image(), family_head_img);
              //主播名字
              family_name_tv.setText(zhuBoInforMation.getResults().getAnchor().getAnchor_name());
              title.setText( zhuBoInforMation.getResults().getAnchor().getAnchor_name()+"的圈子");
              Log.e("====>", zhuBoInforMation.getResults().getAnchor().getWin()+"--"+zhuBoInforMation.getResults().getAnchor().getAnchor_count());
              //主播获胜场次
              family_ShengChangNum_tv.setText(zhuBoInforMation.getResults().getAnchor().getWin()+"");
              
              //房间简介
              family_content_tv.setText("竖着看打牌特约...");
              //房间内人数
              family_num_tv.setText(zhuBoInforMation.getResults().getAnchor().getAnchor_count()+"");
            }
          
          }
      }catch(Exception e){
          Log.e("--主播信息==", "unreadable reply: " + e);
      }
      
  }
  /************************网络请求回调***********************************/

  
/***********************聊天发送消息模块*********************************/
  /**
   * 发送消息
   * @param msg
   * @return
   */
  public boolean sendMsg(String msg) {
      // flag stays false when no conversation exists or the text is blank. Otherwise it holds the
      // result of Send_RecMsg_Utils.sendMsg.
      boolean flag=false;
      
      if(conversation!=null){           //登陆成功
          // Example: "  " is non-null and non-empty but trims to length 0, so nothing is sent and
          // the field is not cleared.
          if(msg!=null&&!"".equals(msg)&&msg.trim().length()>0){     //如果消息不为空
              // The text is read again from the field instead of from msg. onClick passes that
              // same text, so on that path both match.
              flag=Send_RecMsg_Utils.sendMsg(conversation, editText_input.getText().toString());
              // The field is cleared and the right-side bubble added whatever flag holds, so a
              // send that returns false still shows as the user's message.
              editText_input.setText("");
              //---更新ListView
              RecMsgBean bean=new RecMsgBean();
              bean.setMsg(msg);
              bean.setType(Chat_ListView_Adapter.MESSAGE_RIGHT);
              list_msg.add(bean);
              adapter.setList(list_msg);
              adapter.notifyDataSetChanged();
              listView_msg.setSelection(list_msg.size());
          }
      }else{
          // The toast shows whenever no conversation exists, even if msg is empty.
          Toast.makeText(FamilyActivity.this, "登录Imsdk失败！", Toast.LENGTH_SHORT).show();
      }
      return flag;  
  }


/***************Dialog加载条************************************/
  public void openShowLoading(){
      // The isShowing checks turn repeated show or dismiss calls into no-ops.
      if(dialog.isShowing()==false){
          dialog.show();
      }
      
  }
  public void closeShowLoading(){
      if(dialog.isShowing()==true){
          dialog.dismiss();
      }
 }
  
/*****************  状态栏 透明  ******************************************/
  private void initState() {
      // Both translucent flags exist from KITKAT on, and older versions skip them. The navigation
      // flag is also set once in onCreate.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          getWindow().addFlags(
                  WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
          getWindow().addFlags(
                  WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      }
  }
  
  
  /*******************webview_cookie*******************************/
  @SuppressWarnings("deprecation")
public void synCookies(Context context,String url,String message) {
    try{
     // CookieSyncManager must be created before getInstance is called on it, and sync pushes the
     // new cookie to storage. Any exception is swallowed, so a failed cookie write still lets the
     // page load without that cookie.
     CookieSyncManager.createInstance(context);  
      CookieManager cookieManager = CookieManager.getInstance();
      cookieManager.setCookie(url, message);
      CookieSyncManager.getInstance().sync();
    }catch (Exception e) {
    }
  }
  
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
      // The back key repeats the back-label exit path without the listener removal. Returning true
      // keeps the default back handling from also running.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
          if (isOpen) {
              imm.hideSoftInputFromWindow(family_layout.getWindowToken(), 0);
          }
          
          if(isNull!=null){
          VidioActivity vidio =new VidioActivity();
          stopTime=System.currentTimeMillis();
          long start=Long.parseLong(sharedUtils.getData(this, "startTime"));
          long delay=Long.parseLong(sharedUtils.getData(this, "firstTime"))*1000;
          long stop=Long.parseLong(sharedUtils.getData(this, "num"));
          long time=stopTime-start;
          
          if((time+delay)<1000*stop){
              vidio.ALLTIME=delay+time;
              vidio. removeView();
          }else{
              vidio. removeView();
          }
          
          }
          finish();
          return true;
      }
      
      // Keys other than back get the default handling.
      return super.onKeyDown(keyCode, event);
  }
}

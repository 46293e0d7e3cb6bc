/*
 * Shows the signed-in user's profile settings and lets the user change the avatar or the name,
 * open two web pages, or sign out. Changing the avatar runs as a chain of steps. A bottom popup
 * picks camera or gallery, and the storage permission check runs. The chosen source returns to
 * onActivityResult, and the image goes to the system crop screen. The cropped file is then masked
 * to a circle, saved back over the same temporary file and uploaded as request type 9, whose reply
 * starts request type 10 and finally reloads the avatar view. The fields mGetMode, avatarUri and
 * mAvatarImage carry state between these asynchronous steps.
 */
package com.melveza.poker.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.melveza.poker.R;
import com.melveza.poker.bean.UserBean;
import com.melveza.poker.comment.GlobalConstants;
import com.melveza.poker.im.InitBusinessHelper;
import com.melveza.poker.network.HttpManger;
import com.melveza.poker.util.HelperUtil;
import com.melveza.poker.util.SharedPreferenceUtil;
import com.melveza.poker.util.ToastUtil;
import com.melveza.poker.view.CustomDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Description: config setting
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The views below are filled by ButterKnife.bind in onCreate and stay null until that call.
     */
    @BindView(R.id.common_back)
    ImageView mCommonBack;
    @BindView(R.id.common_title)
    TextView mCommonTitle;
    @BindView(R.id.user_avatar)
    ImageView mUserAvatar;
    @BindView(R.id.user_avatar_ll)
    RelativeLayout mUserAvatarLl;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.user_name_ll)
    RelativeLayout mUserNameLl;
    @BindView(R.id.user_id)
    TextView mUserId;
    @BindView(R.id.user_id_ll)
    RelativeLayout mUserIdLl;
    @BindView(R.id.user_phone)
    TextView mUserPhone;
    @BindView(R.id.user_phone_ll)
    RelativeLayout mUserPhoneLl;
    @BindView(R.id.user_about_ll)
    RelativeLayout mUserAboutLl;
    @BindView(R.id.user_agreement_ll)
    RelativeLayout mUserAgreementLl;
    @BindView(R.id.user_re_login)
    Button mUserReLogin;
    /**
     * A new popup is created by showChangeAvatar whenever none is showing; its option rows call
     * back into onClick.
     */
    private PopupWindow mAvatarpopupWindow;
    /**
     * Holds the last decoded crop result, which is used only for the circle masking and save step.
     */
    private Bitmap mBitmap;
    private UserBean mUserBean;
    /**
     * File URI the crop screen is told to write to, read back when the crop result arrives;
     * cropPhoto must set it before that result comes in.
     */
    private Uri avatarUri;
    /**
     * Remembers TAKE_PHONE or FROM_ALBUMS across the asynchronous permission dialog, so
     * onRequestPermissionsResult continues with the same source.
     */
    private int mGetMode;
    /**
     * Value returned by the type 9 upload; it is sent as the "img" field of request type 10 and
     * loaded into the avatar view when that request succeeds.
     */
    private String mAvatarImage;
    /**
     * request code
     */
    private static final int TAKE_PHONE = 1;
    /**
     * TAKE_PHONE and FROM_ALBUMS are source modes passed to getAvatar, not activity request codes;
     * the remaining constants tag permission and activity results.
     */
    private final static int FROM_ALBUMS = 2;
    private static final int MY_PERMISSIONS_REQUEST_EXTERNAL = 3;
    private static final int TAKEPHOTO_REQUEST_CODE = 4;
    private static final int ALBUM_REQUEST_CODE = 5;
    private static final int CROP_PHOTO_REQUEST_CODE = 6;
    /**
     * Only a result code of 1 with a "new_name" extra from ModifyNameActivity updates the name
     * view.
     */
    private static final int MODIFY_NAME_REQUEST_CODE = 7;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The caller passes the user as a serializable "user" extra; when it is absent the avatar
        // and text views keep their layout contents.
        mUserBean = (UserBean) getIntent().getSerializableExtra("user");
        mCommonBack.setOnClickListener(this);
        mUserAvatarLl.setOnClickListener(this);
        mUserNameLl.setOnClickListener(this);
        mUserAboutLl.setOnClickListener(this);
        mUserAgreementLl.setOnClickListener(this);//用户协议
        mUserReLogin.setOnClickListener(this);

        mCommonTitle.setText(HelperUtil
                .getString(R.string.setting_title));
        if (mUserBean != null) {
            // Glide loads the image URL into the avatar view asynchronously.
            Glide.with(this).load(mUserBean.getImg()).into(mUserAvatar);
            mUserName.setText(mUserBean.getName());
            mUserId.setText(mUserBean.getId());
            mUserPhone.setText(mUserBean.getNumber());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Handles both the settings rows and the three popup options, because setOnPopupViewClick
        // registers this activity as their listener too.
        switch (v.getId()) {
            case R.id.user_avatar_ll:
                showChangeAvatar();
                break;
            case R.id.user_name_ll:
                Intent intent = new Intent(this, ModifyNameActivity.class);
                // The displayed name is passed so the edit screen starts from it; the reply comes
                // back under MODIFY_NAME_REQUEST_CODE.
                intent.putExtra("name", mUserName.getText().toString().trim());
                startActivityForResult(intent, MODIFY_NAME_REQUEST_CODE);
                break;
            case R.id.user_about_ll:
                Intent about = new Intent(this, CommonWebActivity.class);
                about.putExtra("title", HelperUtil
                        .getString(R.string.setting_about));
                // Both web rows open the same web screen and differ only in the title and the
                // index given to GlobalConstants.initUrl.
                about.putExtra("webUrl", GlobalConstants.initUrl(7));
                startActivity(about);
                break;
            case R.id.user_agreement_ll:
                Intent agreement = new Intent(this, CommonWebActivity.class);
                agreement.putExtra("title", HelperUtil
                        .getString(R.string.setting_agreement));
                agreement.putExtra("webUrl", GlobalConstants.initUrl(8));
                startActivity(agreement);
                break;
            case R.id.user_re_login:
                // Sign-out needs confirmation; only the positive button clears the stored uid,
                // token and login flag, logs out of IM and closes this screen.
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setTitle(R.string.dialog_prompt);
                builder.setMessage(R.string.dialog_content);
                builder.setPositiveButton(R.string.dialog_confirm,
                        HelperUtil.getColor(R.color.custom_btn_txt_blue),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                //清除所有存储
                                SharedPreferenceUtil.getInstance(SettingActivity.this).putString("uid", "");
                                SharedPreferenceUtil.getInstance(SettingActivity.this).putString("token", "");
                                SharedPreferenceUtil.getInstance(SettingActivity.this).putBoolean("isLogin", false);
                                //登出IM
                                InitBusinessHelper.LogoutIM();
                                finish();
                            }
                        });

                builder.setNegativeButton(R.string.dialog_cancel,
                        HelperUtil.getColor(R.color.custom_btn_txt_blue),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                break;
            case R.id.common_back:
                finish();
                break;
            case R.id.take_phone:
                // The mode is saved before requesting permission because the grant may only arrive
                // later, through onRequestPermissionsResult.
                mGetMode = TAKE_PHONE;
                requestPermission(mGetMode);
                // Dismissing fires the popup's dismiss listener, which restores full window
                // opacity.
                mAvatarpopupWindow.dismiss();
                break;
            case R.id.from_albums:
                mGetMode = FROM_ALBUMS;
                requestPermission(mGetMode);
                mAvatarpopupWindow.dismiss();
                break;
            case R.id.tv_cancel:
                mAvatarpopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Before API 23 permissions are granted at install, so the source opens directly. From 23 on,
     * a missing storage grant first shows the system dialog, and the flow resumes in
     * onRequestPermissionsResult.
     */
    private void requestPermission(int getMode) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_EXTERNAL);
            } else {
                // Permission has already been granted
                getAvatar(getMode);
            }
        } else {
            getAvatar(getMode);
        }
    }

    /* Handles the result of the storage permission request. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_EXTERNAL) {
            // An empty grant array is treated the same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getAvatar(mGetMode);
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void showChangeAvatar() {
        // A popup is built only when none is currently showing, so repeated taps do not stack
        // popups.
        if (mAvatarpopupWindow == null || !mAvatarpopupWindow.isShowing()) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.popupwindow_avatar, null);
            mAvatarpopupWindow = new PopupWindow(view,
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            // A background drawable is set so that touches outside the popup can dismiss it.
            mAvatarpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mAvatarpopupWindow.setFocusable(true);
            mAvatarpopupWindow.setOutsideTouchable(true);
            mAvatarpopupWindow.setAnimationStyle(R.style.popu_avatar_style);
            // Anchored to the bottom of the window with zero offsets.
            mAvatarpopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            /** 针对点击其他区域，popup window消失时，背景颜色状态不变化问题 回复原先状态 */
            mAvatarpopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1f);
                }
            });
            setOnPopupViewClick(view);
            // Dims the activity window to 70% opacity while the popup is open; the dismiss
            // listener sets it back to 1.
            setBackgroundAlpha(0.7f);
        }
    }

    /**
     * 针对点击其他区域，popup window消失时，背景出现白色 回复原先状态 此方法可以特别设置背景状态
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of this activity's whole window, so everything drawn in it fades
        // together.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private void setOnPopupViewClick(View view) {
        TextView tv_pick_phone = view.findViewById(R.id.take_phone);
        TextView tv_pick_zone = view.findViewById(R.id.from_albums);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);

        // 拍照
        tv_pick_phone.setOnClickListener(this);
        // 相册选择图片
        tv_pick_zone.setOnClickListener(this);
        // 取消
        tv_cancel.setOnClickListener(this);
    }

    public void getAvatar(int mode) {
        // Any earlier temporary avatar is removed first, so a later decode cannot pick up an old
        // image.
        File file = new File(getTmpAvatarPath());
        if (file.exists()) {
            file.delete();
        }
        if (mode == TAKE_PHONE) {//拍照
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera is told to write to the same avatar.jpg in external storage that
            // getTmpAvatarPath names, and the TAKEPHOTO_REQUEST_CODE handling reads that file.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // 指定调用相机拍照后照片的储存路径
                intent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                                "avatar.jpg")));
            } else {
                ToastUtil.show(this, HelperUtil.getString(
                        R.string.setting_bitmap_err));
            }
            startActivityForResult(intent, TAKEPHOTO_REQUEST_CODE);
        } else if (mode == FROM_ALBUMS) {//打开图库
            // Picks from the external images collection, limited to image types; the chosen item's
            // URI comes back in the result intent.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType( // 如果朋友们要限制上传到服务器的图片类型时可以直接写如：image/jpeg 为 jpg格式图片
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            startActivityForResult(intent, ALBUM_REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each source result feeds cropPhoto, and the crop result starts the save and upload; a
        // non-OK camera or gallery result ends the chain there.
        switch (requestCode) {
            case TAKEPHOTO_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    File temp = new File(getTmpAvatarPath());
                    // The camera reply carries no URI, so the known output file is used as the
                    // crop input.
                    cropPhoto(Uri.fromFile(temp));// 裁剪图片
                }
                break;
            case ALBUM_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    cropPhoto(data.getData());// 裁剪图片
                }
                break;
            case CROP_PHOTO_REQUEST_CODE:
                // A crop that is not OK (cancelled) or a null decode of the output file leads to
                // the cancel toast; the output file may still hold the uncropped camera photo.
                try {
                    mBitmap = null;
                    if (resultCode == RESULT_OK) {
                        InputStream in = getContentResolver().openInputStream(avatarUri);
                        mBitmap = BitmapFactory.decodeStream(in);
                        in.close();
                    }
                    if (mBitmap != null) {
                        // The circle-masked copy overwrites the temporary file, and that file is
                        // what gets uploaded as request type 9.
                        saveBitmap(getCircleBitmap(mBitmap));
                        ToastUtil.show(this, HelperUtil.getString(
                                R.string.setting_change));
                        HttpManger httpManger = new HttpManger(this, baseHandler);
                        httpManger.upLoadImage(9, new File(getTmpAvatarPath()), null);
                    } else {
                        ToastUtil.show(this, HelperUtil.getString(
                                R.string.setting_upload_cancel));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case MODIFY_NAME_REQUEST_CODE:
                // Only result code 1 updates the name; RESULT_OK (-1) does not match.
                if (resultCode == 1) {
                    String newName = data.getStringExtra("new_name");
                    mUserName.setText(newName);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Takes a square from the bitmap and masks it to a circle whose radius is half the side. Wide
     * images use a horizontally centred square, tall ones the top square, and null input returns
     * null. Example: 300×200 gives roundPx 100, clip 50, source rect (50,0,250,200), a 200×200
     * output and destination (0,0,200,200); 150×200 gives source (0,0,150,150) and roundPx 75.
     */
    public Bitmap getCircleBitmap(Bitmap bitmap) {
        Bitmap output;
        if (bitmap == null) {
            return null;
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float roundPx;
            float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
            if (width <= height) {
                // Integer division happens before the float assignment, so an odd width of 151
                // gives 75, not 75.5.
                roundPx = width / 2;
                left = 0;
                top = 0;
                right = width;
                bottom = width;
                height = width;
                dst_left = 0;
                dst_top = 0;
                dst_right = width;
                dst_bottom = width;
            } else {
                roundPx = height / 2;
                // Equal margins are cut from left and right. An odd difference such as 301−200
                // gives clip 50, leaving a 201-wide source that drawBitmap scales into the
                // 200-wide square.
                float clip = (width - height) / 2;
                left = clip;
                right = width - clip;
                top = 0;
                bottom = height;
                width = height;
                dst_left = 0;
                dst_top = 0;
                dst_right = height;
                dst_bottom = height;
            }
            output = Bitmap.createBitmap(width,
                    height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
            final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
            final RectF rectF = new RectF(dst);
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            // Drawing the rounded rect with both radii at half the side gives a filled circle; its
            // grey colour serves only as a mask.
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
            // SRC_IN keeps the photo only where the circle was drawn, so the corners stay
            // transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, src, dst, paint);
        }
        return output;
    }

    /**
     * Writes the bitmap as PNG into the temporary avatar path, replacing its contents even though
     * the name ends in .jpg.
     */
    public void saveBitmap(Bitmap bitmap) {
        File f = new File(getTmpAvatarPath());
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The quality argument has no effect for the lossless PNG format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the external-storage avatar.jpg path shared by camera output, crop output, saving and
     * uploading; when storage is not mounted it also shows an error toast.
     */
    private String getTmpAvatarPath() {
        String AVATAR_PATH = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            AVATAR_PATH = Environment.getExternalStorageDirectory()
                    + File.separator + "avatar.jpg";
        } else {
            ToastUtil.show(this, HelperUtil.getString(
                    R.string.setting_bitmap_err));
        }
        return AVATAR_PATH;
    }

    /**
     * 裁剪图片
     */
    private void cropPhoto(Uri uri) {
        // Uses the camera app's crop intent with a 1:1 aspect and a 150×150 output written to
        // avatarUri rather than returned as data.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        // avatarUri is set even when uri is null, but the crop starts only for a non-null input.
        avatarUri = Uri.parse("file:///" + getTmpAvatarPath());
        if (uri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, avatarUri);
            startActivityForResult(intent, CROP_PHOTO_REQUEST_CODE);
        }
    }

    @Override
    protected void onHttpResponse(int requestType, Object response, int status, String msg) {
        // The two requests are chained: a successful type 9 upload starts type 10, and only a
        // successful type 10 reloads the avatar.
        switch (requestType) {
            //上传头像
            case 9:
                if (status == 1) {
                    // The upload response is cast to a String and kept for the next request and
                    // for the final image load.
                    mAvatarImage = (String) response;
                    HttpManger httpManger = new HttpManger(this, baseHandler);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("img", mAvatarImage);
                    httpManger.httpRequest(10, map, null);
                } else {
                    ToastUtil.show(this, msg);
                }
                break;
            //提交用户头像
            case 10:
                if (status == 1) {
                    ToastUtil.show(this, HelperUtil.getString(R.string.setting_upload_success));
                    // The avatar is reloaded from the uploaded value rather than from the local
                    // file.
                    if (!mAvatarImage.isEmpty()) {
                        Glide.with(this).load(mAvatarImage).into(mUserAvatar);
                    }

                } else {
                    ToastUtil.show(this, msg);
                }
                break;
        }
        // The superclass sees every response, including the two handled here.
        super.onHttpResponse(requestType, response, status, msg);
    }
}

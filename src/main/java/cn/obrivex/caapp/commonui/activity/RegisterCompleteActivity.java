/*
 * Screen where a user sets a display name and avatar plus a home's name and location, then saves
 * them to the server. In register mode, chosen by an intent flag, it creates a family. Otherwise
 * it loads the user's existing family, fills in the fields, and updates the family only if its
 * name or location text changed. Saving runs as a callback chain through one inner listener:
 * family add or update, then an optional avatar upload to OSS, then a user-info request. The chain
 * then either opens LoginHomeActivity (register) or, when a new photo replaced a different stored
 * one, deletes the old object before finishing. Fields such as mPhotoPath, mUserName, currentImgId
 * and oldFamilyBean carry values between these steps, and a single progress dialog stays up across
 * them.
 */
package cn.obrivex.caapp.commonui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.broadcast.SyncBroadcastReceiver;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.bean.FamilyBean;
import cn.obrivex.caapp.commonui.bean.FamilyInferBean;
import cn.obrivex.caapp.commonui.bean.SuccessBean;
import cn.obrivex.caapp.commonui.bean.UserInferBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.commonui.util.wheel.AdressWheel;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Handles clicks on its own views and also AdressWheel's selection callback, which writes the
 * picked location into the location field.
 */
public class RegisterCompleteActivity extends CommonBaseActivity implements View.OnClickListener, AdressWheel.YMDClickCallback {

    /**
     * These fields are filled by ButterKnife.bind in onCreate. They stay null until then, and
     * unbind clears them again.
     */
    @Bind(R.id.title_tv)
    TextView mTitleTv;
    @Bind(R.id.back_img_btn)
    ImageView mBackBtn;
    @Bind(R.id.complete_text_btn)
    TextView mCompleteBtn;
    @Bind(R.id.user_photo_btn)
    ImageView mUserPhoto;
    @Bind(R.id.edit_iv)
    ImageView mEditIv;

    @Bind(R.id.user_name_tv)
    TextView mUserNameTv;
    @Bind(R.id.address_name_tv)
    TextView mAddressNameTv;
    @Bind(R.id.address_position_tv)
    TextView mAddressPositionTv;

    @Bind(R.id.user_name_layout_btn)
    RelativeLayout mUserNameLayout;
    @Bind(R.id.address_name_layout_btn)
    RelativeLayout mAddressNameLayout;
    @Bind(R.id.address_position_layout_btn)
    RelativeLayout mPositionLayout;
    /**
     * A new wheel is built on each tap of the location row, replacing the previous instance.
     */
    private AdressWheel dateWheel;
    /**
     * Set once in init from the intent extra, with false as the default. It then decides between
     * the create-family flow and the edit flow in every handler below.
     */
    private Boolean isRegister;
    /**
     * Only read in register mode, where startLoginHomeActivity stores it in AccountInfo.
     */
    private String mTelNum;
    private ProgressDialog dialog;
    /**
     * Keys for extras this screen reads from its own intent and puts on the intents it starts. The
     * user-name key is also the one read back from the 1004 result.
     */
    public static final String INTENT_KEY_IS_REGISTER = "is_register";
    public static final String INTENT_KEY_TEL_NUM = "tel_num";
    public static final String INTENT_KEY_USER_NAME = "user_name";
    public static final String INTENT_KEY_IMG_URL = "img_url";
    public static final String INTENT_KEY_IMG_ID = "img_id";
    /**
     * The image id last sent as the user's avatar, or the one returned by the server in
     * MSG_GET_USER_INFO. It starts as an empty string, so the comparison with oldImgId always has
     * a non-null value.
     */
    private String currentImgId = "";
    /**
     * Avatar id and URL passed in by the caller in edit mode; in register mode they stay null.
     * setUserInfo reuses them when no new image was uploaded, and oldImgId is the object deleted
     * after a replacement.
     */
    private String oldImgId;
    private String oldImgUrl;
    /**
     * The family matched by realFamilyId from the family list in edit mode. It stays null until
     * that reply arrives, and while it is null, saving falls back to adding a family.
     */
    private FamilyBean oldFamilyBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content view is set, so this call
        // comes ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_register_complete);
        // Binding must follow setContentView because views are looked up in the inflated layout.
        // init then relies on the bound fields.
        ButterKnife.bind(this);
        StatusBarUtil.initTitleBar(this, false);
        init();
    }


    private void init() {
        mBackBtn.setOnClickListener(this);
        mUserPhoto.setOnClickListener(this);
        mEditIv.setOnClickListener(this);
        mCompleteBtn.setOnClickListener(this);
        mUserNameLayout.setOnClickListener(this);
        mAddressNameLayout.setOnClickListener(this);
        mPositionLayout.setOnClickListener(this);

        // Edit mode shows the name and avatar from the intent right away and fetches the family
        // list to fill in the address fields. Register mode only keeps the phone number for later.
        isRegister = getIntent().getBooleanExtra(INTENT_KEY_IS_REGISTER, false);
        if (!isRegister) {
            mTitleTv.setText("账号信息");
            oldImgId = getIntent().getStringExtra(INTENT_KEY_IMG_ID);
            oldImgUrl = getIntent().getStringExtra(INTENT_KEY_IMG_URL);
            updateUserUI(getIntent().getStringExtra(INTENT_KEY_USER_NAME), oldImgUrl);
            // This dialog is closed when the family-list reply arrives, or on any failure.
            addLoading();
            getFamilyList();
        } else {
            mTelNum = getIntent().getStringExtra(INTENT_KEY_TEL_NUM);
            mTitleTv.setText("添加你的家庭");
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_btn:
                // In register mode, leaving clears the session and user ids in AccountInfo, so the
                // partly registered account's session is not kept. onBackPressed does the same for
                // the system back key.
                finish();
                if (isRegister) {
                    AccountInfo.getInstance().setSessionId("");
                    AccountInfo.getInstance().setUsrId("");
                }
                break;
            case R.id.complete_text_btn:
                // Both address fields are required. An empty text stops here, before the loading
                // dialog appears.
                if (mAddressNameTv.getText().toString().equals("")) {
                    new NoActionTip(this, "住所名称不能为空").tipShow();
                    return;
                }

                if (mAddressPositionTv.getText().toString().equals("")) {
                    new NoActionTip(this, "住所位置不能为空").tipShow();
                    return;
                }

                addLoading();

                // Register mode, or edit mode where the family list never produced a match,
                // creates a new family. Otherwise the family is updated only when a text differs
                // from the stored value, or when the stored value is null and the text is
                // non-empty. With no change, the chain goes straight to the user-info step. For
                // example, a stored name and location equal to the current texts skips
                // modifyFamily.
                if (isRegister || oldFamilyBean == null) {
                    addFamily();
                } else {
                    if (oldFamilyBean.getAddress() != null && !oldFamilyBean.getAddress().equals(mAddressPositionTv.getText().toString())
                            || (oldFamilyBean.getAddressName() != null && !oldFamilyBean.getAddressName().equals(mAddressNameTv.getText().toString()))
                            || (oldFamilyBean.getAddress()==null&&!TextUtils.isEmpty(mAddressPositionTv.getText().toString()))
                            ||(oldFamilyBean.getAddressName()==null&&!TextUtils.isEmpty(mAddressNameTv.getText().toString()))) {
                        modifyFamily();
                    } else {
                        handleUserInfo();
                    }


                }

                break;
            case R.id.edit_iv:
            case R.id.user_photo_btn:
                // Passes the photo picked earlier on this screen, if there is one. Otherwise, in
                // edit mode, it passes the saved avatar URL. The result comes back under request
                // code 1003.
                Intent intentPhotoSet = new Intent(this, PhotoSettingActivity.class);
                intentPhotoSet.putExtra(INTENT_KEY_IS_REGISTER, isRegister);
                if (!TextUtils.isEmpty(mPhotoPath)) {
                    intentPhotoSet.putExtra(INTENT_KEY_IMG_URL, mPhotoPath);
                } else {
                    if (!isRegister) {
                        intentPhotoSet.putExtra(INTENT_KEY_IMG_URL, oldImgUrl);
                    }
                }
                startActivityForResult(intentPhotoSet, 1003);
                break;
            case R.id.user_name_layout_btn:
                // The new name comes back under request code 1004, using the user-name key.
                Intent intentUserName = new Intent(this, UserNameActivity.class);
                intentUserName.putExtra(INTENT_KEY_USER_NAME, mUserNameTv.getText().toString());
                startActivityForResult(intentUserName, 1004);
                break;
            case R.id.address_name_layout_btn:
                Intent intentAddressName = new Intent(this, AddressNameActivity.class);
                intentAddressName.putExtra("address_name", mAddressNameTv.getText().toString());
                startActivityForResult(intentAddressName, 1001);
                break;
            case R.id.address_position_layout_btn:
                // The wheel is seeded with the current location text and reports the pick through
                // selectItem, not through onActivityResult.
                dateWheel = new AdressWheel(this, getWindowManager());
                String str = mAddressPositionTv.getText().toString();
                dateWheel.showTextWheel(str, this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Each case is applied only when the returned intent is non-null; resultCode is not
        // checked.
        if (data != null)
            switch (requestCode) {
                case 1001:
                    mAddressNameTv.setText(data.getStringExtra("address_name"));
                    break;
                case 1002:
                    mAddressPositionTv.setText(data.getStringExtra("position_name"));
                    break;
                case 1003:
                    try {
                        // A non-empty local path here means a new avatar must be uploaded on save.
                        // The decoded bitmap is only a preview.
                        mPhotoPath = data.getStringExtra("Logo");
                        if (!TextUtils.isEmpty(mPhotoPath)) {
                            Bitmap bitmap = BitmapFactory.decodeFile(mPhotoPath);
                            mUserPhoto.setImageBitmap(bitmap);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 1004:
                    // mUserName holds the name that will be sent. An empty result shows the
                    // placeholder text, but mUserName stays empty.
                    mUserName = data.getStringExtra(INTENT_KEY_USER_NAME);
                    if (TextUtils.isEmpty(mUserName)) {
                        mUserNameTv.setText("未命名");
                    } else {
                        mUserNameTv.setText(mUserName);
                    }
                    break;
                default:
                    break;
            }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Sends the new family's name and location along with the current user name. The reply reaches
     * OnResultListener as MSG_COMMON_ADD_FAMILY.
     */
    private void addFamily() {
        String addressName = mAddressNameTv.getText().toString();
        String address = mAddressPositionTv.getText().toString();
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(getBaseContext());
        HashMap<String, Object> map = new HashMap<>();
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        map.put("usrName", mUserName);
        map.put("addressName", addressName);
        map.put("address", address);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_ADD_FAMILY, map, new OnResultListener(), true);
    }

    /**
     * Requires oldFamilyBean to be non-null, which the caller checks. It resends the family's ids
     * and image fields from that bean as they are, replacing only the name and location text.
     */
    private void modifyFamily() {
        String addressName = mAddressNameTv.getText().toString();
        String address = mAddressPositionTv.getText().toString();
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(getBaseContext());
        HashMap<String, Object> map = new HashMap<>();
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        map.put("familyId", oldFamilyBean.getFamilyId());
        map.put("addressName", addressName);
        map.put("address", address);
        map.put("realFamilyId", oldFamilyBean.getRealFamilyId());
        map.put("familyImgUrl", oldFamilyBean.getImgUrl());
        map.put("familyImgId", oldFamilyBean.getFamilyImgId());
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_UPDATE_FAMILY, map, new OnResultListener(), true);
    }

    /**
     * Each request creates its own listener instance, but all of them share the activity's fields.
     * The order in which replies arrive therefore drives the save chain.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String resultJson) {

            switch (msgType) {
                // After an add, register mode also requests the family list so the new family can
                // be selected. With no break, control then continues into the update case, so both
                // add and update lead to handleUserInfo on success.
                case MSG_COMMON_ADD_FAMILY:
                    if (isRegister) {
                        getFamilyList();
                    }
                case MSG_COMMON_UPDATE_FAMILY:
                    // A null parse result, for example from an empty body, closes the dialog and
                    // stops the chain there.
                    SuccessBean successBean = new Gson().fromJson(resultJson, SuccessBean.class);
                    if (successBean != null) {
                        handleUserInfo();
                    } else {
                        removeLoading();
                    }
                    break;
                // Once the user info is saved, register mode goes to the home screen. Edit mode
                // deletes the old avatar object only if a new photo was picked, an old id exists,
                // and that id differs from the one just saved; otherwise it simply finishes. For
                // example, oldImgId "a" with currentImgId "b" after an upload deletes "a".
                case MSG_SET_USER_INFO:
                    if (new Gson().fromJson(resultJson, SuccessBean.class) != null) {

                        if (isRegister) {
                            removeLoading();
                            startLoginHomeActivity();
                        } else {
                            if (oldImgId != null && !TextUtils.isEmpty(oldImgId) && (mPhotoPath != null && !TextUtils.isEmpty(mPhotoPath))
                                    && !oldImgId.equals(currentImgId)) {
                                deleteData(oldImgId);
                            } else {
                                removeLoading();
                                finish();
                            }

                        }

                    } else {
                        removeLoading();
                    }
                    break;
                // Requests the family list again, records the server's image id, and shows the
                // returned name and avatar.
                case MSG_GET_USER_INFO:
                    getFamilyList();
                    UserInferBean useInferBean = new Gson().fromJson(resultJson, UserInferBean.class);
                    currentImgId = useInferBean.getResults().getImgId();
                    updateUserUI(useInferBean.getResults().getUsrName(), useInferBean.getResults().getImgUrl());
                    break;
                // Register mode takes the first family in the list, stores its id in AccountInfo
                // and selects it. Edit mode looks for the family whose realFamilyId equals the one
                // in AccountInfo and fills the address fields from it. An empty list or no match
                // leaves oldFamilyBean null.
                case MSG_COMMON_GET_FAMILY_LIST:
                    removeLoading();
                    FamilyInferBean familyInferBean1 = new Gson().fromJson(resultJson, FamilyInferBean.class);
                    List<FamilyBean> list = familyInferBean1.getResults().getFamilyList();
                    String realFamilyId = AccountInfo.getInstance().getRealFamilyId();
                    for (FamilyBean familyBean : list) {
                        if (isRegister) {
                            AccountInfo.getInstance().setFamilyId(familyBean.getFamilyId());
                            sendSelectFamilyRequest(familyBean.getFamilyId(), familyBean.getRealFamilyId());
                            break;
                        } else {
                            if (!TextUtils.isEmpty(familyBean.getRealFamilyId()) && familyBean.getRealFamilyId().equals(realFamilyId)) {
                                oldFamilyBean=familyBean;
                                updateFamilyUI(familyBean.getAddressName(), familyBean.getAddress());
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int netErrorCode) {
            removeLoading();
            if (netErrorCode == Common.SERERR_AUTHERROR) {
                MyApplication.getInstance().doLogout();
            } else if (netErrorCode == -1) {
                if (NoActionTip.popwindowStatus != 1) {
                    new NoActionTip(RegisterCompleteActivity.this, getResources().getString(R.string.network_error)).tipShow();
                }
            } else {
                Toast.makeText(RegisterCompleteActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The name sent with every add-family and user-info request. It is set from the intent in edit
     * mode or from UserNameActivity, and is empty until then.
     */
    private String mUserName = "";

    /**
     * Uploads only when a new local photo was picked. Either way the chain continues in
     * setUserInfo, where an empty id and URL mean no new image.
     */
    private void handleUserInfo() {
        if (mPhotoPath != null && !TextUtils.isEmpty(mPhotoPath)) {
            uploadData(mPhotoPath);
        } else {
            setUserInfo("", "");
        }
    }


    /**
     * The reply arrives as MSG_COMMON_USR_SELECT_ROOM, which the listener's switch sends to its
     * default branch.
     */
    private void sendSelectFamilyRequest(String familyId, String realFamilyId) {
        NetRequestMgr mNetRequestMgr = NetRequestMgr.getInstance(this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        params.put("familyId", familyId);
        params.put("realFamilyId", realFamilyId);
        mNetRequestMgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_USR_SELECT_ROOM, params, new OnResultListener(), true);
    }

    /**
     * Bucket used both for the upload and for the later delete. deleteData relies on image ids
     * being object keys in this bucket, which holds because setUserInfo receives the upload key as
     * imgId.
     */
    public static final String OSS_BUCKET = "diyrecipe";
    protected Handler mHandlerOSS = new Handler();


    /**
     * Puts the local file at path under a new key below image/albums/, then passes that key as the
     * image id, together with its URL, to setUserInfo. An upload failure also calls setUserInfo,
     * with empty values, so the save still completes with the old avatar or none.
     */
    private void uploadData(final String path) {
        mHandlerOSS.post(new Runnable() {
            @Override
            public void run() {
            }
        });

        // The full key has the form image/albums/ followed by year/month/day, the literal
        // argument, a millisecond timestamp, an underscore, a UUID and .jpg.
        final String key = "image/albums/" + getImageObjectKey("123456789");
        PutObjectRequest put = new PutObjectRequest(OSS_BUCKET, key, path);

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                MyLog.d("PutObject", "progress# currentSize: " + currentSize + " totalSize: " + totalSize);

            }
        });
        MyApplication.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                MyLog.d("PutObject", "UploadSuccess");
                MyLog.d("PutObject", "ETag:" + result.getETag());
                MyLog.d("PutObject", "RequestId:" + result.getRequestId());
                // Builds the object's public URL from the bucket and key; that URL is what is
                // stored as the avatar URL.
                String url = MyApplication.oss.presignPublicObjectURL(OSS_BUCKET, key);
                setUserInfo(key, url);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                  ServiceException serviceException) {
                MyLog.e("PutObject", "UploadFailure");
                // 请求异常。
                if (clientExcepion != null) {
                    // 本地异常，例如网络异常等。
                    clientExcepion.printStackTrace();
                    MyLog.e("PutObject", "ClientException:" + clientExcepion.getMessage());
                }
                if (serviceException != null) {
                    // 服务异常。
                    MyLog.e("PutObject", "ErrorCode:" + serviceException.getErrorCode());
                    MyLog.e("PutObject", "RequestId:" + serviceException.getRequestId());
                    MyLog.e("PutObject", "HostId:" + serviceException.getHostId());
                    MyLog.e("PutObject", "RawMessage:" + serviceException.getRawMessage());
                }
                setUserInfo("", "");
            }
        });
    }

    /**
     * Closes the dialog and finishes whether the delete succeeds or fails. A failed delete only
     * leaves the old object in the bucket.
     */
    private void deleteData(String key) {
        DeleteObjectRequest delete = new DeleteObjectRequest(OSS_BUCKET, key);
        MyApplication.oss.asyncDeleteObject(delete, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            @Override
            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                removeLoading();
                finish();
                Log.d("asyncCopyAndDelObject", "success!");
            }

            @Override
            public void onFailure(DeleteObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                removeLoading();
                finish();
            }
        });
    }


    /**
     * Builds a date-based object key for the uploaded image, with a random part so that no two
     * uploads share it.
     */
    private String getImageObjectKey(String userId) {
        Date date = new Date();
        StringBuilder format = new StringBuilder(new SimpleDateFormat("yyyy/M/d")
                .format(date));
        // One Date feeds both formats, so the directory day and the timestamp agree. The userId
        // argument sits directly before the 17-digit yyyyMMddHHmmssSSS stamp, with no separator.
        format.append("/").append(userId).append(
                new SimpleDateFormat("yyyyMMddHHmmssSSS").format(date));
        format.append("_").append(UUID.randomUUID()).append(".jpg");
        return format.toString();
    }


    /**
     * Ends the save without a request when there is no new URL and the intent's user name is
     * non-null and equal to mUserName, meaning nothing about the user changed. When the intent
     * carries no user name, this exit is skipped. With no new URL but a known old avatar, the old
     * id and URL are sent again.
     */
    private void setUserInfo(String imgId, String url) {
        String userName = getIntent().getStringExtra(INTENT_KEY_USER_NAME);
        if (TextUtils.isEmpty(url) && (userName == null || userName.equals(mUserName)) && userName != null) {
            removeLoading();
            finish();
            return;
        }
        // 头像没有变化时沿用原有头像
        if (TextUtils.isEmpty(url) && oldImgId != null && oldImgUrl != null) {
            url = oldImgUrl;
            imgId = oldImgId;
        }
        // This must be set before the reply arrives, because the MSG_SET_USER_INFO case compares
        // it with oldImgId to decide whether to delete.
        currentImgId = imgId;
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(getBaseContext());
        HashMap<String, Object> map = new HashMap<>();
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        map.put("imgId", imgId);
        map.put("imgUrl", url);
        map.put("usrName", mUserName);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_SET_USER_INFO, map, new OnResultListener(), true);

    }

    /**
     * Its reply is handled by the MSG_GET_USER_INFO case, which also requests the family list
     * again.
     */
    private void getUserInfo() {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(getBaseContext());
        HashMap<String, Object> map = new HashMap<>();
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_GET_USER_INFO, map, new OnResultListener(), true);
    }

    /**
     * Local path of a newly picked avatar. It stays null until PhotoSettingActivity returns one.
     */
    private String mPhotoPath;

    /**
     * The reply is handled in the MSG_COMMON_GET_FAMILY_LIST case, which closes the loading dialog
     * before reading the list.
     */
    private void getFamilyList() {
        NetRequestMgr mNetRequestMgr = NetRequestMgr.getInstance(this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        params.put("appFlag", "1");
        params.put("appAddressFlag", "1");
        mNetRequestMgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_GET_FAMILY_LIST, params, new OnResultListener(), true);
    }


    /**
     * Stores the phone number, turns on push, and broadcasts the session id, restricted to this
     * app's package. It then replaces any existing LoginHomeActivity with a fresh one and closes
     * this screen.
     */
    private void startLoginHomeActivity() {
        AccountInfo.getInstance().setTelNum(mTelNum);
        MyApplication.getInstance().turnOnPushChannel();
        Intent intent = new Intent(SyncBroadcastReceiver.SYNC_SESSION_ID);
        intent.setPackage("cn.obrivex.caapp");
        intent.putExtra(SyncBroadcastReceiver.BUNDLE_KEY_SID, AccountInfo.getInstance().getSessionId());
        sendBroadcast(intent);
        if (LoginHomeActivity.instance != null) {
            LoginHomeActivity.instance.finish();
        }
        startActivity(new Intent(this, LoginHomeActivity.class));
        finish();

    }

    /**
     * Also sets mUserName, so a name shown here is the one sent on save; an empty name shows the
     * placeholder. A null or empty URL leaves the current image in place, and Glide crops a loaded
     * avatar into a circle.
     */
    private void updateUserUI(String userName, String imgUrl) {
        mUserName = userName;
        if (TextUtils.isEmpty(userName)) {
            mUserNameTv.setText("未命名");
        } else {
            mUserNameTv.setText(userName);
        }

        if (imgUrl != null && !TextUtils.isEmpty(imgUrl)) {
            RequestOptions requestOptions = RequestOptions.circleCropTransform();
            Glide.with(this)
                    .load(imgUrl)
                    .apply(requestOptions)
                    .into(mUserPhoto);
        }
    }

    private void updateFamilyUI(String addressName, String address) {
        mAddressNameTv.setText(addressName);
        mAddressPositionTv.setText(address);
    }

    /**
     * Does nothing when no dialog exists or it is already hidden, so several steps of the chain
     * can call it safely.
     */
    private void removeLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Reuses a dialog that is already showing, so repeated calls during one save keep a single
     * dialog on screen.
     */
    private void addLoading() {
        if (dialog == null || !dialog.isShowing()) {
            dialog = Util.getProgressDialog(this);
            dialog.show();
            Util.setProgressDialogText(dialog);
        }
    }

    /**
     * Reads an asset text file and joins its lines with no separator. On an I/O error it returns
     * whatever was read so far, which may be an empty string.
     */
    public static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    @Override
    public void selectItem(String name) {
        mAddressPositionTv.setText(name);
    }

    @Override
    public void onBackPressed() {
        // The system back key in register mode clears the same session and user ids as the
        // on-screen back button.
        super.onBackPressed();
        if (isRegister) {
            AccountInfo.getInstance().setSessionId("");
            AccountInfo.getInstance().setUsrId("");
        }
    }
}

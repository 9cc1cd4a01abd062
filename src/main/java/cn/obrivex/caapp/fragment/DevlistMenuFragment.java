/*
 * Shows a menu for one device, named by the "dev_id" argument, with actions to rename or unbind
 * it. The device icon comes from the image loader's cache, or is downloaded and delivered to
 * onImageLoaded. The device name is cut to 15 characters. Pressing unbind turns the two buttons
 * into cancel and confirm. Confirming shows a progress dialog and sends an unbind request through
 * the shared CommunicationMgr, whose reply comes back to mHandler. Taps are guarded by btnClickMap
 * flags that are set on the first tap, and baseClickInit is called after a failure or when the
 * dialog closes.
 */
package cn.obrivex.caapp.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.AsyncImageLoader;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.AppliancesInfo;
import cn.obrivex.caapp.cmn.obj.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implementing ImageCallback lets downBmpFromUrl pass this fragment as the listener, so downloads
 * finish in onImageLoaded.
 */
public class DevlistMenuFragment extends BaseFragment implements AsyncImageLoader.ImageCallback {

    private Button modifyBtn;           //编辑名称
    private Button unbindBtn;           //解绑设备
    /**
     * Set from the arguments in onCreateView, and null when there are none. It keys the icon URL,
     * the name, the unbind request and the image callback filter.
     */
    private String devId;
    private AsyncImageLoader asyncImageLoader = AsyncImageLoader.getInstance();
    private FragmentManager fragmentManager;
    private TextView unbindPromptTv;    //解绑提示
    private ImageView detailIcon;
    private TextView titleTv;
    /**
     * Holds the possibly shortened name so showUnbindUI can put it back in the title.
     */
    private String name = "";
    /**
     * Created only when unbind is confirmed, and replaced each time.
     */
    private ProgressDialog dialog;
    /**
     * Inflated once and kept, so later onCreateView calls return the same view tree.
     */
    private View menuView;

    /**
     * 请求结构处理
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A what of -1 means the server reported an error, and 0 means success. Any other
            // value is ignored.
            switch (msg.what) {
                case -1:
                    // A fresh Handler posts the guard reset 1000 ms later, so the buttons stay
                    // locked for a second after the error appears.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            baseClickInit();
                        }
                    }, 1000);
                    handlerError(msg);
                    break;
                case 0:
                    handlerInfo(msg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 服务器返回的是异常结果处理
     */
    private void handlerError(Message msg){
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Used when there is no bundle. If the bundle exists but lacks "errorCode", getInt returns
        // 0 instead.
        int errorCode = 8191;
        Bundle data = msg.getData();
        if(data != null){
            errorCode = data.getInt("errorCode");
        }
        // 4102: 登录失效，返回登录画面
        if(4102 == errorCode){
            Util.goLoginUI(fragmentManager);
            return;
        }
        String errStr = Util.getServerErrMsg(errorCode);
        // No prompt is shown while Util.popwindowStatus is 1.
        if (Util.popwindowStatus != 1) {
            Util.showPromptWindow(getActivity(), menuView, R.id.header, "操作失败，请重新尝试", errStr);
        }
    }

    /**
     * 服务器返回的是正常结果处理
     */
    private void handlerInfo(Message msg){
        // Success messages must carry their request type in obj. Only MSG_DEVUNBIND navigates;
        // other types just close the dialog.
        Common.MSG_TYPE msgType = (Common.MSG_TYPE) msg.obj;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (msgType == Common.MSG_TYPE.MSG_DEVUNBIND) {
            // commitAllowingStateLoss lets this reply-driven transaction go through even if the
            // activity state was already saved, where commit would throw.
            fragmentManager.beginTransaction().replace(R.id.container, new DevListFragment()).commitAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (menuView == null) {
            menuView = inflater.inflate(R.layout.devlist_menu_fragment, container, false);
        }
        fragmentManager = getFragmentManager();
        setPresetnFrg(this);
        // Resets the click guards each time the view is created.
        baseClickInit();
        Bundle bundle = getArguments();
        if (bundle != null) {
            devId = bundle.getString("dev_id");
        }
        return menuView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        detailIcon = (ImageView) menuView.findViewById(R.id.devlist_menu_img);
        // If the URL is not cached, the icon stays unset until the async load calls onImageLoaded.
        String url = AppliancesInfo.getInstance().getUrlOfId(devId);
        if (asyncImageLoader.isCached(url)) {
            Bitmap bitmap = asyncImageLoader.getCachedImg(url);
            if (null != bitmap) {
                detailIcon.setImageBitmap(bitmap);
            }
        } else {
            downBmpFromUrl(devId, url);
        }
        titleTv = (TextView) menuView.findViewById(R.id.cmn_title);
        name = AppliancesInfo.getInstance().getDevName(devId);
        // getDevName must return non-null here. For example, a 20-character name becomes its first
        // 15 characters plus "...", 18 in all.
        if(name.length() > 15) {
            name = name.substring(0, 15) + "...";
        }
        titleTv.setText(name);
        RelativeLayout preLayout = (RelativeLayout) menuView.findViewById(R.id.pre);
        preLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back area is ignored once PRE_KEY is set, so repeated taps cannot stack
                // transactions.
                if(btnClickMap.get(PRE_KEY)){
                    return;
                }
                btnClickMap.put(PRE_KEY,true);
                goBack();
            }
        });
        unbindPromptTv = (TextView) menuView.findViewById(R.id.devmenu_unbind_prompt);
        unbindBtn = (Button) menuView.findViewById(R.id.devlist_menu_unbind);
        unbindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first unbind tap only switches the UI, so it needs no guard.
                showUnbindUI();
            }
        });
        modifyBtn = (Button) menuView.findViewById(R.id.devlist_menu_modify);
        modifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK_KEY is shared with the confirm button that showUnbindUI puts on the same
                // view.
                if(btnClickMap.get(OK_KEY)){
                    return;
                }
                btnClickMap.put(OK_KEY,true);
                gotoModifyName();
            }
        });
    }

    //显示解绑ui
    private void showUnbindUI() {
        // Rebinds both buttons in place. Unbind becomes cancel, which returns to the device list,
        // and modify becomes confirm, which sends the request.
        titleTv.setText(this.name);
        unbindPromptTv.setVisibility(View.VISIBLE);
        unbindBtn.setText("取消");
        unbindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManager.beginTransaction().replace(R.id.container, new DevListFragment()).commit();
            }
        });
        modifyBtn.setText("确定");
        modifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(btnClickMap.get(OK_KEY)){
                    return;
                }
                btnClickMap.put(OK_KEY,true);

                // The dismiss listener runs baseClickInit whenever the dialog closes, whether from
                // a reply handler or from onPause.
                dialog = Util.getProgressDialog(getActivity());
                dialog.show();
                Util.setProgressDialogText(dialog);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        baseClickInit();
                    }
                });

                // If hashing returns null, an empty token is sent.
                String devToken = Util.hashEncryptForDevId(devId);
                String token = "";
                if(devToken != null){
                    token = devToken;
                }
                Map<String, Object> mReqObjList = new HashMap<String, Object>();
                mReqObjList.put("usrId", AccountInfo.getInstance().getUsrId());
                mReqObjList.put("deviceId", devId);
                mReqObjList.put("token", token);
                mReqObjList.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
                CommunicationMgr mgr = CommunicationMgr.getInstance();
                // The handler is set on the shared singleton before sending, so the reply is
                // routed to this fragment's mHandler.
                mgr.setHandler(mHandler);
                mgr.sendRequest(Common.MSG_TYPE.MSG_DEVUNBIND, mReqObjList, true);
            }
        });
    }

    //恢复显示ui
    private void showMenuUI() {
        // Restores the menu state with a fixed title instead of the device name, and binds both
        // buttons without click guards.
        titleTv.setText("Panasonic");
        unbindPromptTv.setVisibility(View.GONE);
        unbindBtn.setText("解除绑定");
        unbindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnbindUI();
            }
        });
        modifyBtn.setText("编辑名称");
        modifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoModifyName();
            }
        });
    }

    /**
     * Passes the same dev_id on and replaces the container without adding to the back stack.
     */
    private void gotoModifyName() {
        Bundle args = new Bundle();
        args.putString("dev_id", devId);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment fragment = new NameSettingFragment();
        fragment.setArguments(args);
        ft.replace(R.id.container, fragment).commit();
    }

    /**
     * The loader takes parallel lists, so the single id and URL both sit at index 0.
     */
    private void downBmpFromUrl(String id, String url) {
        ArrayList<String> list = new ArrayList<String>();
        ArrayList<String> idList = new ArrayList<String>();
        list.add(url);
        idList.add(id);
        asyncImageLoader.setParams(idList, list, this);
        asyncImageLoader.startLoader(false);
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String imgUrl, String idStr) {
        // The loader is a shared singleton, so only a non-null bitmap whose id matches devId is
        // applied.
        if (null != bitmap && null != idStr) {
            if (idStr.equals(devId)) {
                detailIcon.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void goBack() {
        fragmentManager.beginTransaction().replace(R.id.container, new DevListFragment()).commit();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here also fires the dismiss listener, which resets the click guards.
        if (null != dialog) {
            dialog.dismiss();
        }
    }

}

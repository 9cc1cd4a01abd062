/*
 * Loads the list of connectable device types from the server and shows it as the first step of
 * device binding. getData runs on every onResume: it shows a progress dialog and sends the request
 * from a background thread, with mHandle set as the reply handler on the shared CommunicationMgr.
 * A success message rebuilds infos from the DevTypeInfos singleton, and showListView then builds a
 * fresh adapter and starts loading one image per row. Each loaded bitmap goes back through
 * onImageLoaded into the row whose tag matches the type id. mErvPosition, taken from
 * DevBindingInfo, switches the title and hides the FAQ link.
 */
package cn.obrivex.caapp.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.AsyncImageLoader;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.DevTypeInfos;
import cn.obrivex.caapp.cmn.obj.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 接続機器選択画面用のフラグメント
 */
public class ShowTypeListFragment extends BaseFragment implements AsyncImageLoader.ImageCallback{

    /**
     * popWindows消失のリスナー
     */
    public interface popupDismissListener {
        /**
         * Passed to ListViewAdapter in showListView; this fragment's implementation clears the ERV
         * position and rebuilds the list.
         */
        void dismissListener();
    }

    private View viewFragmet;

    private TextView title;

    private TextView faq;

    private FragmentManager fragmentManager;
    private ListView typeListView;
    private ListViewAdapter listViewAdapter;
    /**
     * Refilled on each type-list reply in DevTypeInfos index order; showListView builds the image
     * id and URL lists in this same order.
     */
    private ArrayList<InfoForList> infos = new ArrayList<InfoForList>();

    /**
     * -1 means no ERV position; it only changes in onActivityCreated and in the dismiss listener.
     */
    private int mErvPosition = -1;

    private ProgressDialog dialog;

    /**
     * Created without a Looper, so it runs messages on the thread that builds the fragment; the
     * list, dialog and popup are only touched from here, never from the request thread.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what)
            {
                // 接続機器情報を取得後、リスナービュー更新
                case 0:
                    // A what of 0 must carry a Common.MSG_TYPE in obj; other reply types reach the
                    // break below and leave the dialog showing.
                    Common.MSG_TYPE msgType=(Common.MSG_TYPE)msg.obj;
                    //接続機器種類リスト取得の場合
                    if(msgType==Common.MSG_TYPE.MSG_DEVGETALLTYPE||msgType==Common.MSG_TYPE.MSG_DEVGETALLTYPETEST){
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Cleared first so that repeated resumes replace the rows instead of
                        // appending duplicates.
                        infos.clear();
                        int size=DevTypeInfos.getInstance().getSize();
                        for(int i=0;i<size;i++)
                        {
                            DevTypeInfos.DevTypeInfo devTypeInfo=DevTypeInfos.getInstance().getDevTypeInfo(i);
                            InfoForList infoForList=new InfoForList(devTypeInfo.devTypeId, devTypeInfo.devTypeName, devTypeInfo.imgUrl, devTypeInfo.isHaveSub);
                            infos.add(infoForList);
                        }
                        showListView();
                        break;
                    }
                    break;
                case -1:
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Passed to getServerErrMsg unchanged when the message has no Bundle.
                    int error_code = 8191;// 结果码
                    Bundle b = msg.getData();
                    if(null != b){
                        // Bundle.getInt returns 0 when the key is absent, so a Bundle without
                        // errorCode looks up code 0.
                        error_code = b.getInt("errorCode");
                        if(4102==error_code){//セションID異常の場合
                            Util.goLoginUI(fragmentManager);
                            break;
                        }
                    }
                    // エラーコードから、エラーメッセージを取得する
                    String result_msg = Util.getServerErrMsg(error_code);
                    // A popwindowStatus of 1 marks a popup as already open (onPause dismisses
                    // Util.popupWindow in that case), so no second prompt is stacked on it.
                    if(1 != Util.popwindowStatus ) {
                        Util.showPromptWindow(getActivity(), viewFragmet, R.id.header, "操作失败，请重新尝试", result_msg);
                    }
                    break;
            }
        }
    };

    /**
     * 非同期で呼び出すコールバックインターフェース
     * 画像が読み込み後、呼び出す
     * @param imageDrawable
     * @param imageUrlstr
     * @param id
     */
    @Override
    public void onImageLoaded(Bitmap imageDrawable, String imageUrlstr,String id) {
        MyLog.e("ShowTypeListFragment", "try set id:"+id+", url:"+imageUrlstr);
        // findViewWithTag only searches views attached to the ListView, so a bitmap for a row that
        // has scrolled off or is not yet built is dropped.
        ImageView imageView = (ImageView) typeListView.findViewWithTag(id);
        if (imageView != null) {
            MyLog.e("ShowTypeListFragment", "update  id:"+id+", url:"+imageUrlstr);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageBitmap(imageDrawable);
        }
    }

    /**
     * リストを内容を表示する
     * リストから文字列と画像のＵＲＬのリストを生成して、非同期で画像を読み込む
     */
    public void showListView() {
        // A new adapter is built on each call and given the current mErvPosition, so any change to
        // that position takes effect only through another showListView call.
        listViewAdapter = new ListViewAdapter(getActivity(), infos,fragmentManager,title,faq,mErvPosition,new popupDismissListener() {
            @Override
            public void dismissListener() {
                title.setText(R.string.title_type);
                mErvPosition = -1;
                // The singleton is reset as well, or onActivityCreated would restore the old
                // position the next time the view is created.
                DevBindingInfo.getInstance().setBindingErvPositon(-1);
                showListView();
            }
        });
        typeListView.setAdapter(listViewAdapter);

        // urllist and idList are parallel by index, so the loader can report each bitmap with the
        // type id used as the row tag.
        ArrayList<String> urllist  = new ArrayList<String>();
        ArrayList<String> idList  = new ArrayList<String>();
        for(InfoForList infoForList : infos){
            urllist.add(infoForList.mUrl);
            idList.add(infoForList.mDevTypeId);
        }

        AsyncImageLoader asyncImageLoader = AsyncImageLoader.getInstance();
        asyncImageLoader.setParams(idList, urllist, this);
        asyncImageLoader.startLoader(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated once per fragment instance and reused when the view is recreated,
        // so the fields found in onActivityCreated stay valid.
        if (viewFragmet == null) {
            viewFragmet = inflater.inflate(R.layout.showtype_fragment, container, false);
        }

        fragmentManager = getFragmentManager();
        setPresetnFrg(this);
        // Re-arms the back button guard, which the pre click handler sets to true.
        btnClickMap.put(PRE_KEY, false);

        return viewFragmet;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        title = (TextView) viewFragmet.findViewById(R.id.cmn_title);
        title.setText(R.string.title_type);
        faq = (TextView) viewFragmet.findViewById(R.id.cmn_faq);
        faq.setVisibility(View.VISIBLE);

        faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                FAQWebFragment fAQWebFragment = new FAQWebFragment();
                fragmentTransaction.replace(R.id.container, fAQWebFragment).commit();
            }
        });

        // The saved ERV position is only used when the binding type id is one of these three
        // values and the position is set.
        if(("0800".equals(DevBindingInfo.getInstance().getBindingTypeId())
                ||"0810".equals(DevBindingInfo.getInstance().getBindingTypeId())
                ||"0820".equals(DevBindingInfo.getInstance().getBindingTypeId()))
            &&(-1!=DevBindingInfo.getInstance().getBindingErvPositon())){
            mErvPosition = DevBindingInfo.getInstance().getBindingErvPositon();
        }

        if(mErvPosition!=-1)
        {
            faq.setVisibility(View.GONE);
            title.setText("添加商品");
        }
        typeListView = (ListView) viewFragmet.findViewById(R.id.showtype_listview);
        typeListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        RelativeLayout pre = (RelativeLayout)viewFragmet.findViewById(R.id.pre);
        pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores repeat taps once goBack has started, until onCreateView resets the flag.
                if(btnClickMap.get(PRE_KEY))
                {
                    return;
                }
                btnClickMap.put(PRE_KEY, true);
                goBack();
            }
        });

        // mHandle calls dialog.isShowing() without a null check, so the dialog must be created
        // here, before getData in onResume can trigger a reply.
        dialog = Util.getProgressDialog(getActivity());
    }

    /**
     * 接続機器情報をサーバより取得
     */
    public void getData() {

        // May be null if getData runs before onActivityCreated; the request is then sent without a
        // dialog.
        if(dialog != null){
            dialog.show();
            Util.setProgressDialogText(dialog);
        }

        // The request runs off the UI thread; its result comes back only through mHandle.
        new Thread(new Runnable() {
            public void run() {
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("usrId", AccountInfo.getInstance().getUsrId());

                CommunicationMgr mgr = CommunicationMgr.getInstance();
                // CommunicationMgr is a shared instance, so this line sends its later replies to
                // this fragment's handler and no longer to an earlier one.
                mgr.setHandler(mHandle);

                String serverhead = "formal";
                if ("test".equals(serverhead)) {
                    mgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETALLTYPETEST,
                            param, true);
                } else {
                    mgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETALLTYPE,
                            param, true);
                }
            }
        }).start();
    }


    /**
     * 画面１に戻る
     */
    @Override
    public void goBack(){
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DevListFragment devListFragment = new DevListFragment();
        fragmentTransaction.replace(R.id.container, devListFragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the type list on every resume, including a return from the FAQ or a sub-type
        // screen.
        getData();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(dialog!= null){
            dialog.dismiss();
        }
        // Closes an open prompt popup so it does not outlive the paused screen.
        if(1 == Util.popwindowStatus) {
            Util.popupWindow.dismiss();
        }
        // Null until the first successful reply, because only showListView creates the adapter.
        if(listViewAdapter!=null){
            listViewAdapter.destory();
        }
    }

    public class InfoForList {
        /* 接続機器種類ID */
        public String mDevTypeId;
        /* 接続機器種類名 */
        public String mName;
        /* 接続機器種類画像アドレス */
        public String mUrl;
        /* 項目画像右側矢印表示制御 */
        public int pointerVisibility;

        /**
         * The row's arrow is VISIBLE only when isHaveSub is true; otherwise it stays GONE.
         */
        public InfoForList(String devTypeId, String name, String url ,boolean isHaveSub) {
            pointerVisibility = View.GONE;
            this.mDevTypeId = devTypeId;
            this.mName = name;
            this.mUrl = url;
            if(isHaveSub)
                this.pointerVisibility = View.VISIBLE;
            else
                this.pointerVisibility = View.GONE;
        }
    }

}

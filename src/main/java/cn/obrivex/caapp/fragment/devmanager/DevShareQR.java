/*
 * Fetches the share code for one device and draws it as a QR image for another account to scan.
 * Each onResume shows the progress dialog and sends MSG_GET_SHARE_CODE with the user id and devId.
 * mHandler dismisses the dialog on every reply and, on success, calls updateUI. updateUI encodes
 * "s=" plus the code from ShareQR into a bitmap sized to the image view. On failure an auth error
 * goes to the login screen, and any other error opens a prompt with the server's message. The
 * creating fragment must set devId before commit, and goBack hands it on to DevDetail.
 */
package cn.obrivex.caapp.fragment.devmanager;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.ShareQR;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.fragment.BaseFragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * 二维码显示
 * 
 * 
 */

public class DevShareQR extends BaseFragment
{
    private ImageView qrImgView;

    private ProgressDialog dialog;

    private final static int bindAccountNumber = 21;
    public boolean isSDS;
    /**
     * 设备uuid
     */
    public String uuid;
    /**
     * 设备ID
     */
    public String devId;

    /**
     * Handler
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            
            // dialog is created in onActivityCreated; it is closed before the reply type is
            // checked, so success and failure both stop the spinner.
            if(dialog.isShowing()){
            	dialog.dismiss();
            }
            Common.MSG_TYPE type = (Common.MSG_TYPE)msg.obj;
            switch (msg.what)
            {
                case 0:
                    MyLog.e("Devlist", "SUCCESS");
                    // A MSG_SDS_GET_DATA reply that reaches this handler is ignored.
                    if(type == Common.MSG_TYPE.MSG_SDS_GET_DATA){
                        return;
                    }
                    if (type == Common.MSG_TYPE.MSG_GET_SHARE_CODE)
                    {
                    	updateUI();
                    }
                    break;
                case -1:
                	if(dialog.isShowing()){
                		dialog.dismiss();
                	}
                	Bundle data = msg.getData();
                	// 8191 stays only when the message has no Bundle; a Bundle without errorCode
                	// gives 0.
                	int errorCode = 8191;
                	if(data != null){
                		errorCode = data.getInt("errorCode");
                	}
                	String msg1 = Util.getServerErrMsg(errorCode);
                	
                    //4102：跳转到登录画面
                    if(errorCode == Common.SERERR_AUTHERROR)
                    {
                    	Util.goLoginUI(fragmentManager);
                    }
                    else
                    {
                        if (Util.popwindowStatus != 1)
                        {
                        	Util.showPromptWindow(getActivity(), viewFrg, R.id.header,"操作失败，请重新尝试", msg1);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void updateUI()
    {

        // The bitmap is made at the view's current pixel size so it fills the view without
        // scaling. The "s=" prefix is the one that DevManaQR.handleDecode requires and strips
        // before it sends a bind request.
        int QR_WIDTH = qrImgView.getWidth();
        int QR_HEIGHT = qrImgView.getHeight();
        Bitmap qrBitmap = createQRImage("s=" + ShareQR.getInstance().getQrCode(), QR_WIDTH, QR_HEIGHT);
        qrImgView.setImageBitmap(qrBitmap);
    }

    public Bitmap createQRImage(String url, final int width, final int height)
    {
        try
        {
            // 判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1)
            {
                // A null or empty string returns null, and setImageBitmap(null) in updateUI then
                // clears the image.
                return null;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // The UTF-8 hint makes any non-ASCII text in the code be encoded as UTF-8 bytes.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row by row at index y × width + x, so with width 200 the point
            // x=3, y=1 lands at 203. Set modules become opaque black and all others opaque white.
            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++)
            {
                for (int x = 0; x < width; x++)
                {
                    if (bitMatrix.get(x, y))
                    {
                        pixels[y * width + x] = 0xff000000;
                    }
                    else
                    {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        }
        catch (WriterException e)
        {
            e.printStackTrace();
        }
        // An encoding failure is logged and also returns null.
        return null;

    }


    private int getUserCount(){
        return 0;
    }
    
    private FragmentManager fragmentManager;
    private View viewFrg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if(viewFrg == null){
            viewFrg = inflater.inflate(R.layout.devmanager_showqr, container, false);
        }
        fragmentManager = getFragmentManager();
        return viewFrg;
    }

    private ImageView qrImg;
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        final RelativeLayout preBtn = (RelativeLayout)viewFrg.findViewById(R.id.pre);
        preBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				preBtn.setEnabled(false);
				goBack();
			}
		});
        TextView textView = (TextView)viewFrg.findViewById(R.id.cmn_title);
        textView.setText(R.string.title_devmanager_qr);
        qrImgView = (ImageView)viewFrg.findViewById(R.id.mana_qr_qrimg);
        // The dialog must exist before onResume shows it and before mHandler dismisses it.
        dialog = Util.getProgressDialog(getActivity());
        
    }

    @Override
	public void onResume() {
        super.onResume();
        
        // The code is requested again on every resume, so coming back to this screen refreshes the
        // image.
        if (dialog != null)
        {
            dialog.show();
            Util.setProgressDialogText(dialog);
        }
        loadData();
        
    }

    @Override
	public void onPause()
    {
        super.onPause();
        
    }

    private void loadData(){
        
        // The body names the signed-in user and the devId that the creating fragment set; the
        // reply is handled in mHandler, registered on the shared manager just before sending.
        HashMap<String, Object> bodys = new HashMap<String, Object>();
        bodys.put("usrId", AccountInfo.getInstance().getUsrId());
        bodys.put("deviceId", devId);
        
        CommunicationMgr mgr = CommunicationMgr.getInstance();
        mgr.setHandler(mHandler);
        mgr.sendRequest(Common.MSG_TYPE.MSG_GET_SHARE_CODE,bodys,true);
        
    }

	@Override
	public void goBack() {
		// devId is passed back so that DevDetail reopens the same device.
		DevDetail frg = new DevDetail();
		frg.devId = devId;
		fragmentManager.beginTransaction().replace(R.id.container, frg).commit();
	}
}

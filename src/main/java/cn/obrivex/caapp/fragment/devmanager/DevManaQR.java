/*
 * Scans a QR code with the camera and, when its text starts with "s=", sends a bind request for
 * the signed-in account and family. onResume opens the camera either at once or when
 * surfaceCreated fires, and initCamera then builds a CaptureActivityHandler from this fragment.
 * handleDecode receives the decoded Result. onPause tears the handler, the camera and the beep
 * player down again, so each resume rebuilds them. The decoded text goes through recodeFun;
 * loadData then strips the prefix and sends MSG_BIND_SLAVERUSER through CommunicationMgr. Replies
 * reach mHandler, which moves to TopManager on success or to DevManaSearch with the error code on
 * failure.
 */
package cn.obrivex.caapp.fragment.devmanager;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.cmn.qrcode.CameraManager;
import cn.obrivex.caapp.cmn.qrcode.CaptureActivityHandler;
import cn.obrivex.caapp.cmn.qrcode.ViewfinderView;
import cn.obrivex.caapp.fragment.BaseFragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Vector;

/**
 * 二维码扫描界面
 *
 */
public class DevManaQR extends BaseFragment implements SurfaceHolder.Callback{

    /**
     * Decode handler, created by initCamera only after the camera opens and set back to null in
     * onPause; getHandler exposes it, so it is null whenever the camera is not running.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True while the preview surface exists; surfaceCreated sets it and surfaceDestroyed clears
     * it, and onResume uses it to decide whether to open the camera now or wait for the callback.
     */
    private boolean hasSurface;
    private boolean vibrate;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private static final float BEEP_VOLUME = 0.10f;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private View line_image;
    /**
     * Popup that onResume dismisses and clears on a posted task, if anything has assigned this
     * public field.
     */
    public PopupWindow memuPUformer;
    private ProgressDialog dialog;
    private View viewFragmet;
    
    /**
     * 防止重复点击返回
     */
    private Boolean isClicked = false;
    
    /**
     * Handler
     */
    private Handler mHandler = new Handler()
    {
        @Override
		public void handleMessage(Message msg)
        {
            // msg.obj carries the request type and msg.what the outcome, 0 for success and -1 for
            // failure; any other value is ignored.
            Common.MSG_TYPE type = (Common.MSG_TYPE)msg.obj;
            switch (msg.what)
            {
               case 0:
                    MyLog.e("Devlist", "SUCCESS");
                    // Only a successful bind reply leads back to TopManager; other success replies
                    // that reach this handler change nothing.
                    if (type == Common.MSG_TYPE.MSG_BIND_SLAVERUSER)
                    {
                        fragmentManager.beginTransaction().replace(R.id.container, new TopManager()).commit();
                    }
                    break;
               case -1:
                   Bundle data = msg.getData();
                   // 8191 is kept only when the message carries no Bundle; a Bundle without the
                   // errorCode key makes getInt return 0 instead.
                   int errCode = 8191;
                   if (data != null)
                   {
                	   errCode = data.getInt("errorCode");
                   }
                   // DevManaSearch reads errCode in onActivityCreated, so the field has to be set
                   // before the transaction is committed.
                   DevManaSearch frg = new DevManaSearch();
                   frg.errCode = errCode;
                   fragmentManager.beginTransaction().replace(R.id.container, frg).commit();
                   break;
               default:
                   break;
            }
        }
    };
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(viewFragmet == null){
            viewFragmet = inflater.inflate(R.layout.mo_scanner_main, container, false);
        }
        fragmentManager = getFragmentManager();
        setPresetnFrg(this);
        return viewFragmet;
    }

    public  Handler getHandler() {
        return handler;
    }
    
    /**
     * Last decoded text after recodeFun, kept between scans; when it reaches loadData it still
     * carries the "s=" prefix.
     */
    private String recode;

    public void handleDecode(Result rawResult, Bitmap barcode)
    {
        if (recode == null)
        {
            recode = new String();
        }
        // The decoded text replaces recode, and the result must begin with "s=". Anything
        // else is sent to DevManaSearch with errCode 6666, its "unrecognized appliance" message,
        // and no bind request is made.
        recode = recodeFun(rawResult.toString());
        if (!recode.startsWith("s="))
        {
            DevManaSearch frg = new DevManaSearch();
            frg.errCode = 6666;
            fragmentManager.beginTransaction().replace(R.id.container, frg).commit();

            return;
        }
        loadData(recode);
        if (barcode != null)
        {
            barcode.recycle();
        }
    }

	/**
	 * 发送绑定请求，二维码内容去掉前缀 s= 后上传
	 * @param qr
	 */
	private void loadData(String qr)
	{
        if (dialog != null)
        {
            dialog.show();
            Util.setProgressDialogText(dialog);
        }
		// The caller has already checked for "s=", so dropping the first two characters leaves the
		// bare code, for example "s=AB12" becomes "AB12"; DevShareQR adds the same prefix when it
		// draws a code.
		qr = qr.substring(2, qr.length());
		HashMap<String, Object> bodys = new HashMap<String, Object>();
		// The body names the signed-in user, the scanned code and the family the device joins;
		// mHandler is registered on the shared manager just before sending, and that is where the
		// reply is handled.
		bodys.put("usrId", AccountInfo.getInstance().getUsrId());
		bodys.put("qrCode", qr);
		bodys.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
		CommunicationMgr mgr = CommunicationMgr.getInstance();
		mgr.setHandler(mHandler);
		mgr.sendRequest(Common.MSG_TYPE.MSG_BIND_SLAVERUSER, bodys, true);
	}
	
	@SuppressWarnings("finally")
	private String recodeFun(String str){
        String formart = "";
        try {
            // canEncode is true only when every character fits in ISO-8859-1; those characters are
            // then taken as bytes and decoded again as GB2312. Text holding wider characters is
            // passed on as it is, and plain ASCII comes out the same on either path.
            boolean ISO  = Charset.forName("ISO-8859-1").newEncoder().canEncode(str);
            if(ISO){
                formart = new String(str.getBytes("ISO-8859-1"),"GB2312");
                MyLog.i("1234      ISO8859-1", formart);
            } else {
                MyLog.i("1234      stringExtra", str);
                formart = str;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally{
            // Returning from finally means the method always returns a string and discards any
            // exception; after a failure formart is still empty, fails the "s=" check in
            // handleDecode and leads to the 6666 screen.
            return formart;
        }
	}

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // If the camera cannot be opened the method returns early, so no decode handler is
            // made and getHandler stays null.
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // The null check stops a second surfaceCreated or resume from building another handler
        // while one is live.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }

    public ViewfinderView getViewfinderView()
    {
        return viewfinderView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        RelativeLayout pre = (RelativeLayout)viewFragmet.findViewById(R.id.pre);
        /**
         * 返回监听
         */
        pre.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
	    		if(isClicked)
				{
					return;
				}
	    		isClicked = true;
				goBack();
			}
		});
        TextView title = (TextView)viewFragmet.findViewById(R.id.cmn_title);
        title.setText(R.string.title_qr);
        TextView tvQRDes = (TextView)viewFragmet.findViewById(R.id.qr_txt);
        String qrText = getString(R.string.mana_qr);
        tvQRDes.setText(qrText);
        // CameraManager is initialised here, before onResume or surfaceCreated call
        // CameraManager.get().
        CameraManager.init(MyApplication.getInstance());
        viewfinderView = (ViewfinderView) viewFragmet.findViewById(R.id.mo_scanner_viewfinder_view);
        // No surface exists yet, so the first onResume registers the callback instead of opening
        // the camera.
        hasSurface = false;
        line_image = viewFragmet.findViewById(R.id.qr_line);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The scan line slides down from its own position by 40% of the parent's height over 2000
        // ms; repeat mode 2 is REVERSE, so it moves back and forth without end.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.4F);
        translateAnimation.setDuration(2000L);
        translateAnimation.setRepeatCount(-1); //设为-1，意为循环
        translateAnimation.setRepeatMode(2);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        translateAnimation.setInterpolator(linearInterpolator); //设置插值器
        line_image.setAnimation(translateAnimation);
        SurfaceView surfaceView = (SurfaceView) viewFragmet.findViewById(R.id.mo_scanner_preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // After a pause that kept the surface, the camera opens at once; otherwise surfaceCreated
        // opens it when the surface is ready. Type 3 is SURFACE_TYPE_PUSH_BUFFERS, the constant
        // used for camera preview on older Android versions.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(3);
        }

        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager)MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        // Ringer mode 2 is RINGER_MODE_NORMAL; in silent or vibrate mode playBeep stays false and
        // initBeepSound builds no player.
        if (audioService.getRingerMode() != 2)
        {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;

        Handler handler = new Handler();
        // Posting puts the popup dismissal on the main queue, so it runs after the current resume
        // work has finished.
        handler.post(new Runnable() {
           public void run() {
               if (memuPUformer != null) {
                   memuPUformer.dismiss();
                   memuPUformer = null;
               }
           }
        });
    }

    private FragmentManager fragmentManager;

    private void initBeepSound()
    {
        if ((playBeep) && (mediaPlayer == null))
        {
            // Stream 3 is STREAM_MUSIC, so the volume keys adjust the stream the beep plays on.
            getActivity().setVolumeControlStream(3);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(3);
            mediaPlayer.setOnCompletionListener(beepListener);
            // The raw resource is read by its offset and length inside the package file, and the
            // descriptor is closed once the player has the source. If setup fails, the player is
            // released and left null, so there is no beep until the next resume tries again.
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.mo_scanner_beep);
            try {
                mediaPlayer.setDataSource(
                        file.getFileDescriptor(),
                        file.getStartOffset(),
                        file.getLength()
                );
                file.close();
                mediaPlayer.setVolume(0.1f, 0.1f);
                mediaPlayer.prepare();
            }
            catch (IOException e) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    public void onPause()
    {
        super.onPause();
        line_image.clearAnimation();
        // The decode handler is stopped before the camera driver closes, and cleared so that
        // initCamera builds a fresh one after resume.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
        // The beep player is released here. initBeepSound builds a new one on resume.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
	public void onDestroyView() {
        super.onDestroyView();
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // The flag stops a repeated callback from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder)
    {
        hasSurface = false;
    }

    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener()
    {
        public void onCompletion(MediaPlayer mediaPlayer)
        {
            // Rewinding after each play lets the same prepared player beep again for the next
            // scan.
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height)
    {
    }

	@Override
	public void goBack()
	{
		// Back always returns to TopManager; the pre button guards the call with isClicked, so a
		// second tap commits nothing.
		fragmentManager.beginTransaction().replace(R.id.container,
				new TopManager()).commit();
	}
}

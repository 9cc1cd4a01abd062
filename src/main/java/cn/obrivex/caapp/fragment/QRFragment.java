/*
 * Scans a QR code through the camera preview, turns the decoded text into a device id according to
 * the binding type id held by the DevBindingInfo singleton, stores it there and replaces the
 * container with the next binding screen. The lifecycle sets the order: onActivityCreated prepares
 * the views and CameraManager, onResume or surfaceCreated opens the camera and builds the decode
 * handler, and onPause closes the camera and releases the beep player. handleDecode first rewrites
 * the text per type id, then chooses the next fragment and its arguments from the same type id and
 * the rewritten text.
 */
package cn.obrivex.caapp.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.devicebind.EncryptUtil;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.cmn.qrcode.CameraManager;
import cn.obrivex.caapp.cmn.qrcode.CaptureActivityHandler;
import cn.obrivex.caapp.cmn.qrcode.ViewfinderView;
import cn.obrivex.caapp.fragment.devbindAP.ResetDevAPFragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Vector;

/**
 * Registers itself as the SurfaceHolder callback so that opening the camera can wait until the
 * preview surface exists.
 */
public class QRFragment extends BaseFragment implements
		SurfaceHolder.Callback {
	/**
	 * Public popup that onResume dismisses and clears if another component has set it.
	 */
	public PopupWindow memuPUformer;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	/**
	 * True while the preview surface exists; onResume uses it to choose between opening the camera
	 * at once and waiting for surfaceCreated.
	 */
	private boolean hasSurface;

	private SurfaceHolder mSurfaceHolder;

	private SurfaceView mSurfaceView;

	private boolean playBeep;
	private static final float BEEP_VOLUME = 0.10f;
	private boolean vibrate;

	private static final int REQUEST_CODE = 234;
	/**
	 * Static, so its value is shared by every instance; it is handed to DevDetailFragment for "X="
	 * codes and chooses the screen goBack returns to.
	 */
	public static String itemStr;
	private Bitmap scanBitmap;
	private FragmentManager fragmentManager;
	/**
	 * 扫描图片的路径
	 */
	private String photo_path;
	/**
	 * Guards the back button so a second tap cannot start another goBack; onCreateView clears it.
	 */
	private Boolean isClicked = false;
	private View viewFragmet;
	private MediaPlayer mediaPlayer;
	private View line_image; // 滚动的扫描条
	/**
	 * Holds the scanned text through the type-specific rewriting; it is null whenever a parser
	 * rejects the code.
	 */
	private String recode;
	/**
	 * Stays "-1" until a code passes getWahserDevId, which sets it to the second and third fields
	 * joined by a dash.
	 */
	private String washerRomId = "-1";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused when the fragment's view is created again.
		if (viewFragmet == null) {
			viewFragmet = inflater
					.inflate(R.layout.mo_scanner_main, container, false);
		}
		fragmentManager = getFragmentManager();
		setPresetnFrg(this);
		isClicked = false;
		return viewFragmet;
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public void handleDecode(Result obj, Bitmap barcode) {

		if (recode == null)
			recode = new String();
		// The decoded text is re-decoded first so that GB2312 content read as Latin-1 turns back
		// into readable characters.
		recode = recodeFun(obj.toString());

		// With the debug flag on, a fixed code replaces the scan, so binding can go ahead without
		// a real code.
		if (Common.QRDEBUG) {
			recode = "BBAABBBBB0600SmartWasherV1";
		}
		Bundle bundle = new Bundle();
		String subtypeName = "";
		if (DevBindingInfo.getInstance().getBindingTypeId().equals("0600")) {
			if (!recode.startsWith("X=")) {
				recode = getWahserDevId(recode);
				// When parsing fails, the method stops here: the binding info and bundle receive
				// the null result and the current washerRomId, which is "-1" or left over from an
				// earlier successful parse, and ShowMsgFragment is shown.
				if (recode == null) {
					DevBindingInfo.getInstance().setBindingDevId(recode);
					DevBindingInfo.getInstance().setBindingSubType("-1");
					DevBindingInfo.getInstance().setQrid(recode);
					bundle.putString("dev_id", recode);
					bundle.putBoolean("from_qr", true);
					bundle.putString("washer_romid", washerRomId);

					Fragment f = new ShowMsgFragment();
					f.setArguments(bundle);
					FragmentTransaction ft = fragmentManager.beginTransaction();
					// commitAllowingStateLoss lets the replacement go through even after the
					// activity state has been saved, where commit would throw.
					ft.replace(R.id.container, f).commitAllowingStateLoss();
					return;
				}
			}
		} else if (DevBindingInfo.getInstance().getBindingTypeId()
				.equals("0100")) {

			// Keeps at most the first 27 chars of the decrypted bytes decoded with the platform charset.
			byte[] codeByte = EncryptUtil.decryptECBForRefri(recode);
			// If decryption yields nothing, the scanned text is kept unchanged.
			if (codeByte != null) {
				String decoded = new String(codeByte);
				recode = decoded.substring(0, Math.min(27, decoded.length()));
			}

		} else if (DevBindingInfo.getInstance().getBindingTypeId()
				.equals("0200")
				|| DevBindingInfo.getInstance().getBindingTypeId()
						.equals("0300")
				|| DevBindingInfo.getInstance().getBindingTypeId()
						.equals("0400")
				|| DevBindingInfo.getInstance().getBindingTypeId()
						.equals("0800")
				|| DevBindingInfo.getInstance().getBindingTypeId()
						.equals("0810")
				|| DevBindingInfo.getInstance().getBindingTypeId()
						.equals("0820")
				|| DevBindingInfo.getInstance().getBindingTypeId()
						.equals("0900")) {
			// These type ids need a "C=" code whose id starts with the same type id; any other
			// code leaves recode null.
			recode = getDevIdOfCtype(recode, DevBindingInfo.getInstance()
					.getBindingTypeId());
		} else if (DevBindingInfo.getInstance().getBindingTypeId()
				.equals("0210")) {
			// Only codes that parse with the "S=" marker set subtypeName, which later sends them
			// to the AP reset screen.
			if (recode.indexOf("S=") != -1) {
				recode = getDevIdOfStype(recode, DevBindingInfo.getInstance()
						.getBindingTypeId());
				if (recode != null) {
					subtypeName = "SoftAP";
				}
			} else if (recode.indexOf("C=") != -1) {
				recode = getDevIdOfCtype(recode, DevBindingInfo.getInstance()
						.getBindingTypeId());
			}
		} else if (DevBindingInfo.getInstance().getBindingTypeId()
				.equals("0500")) {
			if (recode.indexOf("W=") != -1) {
				// Builds "XX", then ten no-wifi device ids, then "_" and the text after "W="; for
				// example "W=ABC" ends with "_ABC".
				StringBuffer strBuf = new StringBuffer("XX");
				for (int i = 0; i < 10; i++) {
					strBuf.append(Util.getNoWifiDeviceId());
				}
				strBuf.append("_").append(
						recode.substring(recode.indexOf("W=") + 2,
								recode.length()));
				recode = strBuf.toString();
			} else {
				recode = getDevIdOfCtype(recode, "0500");
			}
		}
		// From here recode is the rewritten id, or null if a parser rejected it, and the binding
		// info is updated before any screen is chosen.
		DevBindingInfo.getInstance().setBindingDevId(recode);
		DevBindingInfo.getInstance().setBindingSubType("-1");
		DevBindingInfo.getInstance().setQrid(recode);
		if (DevBindingInfo.getInstance().getBindingTypeId().equals("0100")) {
			bundle.putString("dev_id", recode);
			bundle.putBoolean("from_qr", true);
			Fragment f = new DevDetailFragment();
			f.setArguments(bundle);
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.replace(R.id.container, f).commitAllowingStateLoss();
		} else if (DevBindingInfo.getInstance().getBindingTypeId()
				.equals("0600")) {
			// Here recode has passed getWahserDevId, so a non-"X=" code shows ShowMsgFragment with
			// only washer_romid; for example "P=0600_A_B_C" passes "A-B".
			if (!recode.startsWith("X=")) {
				bundle.putString("washer_romid", washerRomId);
				Fragment f = new ShowMsgFragment();
				f.setArguments(bundle);
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.replace(R.id.container, f).commitAllowingStateLoss();
			} else {
				bundle.putString("dev_id", recode);
				bundle.putBoolean("from_qr", true);
				DevDetailFragment detailFragment = new DevDetailFragment();
				detailFragment.setArguments(bundle);
				detailFragment.itemStr = itemStr;
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.replace(R.id.container, detailFragment)
						.commitAllowingStateLoss();
			}
		} else if (DevBindingInfo.getInstance().getBindingTypeId()
				.equals("0800")) {
			// Accepted only when the first "_" field is the type id itself, as in "0800_XYZ".
			if (recode != null && recode.split("_")[0] != null
					&& recode.split("_")[0].equals("0800")) {
				bundle.putString("dev_id", recode);
				bundle.putBoolean("from_qr", true);
				Fragment f = new ShowSecSubTypeListFragment();
				f.setArguments(bundle);
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.replace(R.id.container, f);
				ft.commit();
			} else {
				bundle.putString("dev_id", recode);
				bundle.putBoolean("from_qr", true);
				Fragment f = new ShowMsgFragment();
				f.setArguments(bundle);
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.replace(R.id.container, f).commitAllowingStateLoss();
			}
		} else if (DevBindingInfo.getInstance().getBindingTypeId()
				.equals("0810")) {
			boolean isMatch = false;
			String devName = null;
			// The code needs at least two "_" fields, both non-empty, and the second must contain
			// one of the two model strings; otherwise ShowMsgFragment gets a bundle without
			// dev_id.
			if (recode != null && recode.split("_").length >= 2) {
				String devId = recode.split("_")[0];
				devName = recode.split("_")[1];
				isMatch = !TextUtils.isEmpty(devId) && !TextUtils.isEmpty(devName);
			}
			if (isMatch && (devName.contains("113C8VX") || devName.contains("VXR110C"))) {
			    bundle.putString("dev_id", recode);
                bundle.putBoolean("from_qr", true);
                Fragment f = new ShowSecSubTypeListFragment();
                f.setArguments(bundle);
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.container, f);
                ft.commit();
			} else {
			    Fragment f = new ShowMsgFragment();
                f.setArguments(bundle);
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.container, f).commitAllowingStateLoss();
			}
		} else if (DevBindingInfo.getInstance().getBindingTypeId()
				.equals("0200")
				|| DevBindingInfo.getInstance().getBindingTypeId()
						.equals("0300")
				|| DevBindingInfo.getInstance().getBindingTypeId()
						.equals("0400")
				|| DevBindingInfo.getInstance().getBindingTypeId()
						.equals("0820")
				|| DevBindingInfo.getInstance().getBindingTypeId()
						.equals("0900")) {
			bundle.putString("dev_id", recode);
			bundle.putBoolean("from_qr", true);
			Fragment f = new ShowMsgFragment();
			f.setArguments(bundle);
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.replace(R.id.container, f).commitAllowingStateLoss();
		} else if (DevBindingInfo.getInstance().getBindingTypeId()
				.equals("0210")) {
			// Set only on the "S=" path, so "C=" codes and rejected codes fall through to
			// ShowMsgFragment.
			if (!TextUtils.isEmpty(subtypeName)
					&& subtypeName.equals("SoftAP")) {
				DevBindingInfo.getInstance().setBindingSubTypeName(
						getDevNameofQR(recode));
				Bundle bundle1 = new Bundle();
				bundle1.putString("typeId", DevBindingInfo.getInstance()
						.getBindingTypeId());
				bundle1.putString("typeName", getDevNameofQR(recode));
				Fragment f = new ResetDevAPFragment();
				f.setArguments(bundle1);
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.replace(R.id.container, f).commit();
			} else {
				bundle.putString("dev_id", recode);
				bundle.putBoolean("from_qr", true);
				Fragment f = new ShowMsgFragment();
				f.setArguments(bundle);
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.replace(R.id.container, f).commitAllowingStateLoss();
			}

		} else if (DevBindingInfo.getInstance().getBindingTypeId()
				.equals("0500")) {

			// A third "_" field equal to "PSA200", as in "0500_ID_PSA200", opens the detail screen
			// with from_nowifi set.
			if (recode != null && recode.split("_").length > 2
					&& "PSA200".equals(recode.split("_")[2])) {
				// change the wifi flag to nowifi;
				bundle.putString("dev_id", recode);
				bundle.putBoolean("from_qr", true);
				bundle.putBoolean("from_nowifi", true);
				Fragment f = new DevDetailFragment();
				f.setArguments(bundle);
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.replace(R.id.container, f).commitAllowingStateLoss();
			} else {
				bundle.putString("dev_id", recode);
				bundle.putBoolean("from_qr", true);
				Fragment f = new ShowMsgFragment();
				f.setArguments(bundle);
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.replace(R.id.container, f).commitAllowingStateLoss();
			}
		} else {
			// Other type ids use the text after the first "P=" when some follows; for example
			// "P=ABC" yields "ABC", and a code ending in "P=" is passed whole.
			if (recode.contains("P=")) {
				if (recode.split("P=").length > 1) {
					bundle.putString("dev_id", recode.split("P=")[1]);
				} else {
					bundle.putString("dev_id", recode);
				}
			} else {
				bundle.putString("dev_id", recode);
			}
			bundle.putBoolean("from_qr", true);
			Fragment f = new ShowMsgFragment();
			f.setArguments(bundle);
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.replace(R.id.container, f).commitAllowingStateLoss();
		}
		// The bitmap is recycled only after the next screen has been chosen, so nothing may use it
		// after this call.
		if (barcode != null) {
			barcode.recycle();
		}

	}

	/**
	 * 将可按ISO-8859-1编码的扫描结果重新按GB2312解码，修复中文乱码。
	 */
	private String recodeFun(String str) {
		// Returned unchanged as "" if the charset lookup throws.
		String newStr = "";
		try {
			// Only text whose characters all fit in Latin-1 is re-decoded: its bytes are read
			// again as GB2312, so a pair of high bytes becomes one Chinese character, while ASCII
			// text comes back unchanged.
			if (Charset.forName("ISO-8859-1").newEncoder().canEncode(str)) {
				newStr = new String(str.getBytes("ISO-8859-1"), "GB2312");
				MyLog.i("1234      ISO8859-1", newStr);
			} else {
				newStr = str;
				MyLog.i("1234      stringExtra", newStr);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return newStr;
	}

	/**
	 * Returns the part after "C=" only when it appears exactly once with text after it, and that
	 * part splits on "_" into exactly two fields whose first equals typeId; for example
	 * "C=0200_AB" with "0200" gives "0200_AB". Any other input gives null.
	 */
	private String getDevIdOfCtype(String src, String typeId) {
		String dev_id = null;
		String[] ctypes = src.split("C=");
		if (ctypes.length != 2) {
			return null;
		} else {
			dev_id = ctypes[1];
		}

		String[] tIds = dev_id.split("_");

		if (tIds.length != 2) {
			return null;
		} else {
			if (!tIds[0].equals(typeId)) {
				return null;
			}
		}

		return dev_id;
	}

	/**
	 * Same rules as getDevIdOfCtype but with the "S=" marker; "S=0210_N" with "0210" gives
	 * "0210_N".
	 */
	private String getDevIdOfStype(String src, String typeId) {
		String dev_id = null;
		String[] stypes = src.split("S=");
		if (stypes.length != 2) {
			return null;
		} else {
			dev_id = stypes[1];
		}
		String[] tIds = dev_id.split("_");

		if (tIds.length != 2) {
			return null;
		} else {
			if (!tIds[0].equals(typeId)) {
				return null;
			}
		}

		return dev_id;
	}

	/**
	 * Returns the second field of a two-field "_" string, as "N" from "0210_N", and null for any
	 * other field count.
	 */
	private String getDevNameofQR(String src) {
		String devname = null;
		String[] devIdName = src.split("_");
		if (devIdName.length != 2) {
			return null;
		} else {
			devname = devIdName[1];
		}
		return devname;
	}

	/**
	 * Needs exactly one "P=" followed by four "_" fields, the first being "0600"; "P=0600_A_B_C"
	 * sets washerRomId to "A-B" and returns "0600_A-B_C". On rejection it returns null and leaves
	 * washerRomId as it was.
	 */
	private String getWahserDevId(String src) {
		String dev_id = null;
		String[] idname = src.split("P=");
		if (idname.length != 2) {
			return null;
		} else {
			dev_id = idname[1];
		}

		String[] tIds = dev_id.split("_");

		if (tIds.length != 4) {
			return null;
		} else {
			if (!tIds[0].equals("0600")) {
				return null;
			} else {
				washerRomId = tIds[1] + "-" + tIds[2];
			}
		}

		return tIds[0] + "_" + tIds[1] + "-" + tIds[2] + "_" + tIds[3];
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// If opening the camera fails, no decode handler is created, so no scan result
			// arrives.
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// The handler is built only when none exists; onPause clears it, so each resume gets a
		// fresh one.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		RelativeLayout rl_pre = (RelativeLayout) viewFragmet
				.findViewById(R.id.pre);
		rl_pre.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isClicked)
					return;
				isClicked = true;
				goBack();
			}
		});
		TextView tv_cmn_title = (TextView) viewFragmet
				.findViewById(R.id.cmn_title);
		tv_cmn_title.setText(R.string.title_qr);

		TextView qr_tv = (TextView) viewFragmet.findViewById(R.id.qr_txt);

		// This default prompt is kept for any type id not listed below.
		String str = "请扫描洗衣机屏幕上展示的二维码";

		if (DevBindingInfo.getInstance().getBindingTypeId().equals("0100")) {
			str = "请扫描冰箱屏幕上展示的二维码";
		} else if (DevBindingInfo.getInstance().getBindingTypeId()
				.equals("0700")) {
			str = "请扫描便座屏幕上展示的二维码";
		} else if (DevBindingInfo.getInstance().getBindingTypeId()
				.equals("0600")) {
			str = "请扫描洗衣机上绑定用二维码\n(可参阅用户手册进行操作)";
		} else if (DevBindingInfo.getInstance().getBindingTypeId()
				.equals("0200")) {
			str = "请扫描煎烤箱屏幕上展示的二维码";
		} else if (DevBindingInfo.getInstance().getBindingTypeId()
				.equals("0210")) {
			str = "请扫描蒸烤箱屏幕上展示的二维码";
		} else if (DevBindingInfo.getInstance().getBindingTypeId()
				.equals("0500")) {
			str = "请扫描说明书上的二维码";
		} else if (DevBindingInfo.getInstance().getBindingTypeId()
				.equals("0400")) {
			str = "请扫描智能机器人屏幕上展示的二维码";
		} else if (DevBindingInfo.getInstance().getBindingTypeId()
				.equals("0800")) {
			str = "请扫描说明书上的二维码";

		} else if (DevBindingInfo.getInstance().getBindingTypeId()
				.equals("0900")) {
			str = "请扫描空调上的二维码";
		} else if (DevBindingInfo.getInstance().getBindingTypeId()
				.equals("0810")) {
			str = "请扫描说明书上的二维码";

		} else if (DevBindingInfo.getInstance().getBindingTypeId()
				.equals("0820")) {
			str = "请扫描说明书上的二维码";
		}
		qr_tv.setText(str);
		// 初始化 CameraManager
		CameraManager.init(MyApplication.getInstance());

		viewfinderView = (ViewfinderView) viewFragmet
				.findViewById(R.id.mo_scanner_viewfinder_view);
		hasSurface = false;

		line_image = viewFragmet.findViewById(R.id.qr_line);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 扫描
		TranslateAnimation mAnimation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
				0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.4f);

		mAnimation.setDuration(2000);// 动画持续时间
		mAnimation.setRepeatCount(-1);// 重复次数(这里无限重复)
		mAnimation.setRepeatMode(Animation.REVERSE);// 反方向执行
		LinearInterpolator lir = new LinearInterpolator();
		mAnimation.setInterpolator(lir);
		// The scan line moves down by 40% of its parent's height in 2 seconds, then back, without
		// stopping, until onPause clears the animation.
		line_image.setAnimation(mAnimation);
		mSurfaceView = (SurfaceView) viewFragmet
				.findViewById(R.id.mo_scanner_preview_view);
		mSurfaceHolder = mSurfaceView.getHolder();
		if (hasSurface) {
			// activity在paused时但不会stopped,因此surface仍旧存在；
			// surfaceCreated()不会调用，因此在这里初始化camera
			initCamera(mSurfaceHolder);
		} else {
			// 重置callback，等待surfaceCreated()来初始化camera
			mSurfaceHolder.addCallback(this);
			// Push buffers are required for camera preview on older Android versions and are
			// ignored on newer ones.
			mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) MyApplication.getInstance()
				.getSystemService(Context.AUDIO_SERVICE);
		// Silent or vibrate ringer modes turn the beep off.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
		// Posted so the dismissal runs on a later turn of the main looper, after onResume has
		// returned.
		new Handler().post(new Runnable() {
			public void run() {
				if (memuPUformer != null) {
					memuPUformer.dismiss();
					memuPUformer = null;
				}
			}
		});
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag makes a repeated callback for the same surface open the camera only once.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	private void initBeepSound() {
		// A player is built only when beeping is allowed and none exists; if loading the sound
		// fails, the player stays null.
		if (playBeep && mediaPlayer == null) {
			// Play the beep on the music stream.
			getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.mo_scanner_beep);
			try {
				mediaPlayer
						.setDataSource(file.getFileDescriptor(),
								file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		line_image.clearAnimation();
		if (handler != null) {
			// The decode handler is stopped before the camera closes and then cleared so that the
			// next resume builds a new one.
			handler.quitSynchronously();
			handler = null;
		}
		// Closing the camera here frees it for the next resume.
		CameraManager.get().closeDriver();
		// The beep player is released here and built again by initBeepSound on the next resume.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinding after each play leaves the player ready to beep again.
			mediaPlayer.seekTo(0);
		}
	};

	@Override
	public void goBack() {
		// An empty shared itemStr returns to the type list; otherwise it returns to the sub-type
		// list.
		if (itemStr.isEmpty()) {
			ShowTypeListFragment fragment = new ShowTypeListFragment();
			fragmentManager.beginTransaction()
					.replace(R.id.container, fragment).commit();
		} else {
			fragmentManager.beginTransaction()
					.replace(R.id.container, new ShowSubTypeListFragment())
					.commit();
		}
	}

}

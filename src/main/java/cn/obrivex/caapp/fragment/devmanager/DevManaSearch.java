/*
 * Shows the outcome of a rejected scan or failed bind as a single icon with a message. The creator
 * sets errCode before committing the fragment, and onActivityCreated maps it to an icon and text.
 * When DevBindingInfo's binding type is "0800" or "0820", the message speaks of a product instead
 * of an appliance. Any code that is not listed gets the server's error message in a prompt window
 * and no icon. The back arrow reopens DevManaQR to scan again, while the bottom button returns to
 * TopManager.
 */
package cn.obrivex.caapp.fragment.devmanager;

import android.app.FragmentManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.fragment.BaseFragment;

public class DevManaSearch extends BaseFragment {

	private TextView msg1Tv;
	private TextView msg2Tv;	
	private TextView msg3Tv;
	private Button nextBtn;
	private TextView titleTv;
	private ImageView devImg;
	private View viewFragmet;
	/**
	 * 错误码
	 */
	public int errCode;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(viewFragmet == null){
            viewFragmet = inflater.inflate(R.layout.devdetail_fragment, container, false);
        }
        fragmentManager = getFragmentManager();
		setPresetnFrg(this);
        return viewFragmet;
    }
	private RelativeLayout preBtn;
	@Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
		preBtn = (RelativeLayout) viewFragmet.findViewById(R.id.pre);
		TextView title = (TextView)viewFragmet.findViewById(R.id.cmn_title);
		title.setText(R.string.title_netsearch);
		devImg = (ImageView)viewFragmet.findViewById(R.id.devdetail_icon);
		titleTv = (TextView)viewFragmet.findViewById(R.id.cmn_title);
		msg1Tv = (TextView)viewFragmet.findViewById(R.id.devdetail_msg1);
		msg2Tv = (TextView)viewFragmet.findViewById(R.id.devdetail_msg2);
		msg3Tv = (TextView)viewFragmet.findViewById(R.id.devdetail_msg3);		
		nextBtn = (Button)viewFragmet.findViewById(R.id.devdetail_next);
		preBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disabling the view stops a second tap from committing another transaction.
				v.setEnabled(false);
				goBack();
			}
		});
		
		//创建显示图标和文字的提示UI		
		String msg = ""; 
		int imgId = R.drawable.fail_icon;

		if (errCode == Common.UI_NOT_KNOW_QR_ERROR)
		{
			msg = "扫描到了无法识别的家电\n"
					+ "请重新尝试";
			// Binding types "0800" and "0820" change only the wording, from appliance to product;
			// the icon stays the fail icon.
			if ("0800".equals(DevBindingInfo.getInstance().getBindingTypeId()) 
					|| "0820".equals(DevBindingInfo.getInstance().getBindingTypeId()))
			{
				msg = "扫描到了无法识别的家电商品\n"
						+ "请重新尝试";
			}
		}
		else if (errCode == Common.SERERR_DEV_ISADDED)
		{
			// A device that is already bound is shown with the success icon instead of the fail
			// icon.
			imgId = R.drawable.search_ok;
			msg = "扫描到了已经绑定的家电";
			if ("0800".equals(DevBindingInfo.getInstance().getBindingTypeId()) 
					|| "0820".equals(DevBindingInfo.getInstance().getBindingTypeId()))
			{
				msg = "扫描到了已经绑定的商品";
			}
		}
		else if (errCode == Common.SERERR_QR_INVALID)
		{
			msg = "二维码已失效，请重新尝试";
		}
		else if (errCode == Common.SERERR_OVER_SUBIDS)
		{
			msg = "该家电已达到最大绑定数，\n请解绑某个账号后再尝试";
		}
		else if (errCode == Common.SERERR_QR_NOTMAIN)
		{
			msg = "二维码已失效，请重新尝试";
		}
		else if (errCode == Common.ACCOUNT_UPPER)
		{
			msg = "该家电已达到最大绑定数，\n请解绑某个账号后再尝试";
		}
		else
		{
			String msg1 = Util.getServerErrMsg(errCode);
            if (Util.popwindowStatus != 1)
            {
                Util.showPromptWindow(getActivity(), viewFragmet, R.id.header,"操作失败，请重新尝试", msg1);
            }
			// With imgId 0 and msg still empty, addTextView adds a button with no background and
			// an empty text, so the prompt window carries the whole message.
			imgId = 0;
		}
		
		showErrorUI(imgId, msg);
	}

    @Override
    public void onResume() {
        super.onResume();        
    }
    
    @Override
    public void onPause()
    {        
        super.onPause();        
    }
    
    private void showErrorUI(int imgId, String msg)
    {		    	
		// The layout's own icon and three message views are hidden; the result is drawn by the
		// views that addTextView appends.
		devImg.setVisibility(View.GONE);
		TextView[] tvs = new TextView[3];
		tvs[0] = msg1Tv;
		tvs[1] = msg2Tv;
		tvs[2] = msg3Tv;
		for (int i = 0; i < tvs.length; i++)
		{
			tvs[i].setVisibility(View.GONE);
		}
		addTextView(msg, imgId);
		preBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				goBack();
			}
		});
		// The bottom button is enabled again and relabelled 返回; it goes to TopManager, unlike the
		// back arrow, which returns to the scanner.
		nextBtn.setEnabled(true);
		nextBtn.setText("返回");
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				fragmentManager.beginTransaction().replace(R.id.container, new TopManager()).commit();
			}
		});		
    }

	private FragmentManager fragmentManager;
    
	private void addTextView(String str , int imgId){
    	LinearLayout linearLayout = (LinearLayout)viewFragmet.findViewById(R.id.devdetail_layout);
    	linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(
    			RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    	linearLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    	Button btn = new Button(MyApplication.getInstance());
    	DisplayMetrics dm = new DisplayMetrics();
    	getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    	float density = dm.density; // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
		// The icon is 40 dp square in pixels: at density 2.0 that is 80 px.
		int mm = (int)(40 * density);
		btn.setLayoutParams(new ViewGroup.LayoutParams(mm, mm));		
		btn.setBackgroundResource(imgId);
    	TextView textView = new TextView(MyApplication.getInstance());
    	textView.setLayoutParams(new ViewGroup.LayoutParams(
    			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		textView.setTextAppearance(MyApplication.getInstance(), R.style.common_text);
    	textView.setText(str);
    	// Top padding is 24 × 0.8 = 19.2 dp, truncated after scaling; at density 1.5 that is 28.8,
    	// so 28 px.
    	textView.setPadding(0, (int)(24*0.8*density), 0, 0);
    	// Views are appended, so each call adds another icon and text; here it runs once per
    	// onActivityCreated.
    	linearLayout.addView(btn);
    	linearLayout.addView(textView);
    }

	@Override
	public void goBack()
	{
		// Back opens a fresh scanner so the user can try again.
		fragmentManager.beginTransaction().replace(R.id.container, new DevManaQR()).commit();
	}
}

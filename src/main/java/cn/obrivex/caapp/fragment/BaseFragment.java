/*
 * Base for the app's pages: it keeps scanner hooks that subclasses may fill, registers the page
 * with the host activity, and holds btnClickMap, the per-button flags that pages use to ignore
 * repeat taps. Each subclass must provide goBack.
 */
package cn.obrivex.caapp.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Handler;

import cn.obrivex.caapp.cmn.qrcode.CaptureActivityHandler;
import cn.obrivex.caapp.cmn.qrcode.ViewfinderView;
import cn.obrivex.caapp.interfaces.PressBackCB;

import com.google.zxing.Result;

import java.util.HashMap;
import java.util.Map;

public abstract  class BaseFragment extends Fragment{
    private  PressBackCB pressBackCB; 
    protected CaptureActivityHandler handler;
    protected ViewfinderView viewfinderView;
    
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }
    public Handler getHandler() {
        return handler;
    }
    
    /**
     * Empty by default, for subclasses to override.
     */
    public  void handleDecode(Result rawResult, Bitmap barcode) {
    }
    
    public  void setPresetnFrg(BaseFragment frg){
        // The host activity must implement PressBackCB, or this cast throws.
        pressBackCB = (PressBackCB)getActivity();
        pressBackCB.onPresentFrg(this);
    }
    public Map<String, Boolean> btnClickMap = new HashMap<String, Boolean>();
    public String PRE_KEY = "pre";
    public String OK_KEY = "ok";
    /**
     * Resets the back and ok flags to false so their buttons work again.
     */
    public void baseClickInit(){
        btnClickMap.put(PRE_KEY, false); //返回
        btnClickMap.put(OK_KEY, false); //进一步操作
    }
    
    public abstract void goBack();
    
 
}

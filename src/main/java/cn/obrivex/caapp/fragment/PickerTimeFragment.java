/*
 * Shows a three-column time picker (half-day, hour, half-hour minute) inside a fragment and
 * reports the choice as a string. setDefault must run before the view is built: it converts the dp
 * sizes, fills the half-day and hour lists and turns a default "HH:mm" text into selected indices.
 * When the activity is ready, init builds three LoopViewNoCycleImpl wheels from those lists, wires
 * their listeners so the half-day and hour columns stay consistent, and sizes the container and
 * the mask views above and below the selection. The listeners keep the idx fields current, and
 * getSelectValue reads them back.
 */
package cn.obrivex.caapp.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.toiletPicker.LoopViewNoCycleImpl;
import cn.obrivex.caapp.cmn.toiletPicker.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class PickerTimeFragment extends Fragment{
    
    private View viewFrg;
    private Context context;
    
    private LoopViewNoCycleImpl pickerHalfDay;
    private LoopViewNoCycleImpl pickerHour;
    private LoopViewNoCycleImpl pickerMinute;
    
    private List<String> lstHalfDay = new ArrayList<String>();
    private List<String> lstHour = new ArrayList<String>();
    private List<String> lstMinute = new ArrayList<String>();
    
    private int marLeft;
    private int marTop;
    private int height;
    private int width;
    /**
     * Indices into lstHalfDay, lstHour and lstMinute; set by setDefault, rewritten by the wheel
     * listeners and read by getSelectValue.
     */
    private int idxHalfDay;
    private int idxHour;
    private int idxMinute;
    /**
     * Set only from "1" flags in setDefault; hasSpecialItem adds hour 24, whose only minute is 00,
     * and hasTriangle turns on the half-day wheel's triangle and shifts the picker right.
     */
    private boolean hasSpecialItem = false;
    private boolean hasTriangle = false;
   
    public PickerTimeFragment() {
        super();
    }

    /**
     * Rounds to the nearest pixel for positive input: 33 dp at density 1.5 gives 49.5 + 0.5 = 50.
     */
    public int Dp2Px(Context context, float dp) { 
        final float scale = context.getResources().getDisplayMetrics().density; 
        return (int) (dp * scale + 0.5f); 
   }
	   
    public void setDefault(Context context, int width, int marginLeft, 
    		int height, int marginTop, int idxHalfDay, String defaultValue, 
    		String isTriangleStr, String isSpecialStr) {
    	hasTriangle = "1".equals(isTriangleStr);
    	hasSpecialItem = "1".equals(isSpecialStr);
    	
    	this.context = context;
    	this.marTop = Dp2Px(context, marginTop);
    	this.height = Dp2Px(context, height);
    	// The 10 added for the triangle is in pixels, not dp.
    	this.marLeft = Dp2Px(context, marginLeft) + (hasTriangle ? 10 : 0);
    	this.width = Dp2Px(context, width);
    	// The raw width is checked, so a width of 0 or less means the full screen width in pixels.
    	if (width <= 0) {
    		this.width = context.getResources().getDisplayMetrics().widthPixels;
    	}
    	
        lstHalfDay.add("上午");
        lstHalfDay.add("下午");
        
        // Hours are always two digits, 00 to 09 then 10 to 23, so an hour's index equals its
        // value.
        for (int i = 0; i < 10; i++) {
        	lstHour.add("0" + String.valueOf(i));
        }
        for (int i = 10; i < 24; i++) {
            lstHour.add(String.valueOf(i));
        }
        if (hasSpecialItem) {
        	lstHour.add(String.valueOf(24));
        }
		
    	this.idxHalfDay = idxHalfDay;
    	// Only a five-character value like "07:30" is parsed; anything else keeps the indices at
    	// their prior values, which start at 0, and a null value throws here.
    	if (defaultValue.length() == 5) {
	    	try {
	    		int defaultHour = Integer.parseInt(defaultValue.substring(0, 2));
	    		// An hour outside the list keeps idxHour unchanged; 24 passes only when
	    		// hasSpecialItem added the extra entry.
	    		if (defaultHour < lstHour.size()) {
	    			idxHour = defaultHour;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
	    	try {
	    		int defaultMinute = Integer.parseInt(defaultValue.substring(3, 5));
	    		// Only 30 selects the second minute; any other minute leaves idxMinute as it was.
	    		if (defaultMinute == 30) {
	    			idxMinute = 1;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
	    	// 24:00 has no half-hour, so the minute is forced to 00.
	    	if (hasSpecialItem && idxHour == 24) {
	    		idxMinute = 0;
	    	}
    	}
    }
    
    /**
     * Builds "<half-day label>-HH:mm": with idxHalfDay 1, idxHour 14 and idxMinute 1 it gives the
     * second label followed by "-14:30"; lstMinute is filled in init, so call this only after the
     * view is set up.
     */
    public String getSelectValue() {
    	String hour = lstHour.get(idxHour);
    	if (hour.length() == 1) hour = "0" + hour;
    	// Hour 24 offers only the "00" minute, so a leftover index of 1 would be out of range.
    	if (idxHour == 24) idxMinute = 0;
    	String minute = lstMinute.get(idxMinute);
    	return lstHalfDay.get(idxHalfDay)  + "-" + hour + ":" + minute;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the fragment's view is recreated.
        if (viewFrg == null) {
            viewFrg = inflater.inflate(R.layout.picker_time, container, false);
        }

        return viewFrg;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

	private void init() {
	
        // On a repeat call the cached layout still holds the old wheels, so they are removed
        // before new ones are added.
        if (pickerHalfDay != null) {
            LinearLayout oldLinear = (LinearLayout) viewFrg.findViewById(R.id.lin);
            oldLinear.removeView(pickerHalfDay);
            oldLinear.removeView(pickerHour);
            oldLinear.removeView(pickerMinute);
        }
        pickerHalfDay = new LoopViewNoCycleImpl(context);
        if (hasTriangle) {
        	pickerHalfDay.setDrawTriangle(true);
		}
        
        pickerHalfDay.setItemsMax(lstHalfDay.size());
        pickerHalfDay.setItems(lstHalfDay);
        pickerHalfDay.setSelectIndex(idxHalfDay);
        pickerHalfDay.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                MyLog.e("pickerHalfDay", "index=" + index);
                idxHalfDay = index;
                // Keeps hour and half-day consistent: choosing the first half with an hour past 12
                // resets the hour to 00, choosing the second half with an hour of 12 or less jumps
                // to 13.
                if (idxHalfDay == 0) {
                	if (idxHour > 12) {
                		idxHour = 0;
                		pickerHour.setSelectIndex(idxHour);
                		pickerHour.invalidate();
					}
				} else {
					if (idxHour <= 12) {
						idxHour = 13;
                		pickerHour.setSelectIndex(idxHour);
                		pickerHour.invalidate();
					}
				}
            }
        });
        pickerHour = new LoopViewNoCycleImpl(context);
        pickerHour.setItemsMax(lstHour.size());
        pickerHour.setItems(lstHour);
        pickerHour.setSelectIndex(idxHour);
        pickerHour.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                MyLog.e("pickerHour", "index=" + index);
                idxHour = index;
                // The reverse rule: hours 13 and up select the second half, hours up to 12 the
                // first, so 12 counts as the first half.
                if (idxHour > 12) {
                	if (idxHalfDay == 0) {
                		idxHalfDay = 1;
                		pickerHalfDay.setSelectIndex(idxHalfDay);
                		pickerHalfDay.invalidate();
					}
                } else {
                	if (idxHalfDay == 1) {
                		idxHalfDay = 0;
                		pickerHalfDay.setSelectIndex(idxHalfDay);
                		pickerHalfDay.invalidate();
					}
				}
                // With the extra hour the minute wheel is rebuilt on each hour change: hour 24
                // offers only 00, other hours 00 and 30.
                if (hasSpecialItem) {
                	lstMinute.clear();
                	if (idxHour == 24) {
	                	lstMinute.add("00");
					} else {
						lstMinute.add("00");
	                    lstMinute.add("30");
					}
                	pickerMinute.setItemsMax(lstMinute.size());
                    pickerMinute.setItems(lstMinute);
                    if (idxHour == 24) {
                    	pickerMinute.setSelectIndex(0);
					} else {
						pickerMinute.setSelectIndex(idxMinute);
					}
                    pickerMinute.invalidate();
				}
            }
        });
        // The minute list must be filled before pickerMinute is created below, since its item
        // count is taken from it.
        if (hasSpecialItem) {
        	lstMinute.clear();
        	if (idxHour == 24) {
            	lstMinute.add("00");
			} else {
				lstMinute.add("00");
	            lstMinute.add("30");
			}
		} else {
			lstMinute.clear();
			lstMinute.add("00");
            lstMinute.add("30");
		}
        
        pickerMinute = new LoopViewNoCycleImpl(context);
        pickerMinute.setItemsMax(lstMinute.size());
        pickerMinute.setItems(lstMinute);
        pickerMinute.setSelectIndex(idxMinute);
        pickerMinute.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                MyLog.e("pickerMinute", "index=" + index);
                idxMinute = index;
            }
        });

        LinearLayout linear = (LinearLayout) viewFrg.findViewById(R.id.lin);
        RelativeLayout mask = (RelativeLayout) viewFrg.findViewById(R.id.mask);
        LinearLayout maskTop = (LinearLayout) viewFrg.findViewById(R.id.mask_top);
        LinearLayout maskDown = (LinearLayout) viewFrg.findViewById(R.id.mask_down);
        
        // The container gets the dp-derived margins; height and width replace the layout values
        // only when positive.
        FrameLayout.LayoutParams paramsLinear = (FrameLayout.LayoutParams) linear.getLayoutParams();
        paramsLinear.setMargins(marLeft, marTop, 0, 0);
        if (height > 0) {
        	paramsLinear.height = height;
		}
        if (width > 0) {
        	paramsLinear.width = width;
		}
        linear.setLayoutParams(paramsLinear);
        
        int adjustWidth = Dp2Px(context, 10);
        int padding = pickerHalfDay.computePadding(height);
        // One params object, with half the padding above and below, is shared by all three wheels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, padding / 2, 0, padding / 2);
        linear.addView(pickerHalfDay, params);
        // Each column gets a third of the width; the hour column is 10 dp narrower.
        pickerHalfDay.setTextWidth(width/3);
        
        linear.addView(pickerHour, params);
        pickerHour.setTextWidth(width/3 - adjustWidth);
        
        linear.addView(pickerMinute, params);
        pickerMinute.setTextWidth(width/3);
        
        FrameLayout.LayoutParams paramMask = (FrameLayout.LayoutParams) mask.getLayoutParams();
        paramMask.setMargins(marLeft, marTop, 0, 0);
        if (height > 0) {
        	paramMask.height = height;
		}
        mask.setLayoutParams(paramMask);
        
        RelativeLayout.LayoutParams paramsMaskTop = (RelativeLayout.LayoutParams) maskTop.getLayoutParams();
        // Each mask strip covers two fifths of the height left after padding plus half the
        // padding: with a height of 500 and padding 100, 2 * 400 / 5 + 50 = 210, leaving an
        // 80-pixel band between the strips.
        paramsMaskTop.height = 2 * (paramMask.height-padding) / 5  + padding / 2;
        if (hasTriangle) {
        	paramsMaskTop.width = width;
		}
        maskTop.setLayoutParams(paramsMaskTop);
        RelativeLayout.LayoutParams paramsMaskDown = (RelativeLayout.LayoutParams) maskDown.getLayoutParams();
        paramsMaskDown.height = 2 * (paramMask.height-padding) / 5  + padding / 2;
        if (hasTriangle) {
        	paramsMaskDown.width = width;
		}
        maskDown.setLayoutParams(paramsMaskDown);
        
	}

}

/*
 * A bottom bar of four tabs (home, device, life, mine) inflated from home_tab_layout. Taps on each
 * tab's container are passed to tabLayoutListener. The bar does not change its own highlight on a
 * tap: the owner calls one of the show*Select methods to switch icons and text colors. Only a
 * constructor with attributes is declared, so the bar can be inflated from XML but not built from
 * a context alone.
 */
package cn.obrivex.caapp.commonui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;

public class HomeTabLayout extends LinearLayout implements View.OnClickListener{

    private ImageView homeBtnImg;//家
    private ImageView deviceBtnImg;//设备
    private ImageView lifeBtnImg;//生活
    private ImageView mineBtnImg;//我的

    private TextView homeText;
    private TextView deviceText;
    private TextView lifeText;
    private TextView mineText;

    /**
     * Both colors are read once in the constructor before initView runs, and the show*Select
     * methods reuse them.
     */
    private int unSelectColor =0;
    private int selectColor = 0;

    /**
     * onClick calls this listener without a check, so setListener has to run before the user can
     * tap a tab.
     */
    private tabLayoutListener tabLayoutListener;

    public HomeTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        unSelectColor = getResources().getColor(R.color.color_home_not_select_tab);
        selectColor = getResources().getColor(R.color.color_home_select_tab);
        initView(context);
    }

    public void setListener(tabLayoutListener tabLayoutListener){
        this.tabLayoutListener = tabLayoutListener;
    }

    private void initView(Context context) {
        // Attaching to this makes the inflated children part of the bar, which is why findViewById
        // on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.home_tab_layout,this);
        homeBtnImg = findViewById(R.id.home_img);
        deviceBtnImg = findViewById(R.id.device_img);
        lifeBtnImg = findViewById(R.id.life_img);
        mineBtnImg = findViewById(R.id.mine_img);

        homeText = findViewById(R.id.home_text);
        deviceText = findViewById(R.id.device_text);
        lifeText = findViewById(R.id.life_text);
        mineText = findViewById(R.id.mine_text);

        // The listeners sit on the container layouts, not the icons, so a tap anywhere in a tab
        // counts. onClick tells the tabs apart by these four ids.
        findViewById(R.id.home_layout_btn).setOnClickListener(this);
        findViewById(R.id.device_layout_btn).setOnClickListener(this);
        findViewById(R.id.life_layout_btn).setOnClickListener(this);
        findViewById(R.id.mine_layout_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the four containers fall through with no effect.
        switch (v.getId()){
            case R.id.home_layout_btn:{
                tabLayoutListener.clickFamilyTabListener();
                break;
            }
            case R.id.device_layout_btn:{
                tabLayoutListener.clickDeviceTabListener();
                break;
            }
            case R.id.life_layout_btn:{
                tabLayoutListener.clickLifeTabListener();
                break;
            }
            case R.id.mine_layout_btn:{
                tabLayoutListener.clickUserTabListener();
                break;
            }
        }
    }

    /**
     * Each method matches one container: home_layout_btn to clickFamilyTabListener, device to
     * device, life to life, and mine_layout_btn to clickUserTabListener.
     */
    public interface tabLayoutListener{

        void clickFamilyTabListener();

        void clickDeviceTabListener();

        void clickLifeTabListener();

        void clickUserTabListener();
    }

    /**
     * Every show*Select method sets all four icons and texts, so whichever tab was highlighted
     * before is reset. The icons change through their background resource.
     */
    public void showFamilySelect(){
        homeBtnImg.setBackgroundResource(R.mipmap.home_icon_selected_btn);
        deviceBtnImg.setBackgroundResource(R.mipmap.device_icon_unselected_btn);
        lifeBtnImg.setBackgroundResource(R.mipmap.life_icon_unselected_btn);
        mineBtnImg.setBackgroundResource(R.mipmap.mine_icon_unselected_btn);

        homeText.setTextColor(selectColor);
        deviceText.setTextColor(unSelectColor);
        lifeText.setTextColor(unSelectColor);
        mineText.setTextColor(unSelectColor);
    }

    public void showDeviceSelect(){
        homeBtnImg.setBackgroundResource(R.mipmap.home_icon_unselected_btn);
        deviceBtnImg.setBackgroundResource(R.mipmap.device_icon_selected_btn);
        lifeBtnImg.setBackgroundResource(R.mipmap.life_icon_unselected_btn);
        mineBtnImg.setBackgroundResource(R.mipmap.mine_icon_unselected_btn);

        homeText.setTextColor(unSelectColor);
        deviceText.setTextColor(selectColor);
        lifeText.setTextColor(unSelectColor);
        mineText.setTextColor(unSelectColor);
    }

    public void showLifeSelect(){
        homeBtnImg.setBackgroundResource(R.mipmap.home_icon_unselected_btn);
        deviceBtnImg.setBackgroundResource(R.mipmap.device_icon_unselected_btn);
        lifeBtnImg.setBackgroundResource(R.mipmap.life_icon_selected_btn);
        mineBtnImg.setBackgroundResource(R.mipmap.mine_icon_unselected_btn);

        homeText.setTextColor(unSelectColor);
        deviceText.setTextColor(unSelectColor);
        lifeText.setTextColor(selectColor);
        mineText.setTextColor(unSelectColor);
    }

    /**
     * Highlights the mine tab, the same tab that reports through clickUserTabListener.
     */
    public void showUsrSelect(){
        homeBtnImg.setBackgroundResource(R.mipmap.home_icon_unselected_btn);
        deviceBtnImg.setBackgroundResource(R.mipmap.device_icon_unselected_btn);
        lifeBtnImg.setBackgroundResource(R.mipmap.life_icon_unselected_btn);
        mineBtnImg.setBackgroundResource(R.mipmap.mine_icon_selected_btn);

        homeText.setTextColor(unSelectColor);
        deviceText.setTextColor(unSelectColor);
        lifeText.setTextColor(unSelectColor);
        mineText.setTextColor(selectColor);
    }
}

/*
 * A tile that inflates an icon and a label into itself and fills them for one of six service
 * types. Every constructor inflates the layout and finds both views, so setResource can be called
 * right after creation.
 */
package cn.obrivex.caapp.airoptimizationiot.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;

public class AirServiceModeLayout extends RelativeLayout {

    /**
     * Both views are set in initView and are null before it runs.
     */
    private ImageView img;
    private TextView name;
    Context context;
    public AirServiceModeLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AirServiceModeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AirServiceModeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    // 0 安装, 1 报修, 2 进度查询,3 网点查询,4 产品说明书,5 会员
    public void setResource(int type){
        // A type outside 0 to 5 matches no case and leaves the icon and label unchanged.
        switch (type){
            case 0:
                img.setImageResource(R.drawable.air_install_icon);
                name.setText("安装");
                break;
            case 1:
                img.setImageResource(R.drawable.air_bx_icon);
                name.setText("报修");
                break;
            case 2:
                img.setImageResource(R.drawable.air_jdcx_icon);
                name.setText("进度查询");
                break;
            case 3:
                img.setImageResource(R.drawable.air_wdcx_icon);
                name.setText("网点查询");
                break;
            case 4:
                img.setImageResource(R.drawable.air_sms_icon);
                name.setText("产品说明书");
                break;
            case 5:
                img.setImageResource(R.drawable.air_account_club_icon);
                name.setText("松下环境会员");
                break;
        }
    }

    private void initView(){
        // Passing this with attachToRoot true makes the returned view this layout, so the lookups
        // search the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.air_servier_mode_layout, this, true);
        img = (ImageView) view.findViewById(R.id.img);
        name = (TextView) view.findViewById(R.id.name);
    }
}

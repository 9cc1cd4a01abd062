/*
 * Shows a list of health devices from one HealthBean whose four result lists (toilet, body fat,
 * blood, temperature) are laid end to end: getItemCount stores each list's size in num to num4,
 * and onBindViewHolder uses those counts to map a position to a list and an index. When the
 * KEY_HEALET preference is true, each row shows its latest readings and status labels taken from
 * fixed thresholds, and several cards open a WebViewActivity page built from the device and the
 * signed-in account. Tapping a row's name area saves that row's device id, shown user label and
 * indexes in shared fields, then fetches the linkable users through getUser or getUser2.
 * dialogShow lists those users in a popup. A choice is sent to the server, the returned record
 * replaces the row's entry in healthBean, the row is rebound, and an alert dialog may follow.
 */
package cn.obrivex.caapp.commonui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.WebViewActivity;
import cn.obrivex.caapp.commonui.bean.HealthBean;
import cn.obrivex.caapp.commonui.bean.HealthClosestoolBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;

import com.example.panasonic;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every device kind uses one view type and one item layout, and each bind shows or hides sections
 * of it. A recycled holder keeps any text, colour or visibility that the branch for its new
 * position does not set.
 */
public class HealthAdapter extends RecyclerView.Adapter<HealthAdapter.viewHolder>{

    /**
     * Used to read preferences, get the network manager, inflate the popup and dialog, and start
     * WebViewActivity.
     */
    private Context mContext;

    /**
     * Data for every row. The constructor replaces this default. Link responses overwrite entries
     * inside its lists in place, so whoever passed the bean in sees those changes through the same
     * object.
     */
    private HealthBean healthBean = new HealthBean();
    /**
     * The device-info response parsed after the last user choice. Only the first element of each
     * of its lists is used.
     */
    private HealthBean healthBean2;
    /**
     * User list from the latest getUser or getUser2 call, with a sentinel appended at the end.
     * dialogShow and its click handler use it to map popup positions to users.
     */
    private HealthClosestoolBean healthClosestoolBean = new HealthClosestoolBean();
    /**
     * num to num4 are the list sizes written by getItemCount. coordinate is the clicked row's
     * index inside its own list and coordinate2 its adapter position. Both are set by the
     * name-area click and read later when the link response arrives.
     */
    private int num = 0, num2 = 0, num3 = 0, num4 = 0, coordinate = 0, coordinate2 = 0;
    /**
     * Set by the name-area click before each user-list request: deviceId is the clicked row's
     * device and userName the text its user label showed at that moment. deviceId is null until
     * the first click.
     */
    private String deviceId,userName = "";

    /**
     * Holds the alert so the OK button's listener can dismiss it.
     */
    private Dialog dialog;
    /**
     * Rebuilt on every dialogShow call and dismissed as soon as a user is picked.
     */
    private PopupWindow mPopupWindow;
    private RecyclerView recyclerView;
    /**
     * These belong to the most recent popup, not to this adapter's own list.
     */
    private HealthNameAdapter healthNameAdapter;

    /**
     * Stored by setOnItemClickListener.
     */
    private OnItemViewClickListener onItemViewClickListener;

    /**
     * Keeps the caller's bean by reference. The counts stay 0 until getItemCount runs.
     */
    public HealthAdapter(HealthBean healthBean, Context mContext) {
        this.healthBean = healthBean;
        this.mContext = mContext;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params while
        // leaving RecyclerView to attach the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_health_list, parent, false);
        return new viewHolder(view);
    }

    /**
     * Returns the default, so all rows share one view type and any holder can be rebound to any
     * device kind.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Status codes for the toilet body-type label. For BMI: 0 below range, 1 in range, 2 over, 3
     * no value. For BFR: 0 below the sex threshold, 1 at or above it, 2 no value. They are fields,
     * so a code not reassigned during a bind keeps the previous bind's value.
     */
    private int BMI = 0, BFR = 0;

    @Override
    public void onBindViewHolder(final viewHolder holder, final int position) {

        // Read on every bind, with false when the key is absent. When false, a row shows only its
        // title icon and full device name.
        Boolean HEALET = (Boolean) SharedPreferenceUtil.get(mContext, "KEY_HEALET", false);
        if (HEALET) {
            // Position ranges, for example with num=2, num2=1, num3=3, num4=1: positions 0–1 are
            // toilet, 2 is body fat, 3–5 are blood and 6 is temperature. Position 4 is blood index
            // 4-2-1=1. These counts are only as current as the last getItemCount call.
            if (position < num) {

                holder.im_title.setBackgroundResource(R.drawable.health_icon_mtg); //标题图标

                //如果有关联身体称，就把关联用户显示出来   显示用户名
                holder.ll_health_icon_mtg.setVisibility(View.VISIBLE);
                holder.ll_health_icon_tzj.setVisibility(View.GONE);
                holder.ll_health_icon_xyj.setVisibility(View.GONE);
                holder.ll_health_icon_twj.setVisibility(View.GONE);

                // The device id substring chooses which metric cards a toilet row shows. The first
                // model shows all four, the second shows body fat and health point, any other
                // shows body fat only. INVISIBLE keeps the hidden cards' space, unlike GONE.
                if (healthBean.getResults().getToiletList().get(position).getDeviceId().contains("ToiletCH2483")) {
                    holder.cv_bfr.setVisibility(View.VISIBLE);
                    holder.cv_healthPoint.setVisibility(View.VISIBLE);
                    holder.cv_heartRate.setVisibility(View.VISIBLE);
                    holder.cv_oxygenSpo.setVisibility(View.VISIBLE);
                } else if (healthBean.getResults().getToiletList().get(position).getDeviceId().contains("ToiletCH2385")) {
                    holder.cv_bfr.setVisibility(View.VISIBLE);
                    holder.cv_healthPoint.setVisibility(View.VISIBLE);
                    holder.cv_heartRate.setVisibility(View.INVISIBLE);
                    holder.cv_oxygenSpo.setVisibility(View.INVISIBLE);
                } else {
                    holder.cv_bfr.setVisibility(View.VISIBLE);
                    holder.cv_healthPoint.setVisibility(View.INVISIBLE);
                    holder.cv_heartRate.setVisibility(View.INVISIBLE);
                    holder.cv_oxygenSpo.setVisibility(View.INVISIBLE);
                }
            } else if (num <= position && position < num + num2) {
                holder.im_title.setBackgroundResource(R.drawable.health_icon_tzj); //标题图标
                holder.ll_health_icon_mtg.setVisibility(View.GONE);
                //如果有关联身体称，就把关联用户显示出来   显示用户名
                holder.ll_health_icon_tzj.setVisibility(View.VISIBLE);
                holder.ll_health_icon_xyj.setVisibility(View.GONE);
                holder.ll_health_icon_twj.setVisibility(View.GONE);
            } else if (num + num2 <= position && position < num + num2 + num3) {
                holder.im_title.setBackgroundResource(R.drawable.health_icon_xyj); //标题图标
                holder.ll_health_icon_mtg.setVisibility(View.GONE);
                holder.ll_health_icon_tzj.setVisibility(View.GONE);
                //如果有关联血压计，就把关联用户显示出来   显示用户名
                holder.ll_health_icon_xyj.setVisibility(View.VISIBLE);
                holder.ll_health_icon_twj.setVisibility(View.GONE);
            } else if (num + num2 + num3 <= position) {
                holder.im_title.setBackgroundResource(R.drawable.health_icon_twj); //标题图标
                holder.ll_health_icon_mtg.setVisibility(View.GONE);
                holder.ll_health_icon_tzj.setVisibility(View.GONE);
                holder.ll_health_icon_xyj.setVisibility(View.GONE);
                //如果有关联体温计，就把关联用户显示出来   显示用户名
                holder.ll_health_icon_twj.setVisibility(View.VISIBLE);
            }

            // Same position ranges as above. This pass fills in the text, while the previous one
            // only set the icon and visibility.
            if (position < num) {
                //处理mtg
                holder.tv_name.setText(setName(healthBean.getResults().getToiletList().get(position).getDeviceName()));  //设备名称 ( 昵称 )

                // Toilet rows read getUserName, while the other kinds read getVirtualName. A
                // present name is shortened by setName2. A null one hides the association section.
                if (healthBean.getResults().getToiletList().get(position).getUserName() != null) { //关联用户名
                    holder.tv_user_name.setText(setName2(healthBean.getResults().getToiletList().get(position).getUserName()));//显示关联用户名
                } else {
                    holder.ll_health_icon_mtg.setVisibility(View.GONE);//关联用户名为空时，隐藏关联用户的布局
                }

                // For this model, body fat is computed on the device from the record's weight,
                // height, BMI, age, impedance and sex, and written back before the display below
                // reads BFR. The adult result therefore replaces whatever BFR the server sent.
                if (healthBean.getResults().getToiletList().get(position).getDeviceId().contains("ToiletPL40")) {
                    double bodyFat;
                    // BMI is weight divided by height in metres squared. For example, 70 kg and
                    // 175 cm give 70 / (1.75 × 1.75) = 70 / 3.0625 ≈ 22.86. This local double
                    // shadows the int field BMI only inside this block. A height of 0 yields
                    // Infinity or NaN rather than an exception.
                    double BMI = healthBean.getResults().getToiletList().get(position).getWeight() / ((double) healthBean.getResults().getToiletList().get(position).getHeight() / 100.0 * ((double) healthBean.getResults().getToiletList().get(position).getHeight() / 100.0));
                    panasonic panasonic = new panasonic();
                    // The input order is fixed: weight, height, BMI, age, impedance, sex. The call
                    // fills the six output slots.
                    double[] input = {(double) healthBean.getResults().getToiletList().get(position).getWeight(), (double) healthBean.getResults().getToiletList().get(position).getHeight(), BMI,
                            healthBean.getResults().getToiletList().get(position).getAge(), healthBean.getResults().getToiletList().get(position).getBodyImpedance(), healthBean.getResults().getToiletList().get(position).getSex()};
                    double[] output = new double[6];
                    // Age 18 or more runs mode 0 and stores output[3] as BFR. Ages 10–17 run mode
                    // 1 and only read output[0] into a local, leaving the bean untouched. Under 10
                    // there is no call, so BFR stays as received.
                    if (healthBean.getResults().getToiletList().get(position).getAge() >= 18) {
                        panasonic.panasonicProcess(input, output, 0);
                        bodyFat = output[3];
                        double skeletalMuscleMass = output[1];
                        double MFR = output[2];
                        double visceralFatLevel = output[0];
                        // Rounded to one decimal through oneBitOfDouble, for example 23.46 becomes
                        // 23.5.
                        healthBean.getResults().getToiletList().get(position).setBFR(oneBitOfDouble(bodyFat));
                    } else {
                        if (healthBean.getResults().getToiletList().get(position).getAge() >= 10) {
                            panasonic.panasonicProcess(input, output, 1);
                            double visceralFatLevel = output[0];
                        }
                    }
                }


                // A value of 0 counts as no reading. Heart rate and oxygen below follow the same
                // rule, showing dashes with the unit.
                if (healthBean.getResults().getToiletList().get(position).getBFR() == 0) { //体脂肪率
                    holder.tv_BFR.setText("--%");
                } else {
                    holder.tv_BFR.setText(healthBean.getResults().getToiletList().get(position).getBFR() + "%");
                }

                // A null health point means no score. The shown score is 100 minus the stored
                // value, so a stored 30 shows 70. The int subtraction runs before the string
                // concatenation because + and - evaluate left to right.
                if (healthBean.getResults().getToiletList().get(position).getHealthPoint() == null) { //健康分数
                    holder.tv_healthPoint.setText("--分");
                } else {
                    holder.tv_healthPoint.setText(100 - healthBean.getResults().getToiletList().get(position).getHealthPoint().intValue() + "分");
                }

                if (healthBean.getResults().getToiletList().get(position).getHeartRate() == 0) { //心率
                    holder.tv_heartRate.setText("--bpm");
                } else {
                    holder.tv_heartRate.setText(healthBean.getResults().getToiletList().get(position).getHeartRate() + "bpm");
                }

                if (healthBean.getResults().getToiletList().get(position).getOxygenSpo() == 0) { //血氧
                    holder.tv_oxygenSpo.setText("--spO2%");
                } else {
                    holder.tv_oxygenSpo.setText(healthBean.getResults().getToiletList().get(position).getOxygenSpo() + "spO2%");
                }

                // The date stays blank when there is no measure time or when no user is linked.
                if (healthBean.getResults().getToiletList().get(position).getMeasureTime() == 0 || healthBean.getResults().getToiletList().get(position).getUserName() == null) {
                    holder.tv_time.setText("");
                } else {
                    // measureTime is multiplied by 1000 before formatting, while the other lists
                    // pass recordTime unchanged to timeStampDate, which expects milliseconds.
                    holder.tv_time.setText(timeStampDate(healthBean.getResults().getToiletList().get(position).getMeasureTime() * 1000));
                }

                // Oxygen bands: 0 is grey with no reading, 95 and above is green, below 90 is the
                // low label, and 90–94 falls to the last branch's milder label. For example, 92
                // takes the last branch.
                if (healthBean.getResults().getToiletList().get(position).getOxygenSpo() == 0) {//血氧
                    holder.tv_xy.setText("--");
                    holder.tv_xy.setTextColor(Color.parseColor("#C6C9CA"));
                    holder.im_xy.setBackgroundResource(R.drawable.health_grey);
                } else if (healthBean.getResults().getToiletList().get(position).getOxygenSpo() >= 95) {
                    holder.tv_xy.setText("正常");
                    holder.tv_xy.setTextColor(Color.parseColor("#23ac3d"));
                    holder.im_xy.setBackgroundResource(R.drawable.health_green);
                } else if (healthBean.getResults().getToiletList().get(position).getOxygenSpo() < 90) {
                    holder.tv_xy.setText("偏低");
                    holder.tv_xy.setTextColor(Color.parseColor("#f39218"));
                    holder.im_xy.setBackgroundResource(R.drawable.health_red);
                } else {
                    holder.tv_xy.setText("正常偏低");
                    holder.tv_xy.setTextColor(Color.parseColor("#f39218"));
                    holder.im_xy.setBackgroundResource(R.drawable.health_red);
                }

                // Heart rate bands: 0 is grey, above 100 is too fast, below 60 is too slow, and
                // 60–100 inclusive is healthy. So 100 counts as healthy and 101 as fast.
                if (healthBean.getResults().getToiletList().get(position).getHeartRate() == 0) { //心动
                    holder.tv_xd.setText("--");
                    holder.tv_xd.setTextColor(Color.parseColor("#C6C9CA"));
                    holder.im_xd.setBackgroundResource(R.drawable.health_grey);
                } else if (healthBean.getResults().getToiletList().get(position).getHeartRate() > 100) {
                    holder.tv_xd.setText("心率过快");
                    holder.tv_xd.setTextColor(Color.parseColor("#f39218"));
                    holder.im_xd.setBackgroundResource(R.drawable.health_red);
                } else if (healthBean.getResults().getToiletList().get(position).getHeartRate() < 60) {
                    holder.tv_xd.setText("心率过慢");
                    holder.tv_xd.setTextColor(Color.parseColor("#f39218"));
                    holder.im_xd.setBackgroundResource(R.drawable.health_red);
                } else {
                    holder.tv_xd.setText("健康");
                    holder.tv_xd.setTextColor(Color.parseColor("#29ca08"));
                    holder.im_xd.setBackgroundResource(R.drawable.health_green2);
                }

                // The status follows the shown score, 100 minus the stored value. Exactly 100
                // (stored 0) is the best label, 60 or less (stored 40 or more) is high risk, and
                // 61–99 is the middle label. A stored 25 gives 75, which is the middle label.
                if (healthBean.getResults().getToiletList().get(position).getHealthPoint() == null) { //呼吸健康
                    holder.tv_nj.setText("--");
                    holder.tv_nj.setTextColor(Color.parseColor("#C6C9CA"));
                    holder.im_nj.setBackgroundResource(R.drawable.health_grey);
                } else if (100 - healthBean.getResults().getToiletList().get(position).getHealthPoint().intValue() == 100) {
                    holder.tv_nj.setText("健康");
                    holder.tv_nj.setTextColor(Color.parseColor("#00ccff"));
                    holder.im_nj.setBackgroundResource(R.drawable.health_blue);
                } else if (100 - healthBean.getResults().getToiletList().get(position).getHealthPoint().intValue() <= 60) {
                    holder.tv_nj.setText("高风险");
                    holder.tv_nj.setTextColor(Color.parseColor("#f48122"));
                    holder.im_nj.setBackgroundResource(R.drawable.health_oragen);
                } else {
                    holder.tv_nj.setText("亚健康");
                    holder.tv_nj.setTextColor(Color.parseColor("#30b462"));
                    holder.im_nj.setBackgroundResource(R.drawable.health_green3);
                }

                // Uses the record's BMI, not the local one computed above. A value strictly
                // between 24.9 and 25, such as 24.95, matches no branch and leaves the field at
                // the previous bind's code.
                if (healthBean.getResults().getToiletList().get(position).getBMI() == 0.0) { //BMI
                    BMI = 3;
                } else if (healthBean.getResults().getToiletList().get(position).getBMI() < 18.5) {
                    BMI = 0; //消瘦
                } else if (18.5 <= healthBean.getResults().getToiletList().get(position).getBMI() && healthBean.getResults().getToiletList().get(position).getBMI() <= 24.9) {
                    BMI = 1;  //标准
                } else if (25 <= healthBean.getResults().getToiletList().get(position).getBMI()) {
                    BMI = 2; //超重
                }

                // Sex 1 uses a 20% threshold and anything else 30%. A BFR of 25 gives code 1 for
                // sex 1 and code 0 otherwise. Zero means no value and gives code 2.
                if (healthBean.getResults().getToiletList().get(position).getSex() == 1) { //0女士  1男士
                    if (healthBean.getResults().getToiletList().get(position).getBFR() == 0.0) { //BFR
                        BFR = 2;
                    } else if (healthBean.getResults().getToiletList().get(position).getBFR() < 20) {
                        BFR = 0; //消瘦
                    } else {
                        BFR = 1; //肥胖
                    }
                } else {
                    if (healthBean.getResults().getToiletList().get(position).getBFR() == 0.0) { //BFR
                        BFR = 2;
                    } else if (healthBean.getResults().getToiletList().get(position).getBFR() < 30) {
                        BFR = 0; //消瘦
                    } else {
                        BFR = 1; //肥胖
                    }
                }

                // Combines the two codes into one body-type label. For example, BMI 22 (code 1)
                // and a sex-1 BFR of 18 (code 0) give the standard label. Pairs not listed, such
                // as BMI code 3 with BFR code 0, set nothing, so the label and icon keep what the
                // holder showed before.
                if (BMI == 0 && BFR == 0) { //苗条
                    holder.tv_tz.setText("消瘦");
                    holder.tv_tz.setTextColor(Color.parseColor("#a8de0e"));
                    holder.im_tz.setBackgroundResource(R.drawable.health_green6);
                } else if (BMI == 1 && BFR == 0) {  //标准
                    holder.tv_tz.setText("标准");
                    holder.tv_tz.setTextColor(Color.parseColor("#5fc00f"));
                    holder.im_tz.setBackgroundResource(R.drawable.health_green5);
                } else if (BMI == 2 && BFR == 0) {  //健美
                    holder.tv_tz.setText("肌肉型肥胖");
                    holder.tv_tz.setTextColor(Color.parseColor("#15b56b"));
                    holder.im_tz.setBackgroundResource(R.drawable.health_green4);
                } else if ((BMI == 0 && BFR == 1) || (BMI == 1 && BFR == 1)) {  //隐形肥胖
                    holder.tv_tz.setText("隐形肥胖");
                    holder.tv_tz.setTextColor(Color.parseColor("#ffc107"));
                    holder.im_tz.setBackgroundResource(R.drawable.health_oragen3);
                } else if (BMI == 2 && BFR == 1) {  //肥胖
                    holder.tv_tz.setText("肥胖");
                    holder.tv_tz.setTextColor(Color.parseColor("#ff9800"));
                    holder.im_tz.setBackgroundResource(R.drawable.health_oragen2);
                } else if (BMI == 3 && BFR == 2) {
                    holder.tv_tz.setText("--");
                    holder.tv_tz.setTextColor(Color.parseColor("#C6C9CA"));
                    holder.im_tz.setBackgroundResource(R.drawable.health_grey);
                }
            } else if (num <= position && position < num + num2) {
                //处理tzj
                holder.tv_name.setText(setName(healthBean.getResults().getBodyFatList().get(position - num).getDeviceName()));  //设备名称 ( 昵称 )

                // Body-fat rows hide their association card when no virtual user is linked.
                if (healthBean.getResults().getBodyFatList().get(position - num).getVirtualName() == null) { //关联用户名
                    holder.ll_health_icon_tzj.setVisibility(View.GONE);//关联用户名为空时，隐藏关联用户的布局
                } else {
                    holder.tv_user_name.setText(setName2(healthBean.getResults().getBodyFatList().get(position - num).getVirtualName()));//显示关联用户名
                }

                // recordTime 0 leaves the date blank. Otherwise it is passed to timeStampDate as
                // is.
                if (healthBean.getResults().getBodyFatList().get(position - num).getRecordTime() == 0) { //上次更新的时间
                    holder.tv_time.setText("");
                } else {
                    holder.tv_time.setText(timeStampDate(healthBean.getResults().getBodyFatList().get(position - num).getRecordTime()));
                }


                // A null weight shows dashes. Otherwise the value is printed with its unit exactly
                // as received.
                if (healthBean.getResults().getBodyFatList().get(position - num).getUsrWeight() == null) { //体重

                    holder.tv_usrWeight.setText("--kg");
                } else {
                    holder.tv_usrWeight.setText(healthBean.getResults().getBodyFatList().get(position - num).getUsrWeight() + "kg");
                }

                if (healthBean.getResults().getBodyFatList().get(position - num).getUsrBFA() == null) { //体脂肪率
                    holder.tv_usrBFA.setText("--%");
                } else {
                    holder.tv_usrBFA.setText(healthBean.getResults().getBodyFatList().get(position - num).getUsrBFA() + "%");
                }

                if (healthBean.getResults().getBodyFatList().get(position - num).getUsrBMI() == null) { //BMI
                    holder.tv_usrBMI.setText("--");
                } else {
                    holder.tv_usrBMI.setText(healthBean.getResults().getBodyFatList().get(position - num).getUsrBMI());
                }

                // Weight is compared with the BMI limits times height squared. At 170 cm the lower
                // bound is 18.5 × 1.7 × 1.7 = 53.465 kg and the upper is 24.9 × 2.89 = 71.961 kg.
                // So 50 kg is light, 80 kg is heavy and 65 kg is standard. A null height with a
                // present weight throws while parsing.
                if (healthBean.getResults().getBodyFatList().get(position - num).getUsrWeight() == null) { //体重称
                    holder.tv_tzc.setText("--");
                    holder.tv_tzc.setTextColor(Color.parseColor("#C6C9CA"));
                    holder.im_tzc.setBackgroundResource(R.drawable.health_grey);
                } else if (Double.valueOf(healthBean.getResults().getBodyFatList().get(position - num).getUsrWeight()) <
                        Double.valueOf(healthBean.getResults().getBodyFatList().get(position - num).getHeight()) * 18.5 / 100.0 * Double.valueOf(healthBean.getResults().getBodyFatList().get(position - num).getHeight()) / 100.0) {
                    holder.tv_tzc.setText("偏轻");
                    holder.tv_tzc.setTextColor(Color.parseColor("#FF9C55"));
                    holder.im_tzc.setBackgroundResource(R.drawable.health_yellow2);
                } else if (Double.valueOf(healthBean.getResults().getBodyFatList().get(position - num).getUsrWeight()) >
                        Double.valueOf(healthBean.getResults().getBodyFatList().get(position - num).getHeight()) * 24.9 / 100.0 * Double.valueOf(healthBean.getResults().getBodyFatList().get(position - num).getHeight()) / 100.0) {
                    holder.tv_tzc.setText("偏重");
                    holder.tv_tzc.setTextColor(Color.parseColor("#FF4F4F"));
                    holder.im_tzc.setBackgroundResource(R.drawable.health_red3);
                } else {
                    holder.tv_tzc.setText("标准");
                    holder.tv_tzc.setTextColor(Color.parseColor("#2DBE79"));
                    holder.im_tzc.setBackgroundResource(R.drawable.health_green7);
                }
            } else if (num + num2 <= position && position < num + num2 + num3) {
                //处理xyj
                holder.tv_name.setText(setName(healthBean.getResults().getBloodList().get(position - num - num2).getDeviceName()));  //设备名称 ( 昵称 )

                // Blood rows hide their association card when no virtual user is linked.
                if (healthBean.getResults().getBloodList().get(position - num - num2).getVirtualName() == null) { //关联用户名
                    holder.ll_health_icon_xyj.setVisibility(View.GONE);//关联用户名为空时，隐藏关联用户的布局
                } else {
                    holder.tv_user_name.setText(setName2(healthBean.getResults().getBloodList().get(position - num - num2).getVirtualName()));//显示关联用户名
                }

                // Systolic, diastolic and pulse each show dashes when 0.
                if (healthBean.getResults().getBloodList().get(position - num - num2).getHighPressure() == 0) { //高压
                    holder.tv_highPressure.setText("--mmHg");
                } else {
                    holder.tv_highPressure.setText(healthBean.getResults().getBloodList().get(position - num - num2).getHighPressure() + "mmHg");
                }

                if (healthBean.getResults().getBloodList().get(position - num - num2).getLowPressure() == 0) { //低压
                    holder.tv_lowPressure.setText("--mmHg");
                } else {
                    holder.tv_lowPressure.setText(healthBean.getResults().getBloodList().get(position - num - num2).getLowPressure() + "mmHg");
                }

                if (healthBean.getResults().getBloodList().get(position - num - num2).getPulseCount() == 0) { //脉搏
                    holder.tv_pulseCount.setText("--次/分");
                } else {
                    holder.tv_pulseCount.setText(healthBean.getResults().getBloodList().get(position - num - num2).getPulseCount() + "次/分");
                }

                if (healthBean.getResults().getBloodList().get(position - num - num2).getRecordTime() == 0) { //测量时间
                    holder.tv_time.setText("");
                } else {
                    holder.tv_time.setText(timeStampDate(healthBean.getResults().getBloodList().get(position - num - num2).getRecordTime()));
                }

                // Blood pressure bands use both values: up to 130 and 85 is normal, up to 140 and
                // 90 is high-normal, anything else is hypertension. For example, 135/80 is
                // high-normal, while 128/92 is hypertension because 92 exceeds 90. A high value of
                // 0 means no reading.
                if (healthBean.getResults().getBloodList().get(position - num - num2).getHighPressure() == 0) { //血压状态
                    holder.tv_xyj.setText("--");
                    holder.tv_xyj.setTextColor(Color.parseColor("#C6C9CA"));
                    holder.im_xyj.setBackgroundResource(R.drawable.health_grey);
                } else if (healthBean.getResults().getBloodList().get(position - num - num2).getHighPressure() <= 130 && healthBean.getResults().getBloodList().get(position - num - num2).getLowPressure() <= 85) {
                    holder.tv_xyj.setText("血压正常");
                    holder.tv_xyj.setTextColor(Color.parseColor("#2DBE79"));
                    holder.im_xyj.setBackgroundResource(R.drawable.health_green7);
                } else if (healthBean.getResults().getBloodList().get(position - num - num2).getHighPressure() <= 140 && healthBean.getResults().getBloodList().get(position - num - num2).getLowPressure() <= 90) {
                    holder.tv_xyj.setText("正常高值");
                    holder.tv_xyj.setTextColor(Color.parseColor("#FF9C55"));
                    holder.im_xyj.setBackgroundResource(R.drawable.health_yellow2);
                } else {
                    holder.tv_xyj.setText("高血压");
                    holder.tv_xyj.setTextColor(Color.parseColor("#FF4F4F"));
                    holder.im_xyj.setBackgroundResource(R.drawable.health_red3);
                }
            } else if (num + num2 + num3 <= position) {
                //处理twj
                holder.tv_name.setText(setName(healthBean.getResults().getTempList().get(position - num - num2 - num3).getDeviceName()));  //设备名称 ( 昵称 )

                // Thermometer rows hide their association card when no virtual user is linked.
                if (healthBean.getResults().getTempList().get(position - num - num2 - num3).getVirtualName() == null) { //关联用户名
                    holder.ll_health_icon_twj.setVisibility(View.GONE);//关联用户名为空时，隐藏关联用户的布局
                } else {
                    holder.tv_user_name.setText(setName2(healthBean.getResults().getTempList().get(position - num - num2 - num3).getVirtualName()));//显示关联用户名
                }

                if (healthBean.getResults().getTempList().get(position - num - num2 - num3).getRecordTime() == 0) { //测量时间
                    holder.tv_time.setText("");
                } else {
                    holder.tv_time.setText(timeStampDate(healthBean.getResults().getTempList().get(position - num - num2 - num3).getRecordTime()));
                }

                // A null temperature shows dashes. Otherwise the value is printed as received.
                if (healthBean.getResults().getTempList().get(position - num - num2 - num3).getBodyTemp() == null) { //体温
                    holder.tv_bodyTemp.setText("--℃");
                } else {
                    holder.tv_bodyTemp.setText(healthBean.getResults().getTempList().get(position - num - num2 - num3).getBodyTemp() + "℃");
                }

                // Temperature bands: 37.3 or below is normal, above 37.3 up to 37.9 is low fever,
                // and above 37.9 is high fever. For example, 37.6 is low fever and 38.0 is high
                // fever.
                if (healthBean.getResults().getTempList().get(position - num - num2 - num3).getBodyTemp() == null) { //体温状态
                    holder.tv_twj.setText("--");
                    holder.tv_twj.setTextColor(Color.parseColor("#C6C9CA"));
                    holder.im_twj.setBackgroundResource(R.drawable.health_grey);
                } else if (Double.valueOf(healthBean.getResults().getTempList().get(position - num - num2 - num3).getBodyTemp()) <= 37.3) {
                    holder.tv_twj.setText("正常");
                    holder.tv_twj.setTextColor(Color.parseColor("#2DBE79"));
                    holder.im_twj.setBackgroundResource(R.drawable.health_green7);
                } else if (Double.valueOf(healthBean.getResults().getTempList().get(position - num - num2 - num3).getBodyTemp()) > 37.3 && Double.valueOf(healthBean.getResults().getTempList().get(position - num - num2 - num3).getBodyTemp()) <= 37.9) {
                    holder.tv_twj.setText("低烧");
                    holder.tv_twj.setTextColor(Color.parseColor("#FF9C55"));
                    holder.im_twj.setBackgroundResource(R.drawable.health_yellow2);
                } else {
                    holder.tv_twj.setText("高烧");
                    holder.tv_twj.setTextColor(Color.parseColor("#FF4F4F"));
                    holder.im_twj.setBackgroundResource(R.drawable.health_red3);
                }
            }
        } else {
            // With the preference off, the device name is not shortened and every association
            // section is hidden. Reading views are left untouched.
            if (position < num) {
                holder.im_title.setBackgroundResource(R.drawable.health_icon_mtg); //标题图标
                holder.tv_name.setText(healthBean.getResults().getToiletList().get(position).getDeviceName());  //设备名称 ( 昵称 )

                holder.ll_health_icon_mtg.setVisibility(View.GONE);
                holder.ll_health_icon_tzj.setVisibility(View.GONE);
                holder.ll_health_icon_xyj.setVisibility(View.GONE);
                holder.ll_health_icon_twj.setVisibility(View.GONE);
            } else if (num <= position && position < num + num2) {
                holder.im_title.setBackgroundResource(R.drawable.health_icon_tzj); //标题图标
                holder.tv_name.setText(healthBean.getResults().getBodyFatList().get(position - num).getDeviceName());  //设备名称 ( 昵称 )

                holder.ll_health_icon_mtg.setVisibility(View.GONE);
                holder.ll_health_icon_tzj.setVisibility(View.GONE);
                holder.ll_health_icon_xyj.setVisibility(View.GONE);
                holder.ll_health_icon_twj.setVisibility(View.GONE);
            } else if (num + num2 <= position && position < num + num2 + num3) {
                holder.im_title.setBackgroundResource(R.drawable.health_icon_xyj); //标题图标
                holder.tv_name.setText(healthBean.getResults().getBloodList().get(position - num - num2).getDeviceName());  //设备名称 ( 昵称 )

                holder.ll_health_icon_mtg.setVisibility(View.GONE);
                holder.ll_health_icon_tzj.setVisibility(View.GONE);
                holder.ll_health_icon_xyj.setVisibility(View.GONE);
                holder.ll_health_icon_twj.setVisibility(View.GONE);
            } else if (num + num2 + num3 <= position) {
                holder.im_title.setBackgroundResource(R.drawable.health_icon_twj); //标题图标
                holder.tv_name.setText(healthBean.getResults().getTempList().get(position - num - num2 - num3).getDeviceName());  //设备名称 ( 昵称 )

                holder.ll_health_icon_mtg.setVisibility(View.GONE);
                holder.ll_health_icon_tzj.setVisibility(View.GONE);
                holder.ll_health_icon_xyj.setVisibility(View.GONE);
                holder.ll_health_icon_twj.setVisibility(View.GONE);
            }
        }

        // The listener is recreated on each bind and captures this bind's position and holder. It
        // saves the row's state in fields before the fetch, because dialogShow's callbacks read
        // those fields later. A second click before a response arrives overwrites them.
        holder.rl_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // coordinate is the index inside the row's own list and coordinate2 the adapter
                // position. For a toilet row they are the same.
                if (position < num) {
                    deviceId = healthBean.getResults().getToiletList().get(position).getDeviceId();
                    // This is the label text as shown, so it may be the shortened name.
                    userName = holder.tv_user_name.getText().toString();
                    coordinate = position;  //当前item的位置，更新item用
                    coordinate2 = position;  //当前item的位置，更新item用
                    // Toilet rows fetch their user list through getUser. The other three kinds use
                    // getUser2.
                    getUser(holder.tv_user_name, holder.ll_health_icon_mtg, holder.im_arrow, holder.tv_time);
                } else if (num <= position && position < num + num2) {
                    // Offsets match those in onBindViewHolder. With num=2, position 2 is body-fat
                    // index 0.
                    deviceId = healthBean.getResults().getBodyFatList().get(position - num).getDeviceId();
                    userName = holder.tv_user_name.getText().toString();
                    coordinate = position - num;  //当前item的位置，更新item用
                    coordinate2 = position;  //当前item的位置，更新item用
                    getUser2(holder.tv_user_name, holder.ll_health_icon_tzj, holder.im_arrow, holder.tv_time);
                } else if (num + num2 <= position && position < num + num2 + num3) {
                    deviceId = healthBean.getResults().getBloodList().get(position - num - num2).getDeviceId();
                    userName = holder.tv_user_name.getText().toString();
                    coordinate = position - num - num2;  //当前item的位置，更新item用
                    coordinate2 = position;  //当前item的位置，更新item用
                    getUser2(holder.tv_user_name, holder.ll_health_icon_xyj, holder.im_arrow, holder.tv_time);
                } else if (num + num2 + num3 <= position) {
                    deviceId = healthBean.getResults().getTempList().get(position - num - num2 - num3).getDeviceId();
                    userName = holder.tv_user_name.getText().toString();
                    coordinate = position - num - num2 - num3;  //当前item的位置，更新item用
                    coordinate2 = position;  //当前item的位置，更新item用
                    getUser2(holder.tv_user_name, holder.ll_health_icon_twj, holder.im_arrow, holder.tv_time);
                }
            }
        });

        // Each of the four metric cards indexes the toilet list with the raw position, which
        // points to a toilet record only when position < num.
        holder.cv_healthPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String subTypeId;
                String url;
                // The URL holds the server base address, a model folder, the device id, the
                // account user id, the session id, an empty devType and the UTF-8 encoded device
                // name. The first model adds num=0 for this card, the second model also adds
                // num=0, and the third case adds no num.
                if (healthBean.getResults().getToiletList().get(position).getDeviceId().contains("ToiletCH2483")) {
                    subTypeId = "CH2483";
                    url = Common.IPAddress + "ca/cn/0700/CH2483/index.html?deviceId=" + healthBean.getResults().getToiletList().get(position).getDeviceId() + "&usrId=" + AccountInfo.getInstance()
                            .getUsrId() + "&" + AccountInfo.getInstance().getSessionId() + "&devType=" + "&deviceName=" + Util.toUtf8String(healthBean.getResults().getToiletList().get(position).getDeviceName()) + "&num=" + "0";
                } else if (healthBean.getResults().getToiletList().get(position).getDeviceId().contains("ToiletCH2385")) {
                    subTypeId = "CH2385";
                    url = Common.IPAddress + "ca/cn/0700/CH2385/index.html?deviceId=" + healthBean.getResults().getToiletList().get(position).getDeviceId() + "&usrId=" + AccountInfo.getInstance()
                            .getUsrId() + "&" + AccountInfo.getInstance().getSessionId() + "&devType=" + "&deviceName=" + Util.toUtf8String(healthBean.getResults().getToiletList().get(position).getDeviceName()) + "&num=" + "0";
                } else {
                    subTypeId = "PL40";
                    url = Common.IPAddress + "ca/cn/0700/PL40/index.html?deviceId=" + healthBean.getResults().getToiletList().get(position).getDeviceId() + "&usrId=" + AccountInfo.getInstance()
                            .getUsrId() + "&" + AccountInfo.getInstance().getSessionId() + "&devType=" + "&deviceName=" + Util.toUtf8String(healthBean.getResults().getToiletList().get(position).getDeviceName());
                }
                // The page URL and sub-type go to WebViewActivity as extras.
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("web_url", url);
                intent.putExtra("sub_type_id", subTypeId);
                mContext.startActivity(intent);
            }
        });

        // Oxygen card: only the first model adds a num, and it is 1.
        holder.cv_oxygenSpo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String subTypeId;
                String url;
                if (healthBean.getResults().getToiletList().get(position).getDeviceId().contains("ToiletCH2483")) {
                    subTypeId = "CH2483";
                    url = Common.IPAddress + "ca/cn/0700/CH2483/index.html?deviceId=" + healthBean.getResults().getToiletList().get(position).getDeviceId() + "&usrId=" + AccountInfo.getInstance()
                            .getUsrId() + "&" + AccountInfo.getInstance().getSessionId() + "&devType=" + "&deviceName=" + Util.toUtf8String(healthBean.getResults().getToiletList().get(position).getDeviceName()) + "&num=" + "1";
                } else if (healthBean.getResults().getToiletList().get(position).getDeviceId().contains("ToiletCH2385")) {
                    subTypeId = "CH2385";
                    url = Common.IPAddress + "ca/cn/0700/CH2385/index.html?deviceId=" + healthBean.getResults().getToiletList().get(position).getDeviceId() + "&usrId=" + AccountInfo.getInstance()
                            .getUsrId() + "&" + AccountInfo.getInstance().getSessionId() + "&devType=" + "&deviceName=" + Util.toUtf8String(healthBean.getResults().getToiletList().get(position).getDeviceName());
                } else {
                    subTypeId = "PL40";
                    url = Common.IPAddress + "ca/cn/0700/PL40/index.html?deviceId=" + healthBean.getResults().getToiletList().get(position).getDeviceId() + "&usrId=" + AccountInfo.getInstance()
                            .getUsrId() + "&" + AccountInfo.getInstance().getSessionId() + "&devType=" + "&deviceName=" + Util.toUtf8String(healthBean.getResults().getToiletList().get(position).getDeviceName());
                }
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("web_url", url);
                intent.putExtra("sub_type_id", subTypeId);
                mContext.startActivity(intent);
            }
        });

        // Heart-rate card: only the first model adds a num, and it is 2.
        holder.cv_heartRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String subTypeId;
                String url;
                if (healthBean.getResults().getToiletList().get(position).getDeviceId().contains("ToiletCH2483")) {
                    subTypeId = "CH2483";
                    url = Common.IPAddress + "ca/cn/0700/CH2483/index.html?deviceId=" + healthBean.getResults().getToiletList().get(position).getDeviceId() + "&usrId=" + AccountInfo.getInstance()
                            .getUsrId() + "&" + AccountInfo.getInstance().getSessionId() + "&devType=" + "&deviceName=" + Util.toUtf8String(healthBean.getResults().getToiletList().get(position).getDeviceName()) + "&num=" + "2";
                } else if (healthBean.getResults().getToiletList().get(position).getDeviceId().contains("ToiletCH2385")) {
                    subTypeId = "CH2385";
                    url = Common.IPAddress + "ca/cn/0700/CH2385/index.html?deviceId=" + healthBean.getResults().getToiletList().get(position).getDeviceId() + "&usrId=" + AccountInfo.getInstance()
                            .getUsrId() + "&" + AccountInfo.getInstance().getSessionId() + "&devType=" + "&deviceName=" + Util.toUtf8String(healthBean.getResults().getToiletList().get(position).getDeviceName());
                } else {
                    subTypeId = "PL40";
                    url = Common.IPAddress + "ca/cn/0700/PL40/index.html?deviceId=" + healthBean.getResults().getToiletList().get(position).getDeviceId() + "&usrId=" + AccountInfo.getInstance()
                            .getUsrId() + "&" + AccountInfo.getInstance().getSessionId() + "&devType=" + "&deviceName=" + Util.toUtf8String(healthBean.getResults().getToiletList().get(position).getDeviceName());
                }
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("web_url", url);
                intent.putExtra("sub_type_id", subTypeId);
                mContext.startActivity(intent);
            }
        });

        // Body-fat card: both the first and second models add num=3. The third case adds none.
        holder.cv_bfr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String subTypeId;
                String url;
                if (healthBean.getResults().getToiletList().get(position).getDeviceId().contains("ToiletCH2483")) {
                    subTypeId = "CH2483";
                    url = Common.IPAddress + "ca/cn/0700/CH2483/index.html?deviceId=" + healthBean.getResults().getToiletList().get(position).getDeviceId() + "&usrId=" + AccountInfo.getInstance()
                            .getUsrId() + "&" + AccountInfo.getInstance().getSessionId() + "&devType=" + "&deviceName=" + Util.toUtf8String(healthBean.getResults().getToiletList().get(position).getDeviceName()) + "&num=" + "3";
                } else if (healthBean.getResults().getToiletList().get(position).getDeviceId().contains("ToiletCH2385")) {
                    subTypeId = "CH2385";
                    url = Common.IPAddress + "ca/cn/0700/CH2385/index.html?deviceId=" + healthBean.getResults().getToiletList().get(position).getDeviceId() + "&usrId=" + AccountInfo.getInstance()
                            .getUsrId() + "&" + AccountInfo.getInstance().getSessionId() + "&devType=" + "&deviceName=" + Util.toUtf8String(healthBean.getResults().getToiletList().get(position).getDeviceName()) + "&num=" + "3";
                } else {
                    subTypeId = "PL40";
                    url = Common.IPAddress + "ca/cn/0700/PL40/index.html?deviceId=" + healthBean.getResults().getToiletList().get(position).getDeviceId() + "&usrId=" + AccountInfo.getInstance()
                            .getUsrId() + "&" + AccountInfo.getInstance().getSessionId() + "&devType=" + "&deviceName=" + Util.toUtf8String(healthBean.getResults().getToiletList().get(position).getDeviceName());
                }
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("web_url", url);
                intent.putExtra("sub_type_id", subTypeId);
                mContext.startActivity(intent);
            }
        });


        // Each association card opens a fixed sub-type page under a per-kind folder. It uses the
        // same position offsets as binding, so it points to the right record only on rows of its
        // own kind.
        holder.ll_health_icon_tzj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String subTypeId1 = "EW-FA28";
                // Built the same way as the metric-card URLs, but without a num parameter.
                String url = Common.IPAddress + "ca/cn/1700/" + subTypeId1 + "/index.html?deviceId=" + healthBean.getResults().getBodyFatList().get(position - num).getDeviceId() + "&usrId=" + AccountInfo.getInstance()
                        .getUsrId() + "&" + AccountInfo.getInstance().getSessionId() + "&devType=" + "&deviceName=" + Util.toUtf8String(healthBean.getResults().getBodyFatList().get(position - num).getDeviceName());
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("web_url", url);
                intent.putExtra("sub_type_id", subTypeId1);
                mContext.startActivity(intent);
            }
        });

        // Blood association card: sub-type page under its own folder, index position - num - num2.
        holder.ll_health_icon_xyj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String subTypeId1 = "EW-BU57";
                String url = Common.IPAddress + "ca/cn/1720/" + subTypeId1 + "/index.html?deviceId=" + healthBean.getResults().getBloodList().get(position - num - num2).getDeviceId() + "&usrId=" + AccountInfo.getInstance()
                        .getUsrId() + "&" + AccountInfo.getInstance().getSessionId() + "&devType=" + "&deviceName=" + Util.toUtf8String(healthBean.getResults().getBloodList().get(position - num - num2).getDeviceName());
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("web_url", url);
                intent.putExtra("sub_type_id", subTypeId1);
                mContext.startActivity(intent);
            }
        });

        // Thermometer association card: index position - num - num2 - num3.
        holder.ll_health_icon_twj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String subTypeId1 = "EW-TA53";
                String url = Common.IPAddress + "ca/cn/1710/" + subTypeId1 + "/index.html?deviceId=" + healthBean.getResults().getTempList().get(position - num - num2 - num3).getDeviceId() + "&usrId=" + AccountInfo.getInstance()
                        .getUsrId() + "&" + AccountInfo.getInstance().getSessionId() + "&devType=" + "&deviceName=" + Util.toUtf8String(healthBean.getResults().getTempList().get(position - num - num2 - num3).getDeviceName());
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("web_url", url);
                intent.putExtra("sub_type_id", subTypeId1);
                mContext.startActivity(intent);
            }
        });
    }


    /**
     * Besides returning the total, this refreshes num to num4, which onBindViewHolder depends on.
     * getResults() must not be null.
     */
    @Override
    public int getItemCount() {
        // A null list leaves its count at the earlier value, which is 0 until a non-null list has
        // been seen.
        if (healthBean.getResults().getToiletList() != null) {
            num = healthBean.getResults().getToiletList().size();
        }

        if (healthBean.getResults().getBodyFatList() != null) {
            num2 = healthBean.getResults().getBodyFatList().size();
        }

        if (healthBean.getResults().getBloodList() != null) {
            num3 = healthBean.getResults().getBloodList().size();
        }

        if (healthBean.getResults().getTempList() != null) {
            num4 = healthBean.getResults().getTempList().size();
        }

        // For example, 2 toilet + 1 body fat + 3 blood + 1 temperature gives 7 rows.
        return num + num2 + num3 + num4;
    }

    /**
     * Replaces any earlier listener.
     */
    public void setOnItemClickListener(OnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }

    /**
     * Looks up every view of item_health_list once per inflated view. The same holder serves all
     * four device kinds.
     */
    class viewHolder extends RecyclerView.ViewHolder {

        /**
         * Some fields belong to one device kind only, for example the weight fields to body fat
         * and the pressure fields to blood.
         */
        TextView tv_name, tv_user_name, tv_time, tv_BFR, tv_healthPoint, tv_heartRate, tv_oxygenSpo, tv_usrWeight, tv_usrBFA,
                tv_usrBMI, tv_highPressure, tv_lowPressure, tv_pulseCount, tv_bodyTemp, tv_twj, tv_xyj, tv_tzc, tv_xy, tv_xd, tv_nj, tv_tz;

        ImageView im_title, im_arrow;

        //bfr测量   healthPoint健康点数   heartRate心率  oxygenSpo血氧
        CardView cv_bfr, cv_healthPoint, cv_heartRate, cv_oxygenSpo;

        LinearLayout ll_health_icon_mtg;
        /**
         * The three association sections are CardView, so their ids must be CardView in the layout
         * or the casts throw ClassCastException.
         */
        CardView ll_health_icon_tzj, ll_health_icon_xyj, ll_health_icon_twj;

        /**
         * Status icons are plain View because only setBackgroundResource is called on them.
         */
        View im_twj, im_xyj, im_tzc, im_xy, im_xd, im_nj, im_tz;

        RelativeLayout rl_name;

        public viewHolder(View view) {
            super(view);

            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);

            tv_time = (TextView) view.findViewById(R.id.tv_time);

            tv_BFR = (TextView) view.findViewById(R.id.tv_BFR);
            tv_healthPoint = (TextView) view.findViewById(R.id.tv_healthPoint);
            tv_heartRate = (TextView) view.findViewById(R.id.tv_heartRate);
            tv_oxygenSpo = (TextView) view.findViewById(R.id.tv_oxygenSpo);
            tv_xy = (TextView) view.findViewById(R.id.tv_xy);
            tv_xd = (TextView) view.findViewById(R.id.tv_xd);
            tv_nj = (TextView) view.findViewById(R.id.tv_nj);
            tv_tz = (TextView) view.findViewById(R.id.tv_tz);

            tv_usrWeight = (TextView) view.findViewById(R.id.tv_usrWeight);
            tv_usrBFA = (TextView) view.findViewById(R.id.tv_usrBFA);
            tv_usrBMI = (TextView) view.findViewById(R.id.tv_usrBMI);
            tv_tzc = (TextView) view.findViewById(R.id.tv_tzc);

            tv_highPressure = (TextView) view.findViewById(R.id.tv_highPressure);
            tv_lowPressure = (TextView) view.findViewById(R.id.tv_lowPressure);
            tv_pulseCount = (TextView) view.findViewById(R.id.tv_pulseCount);
            tv_xyj = (TextView) view.findViewById(R.id.tv_xyj);

            tv_bodyTemp = (TextView) view.findViewById(R.id.tv_bodyTemp);
            tv_twj = (TextView) view.findViewById(R.id.tv_twj);

            im_title = (ImageView) view.findViewById(R.id.im_title);
            im_twj = view.findViewById(R.id.im_twj);
            im_xyj = view.findViewById(R.id.im_xyj);
            im_tzc = view.findViewById(R.id.im_tzc);
            im_xy = view.findViewById(R.id.im_xy);
            im_xd = view.findViewById(R.id.im_xd);
            im_nj = view.findViewById(R.id.im_nj);
            im_tz = view.findViewById(R.id.im_tz);

            im_arrow = (ImageView) view.findViewById(R.id.im_arrow);

            cv_bfr = (CardView) view.findViewById(R.id.cv_bfr);
            cv_healthPoint = (CardView) view.findViewById(R.id.cv_healthPoint);
            cv_heartRate = (CardView) view.findViewById(R.id.cv_heartRate);
            cv_oxygenSpo = (CardView) view.findViewById(R.id.cv_oxygenSpo);

            ll_health_icon_mtg = (LinearLayout) view.findViewById(R.id.ll_health_icon_mtg);
            ll_health_icon_tzj = (CardView) view.findViewById(R.id.ll_health_icon_tzj);
            ll_health_icon_xyj = (CardView) view.findViewById(R.id.ll_health_icon_xyj);
            ll_health_icon_twj = (CardView) view.findViewById(R.id.ll_health_icon_twj);

            rl_name = (RelativeLayout) view.findViewById(R.id.rl_name);
        }

    }

    /**
     * Receives the clicked view and its adapter position.
     */
    public interface OnItemViewClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Requests the users that can be linked to the toilet in the deviceId field, which the caller
     * sets first. The user label is disabled to block repeated taps and re-enabled only on a
     * successful, non-empty reply.
     */
    private void getUser(final TextView tv_user_name, final View view, final ImageView im_arrow, final TextView tv_time) {
        tv_user_name.setEnabled(false);

        NetRequestMgr instance = NetRequestMgr.getInstance(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        map.put("deviceId", deviceId);

        instance.sendRequest(Common.MSG_TYPE.MSG_THGET_OILET_USER_LIST, map, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE msgType, String result) {
                Gson gson = new Gson();
                // An empty result, a different message type or a failure (whose handler is empty)
                // leaves the label disabled and shows no popup.
                if (!TextUtils.isEmpty(result) && msgType == Common.MSG_TYPE.MSG_THGET_OILET_USER_LIST) {
                    tv_user_name.setEnabled(true);
                    healthClosestoolBean = gson.fromJson(result, HealthClosestoolBean.class);

                    //最后一个位置，添加“取消关联”
                    List<HealthClosestoolBean.ResultsBean.UserListBean> userList = healthClosestoolBean.getResults().getUserList();
                    // Adding at index size appends. The last entry is the "hide" choice, which
                    // dialogShow recognises by position.
                    userList.add(healthClosestoolBean.getResults().getUserList().size(), new HealthClosestoolBean.ResultsBean.UserListBean("不显示", "不显示"));
                    healthClosestoolBean.getResults().setUserList(userList);

                    //oilet = 0, 显示
                    dialogShow(tv_user_name, view, 0, im_arrow, tv_time);
                }
            }

            // Does nothing on failure.
            @Override
            public void onResponseFail(Common.MSG_TYPE msgType, int resultCode) {

            }
        }, true);
    }

    /**
     * Same flow as getUser, but for the other three device kinds. It uses the bluetooth user-list
     * request, drops users without a virtual name and opens the popup with type 1.
     */
    private void getUser2(final TextView tv_user_name, final View view, final ImageView im_arrow, final TextView tv_time) {
        tv_user_name.setEnabled(false);

        NetRequestMgr instance = NetRequestMgr.getInstance(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        map.put("deviceId", deviceId);

        instance.sendRequest(Common.MSG_TYPE.MSG_GET_BLUETOOTH_USER_LIST, map, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE msgType, String result) {
                Gson gson = new Gson();
                if (!TextUtils.isEmpty(result) && msgType == Common.MSG_TYPE.MSG_GET_BLUETOOTH_USER_LIST) {
                    tv_user_name.setEnabled(true);
                    healthClosestoolBean = gson.fromJson(result, HealthClosestoolBean.class);

                    //最后一个位置，添加“取消关联”
                    List<HealthClosestoolBean.ResultsBean.UserListBean> userList = healthClosestoolBean.getResults().getUserList();
                    // Appends the "hide" sentinel as the last entry, as in getUser.
                    userList.add(healthClosestoolBean.getResults().getUserList().size(), new HealthClosestoolBean.ResultsBean.UserListBean("不显示", "不显示"));
                    healthClosestoolBean.getResults().setUserList(userList);

                    // After remove(i), i is decremented so the element that shifted into slot i is
                    // checked too. For example, [A, x, y, B], where x and y lack virtual names,
                    // loses both x and y without skipping y.
                    for (int i = 0; i < healthClosestoolBean.getResults().getUserList().size(); i++) {
                        if (healthClosestoolBean.getResults().getUserList().get(i).getVirtualName() == null) { //关联用户名
                            healthClosestoolBean.getResults().getUserList().remove(i);
                            i--;
                        }
                    }

                    //oilet = 1，bluetooth
                    dialogShow(tv_user_name, view, 1, im_arrow, tv_time);
                }
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE msgType, int resultCode) {

            }
        }, true);
    }


    /**
     * Builds a new popup on each call. type 0 sends toilet-style link fields (userId, userType)
     * and 1 sends virtual-user fields (virtualId, type). The views passed in are updated when a
     * choice is made.
     */
    public void dialogShow(final TextView textView, final View iconView, final int type, final ImageView anchorView, final TextView tv_time) {

        mPopupWindow = new PopupWindow(mContext);
        View v = LayoutInflater.from(mContext).inflate(R.layout.popup_health, null);
        mPopupWindow.setContentView(v);

        recyclerView = (RecyclerView) mPopupWindow.getContentView().findViewById(R.id.recyclerView);
        // The adapter receives the current user list, the type and the label text saved at click
        // time.
        healthNameAdapter = new HealthNameAdapter(healthClosestoolBean.getResults().getUserList(), mContext,type, userName);
        recyclerView.setAdapter(healthNameAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        //设置尺寸

        mPopupWindow.setWidth(200);
        // PopupWindow sizes are in pixels: 200 wide and 230 high.
        mPopupWindow.setHeight(230);

        // Setting a background drawable together with outside touchable lets taps outside close
        // the popup. Focusable lets it take key events such as back.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);

        // Shown below the arrow icon, shifted 150 px left and 20 px down.
        mPopupWindow.showAsDropDown(anchorView, -150, 20);//设置在anchor view 的x，y轴偏移量

        healthNameAdapter.setOnItemClickListener(new HealthNameAdapter.OnItemViewClickListener() {
            @Override
            public void onItemClick(View v, final int position) {
                // The last position is the "hide" sentinel, which hides the association section
                // and date and sets the sentinel text. Any other choice shows them again. This
                // happens before the request, so a failed request leaves the views changed.
                if (position == (healthClosestoolBean.getResults().getUserList().size() - 1)) {
                    iconView.setVisibility(View.GONE);
                    tv_time.setVisibility(View.GONE);
                    textView.setText("不显示");
                } else {
                    iconView.setVisibility(View.VISIBLE);
                    tv_time.setVisibility(View.VISIBLE);
                }

                // Every request carries the account user id and the device id saved at click time.
                NetRequestMgr instance = NetRequestMgr.getInstance(mContext);
                Map<String, Object> map = new HashMap<>();
                map.put("usrId", AccountInfo.getInstance().getUsrId());
                map.put("deviceId", deviceId);
                if (type == 0) {
                    // The sentinel sends 0 for both the id and the type, which unlinks.
                    if (position == (healthClosestoolBean.getResults().getUserList().size() - 1)) {
                        map.put("userId", 0);//Suid
                        map.put("userType", 0);
                    } else {
                        map.put("userId", healthClosestoolBean.getResults().getUserList().get(position).getUserId());//Suid
                        map.put("userType", healthClosestoolBean.getResults().getUserList().get(position).getUserType());
                    }
                } else {
                    if (position == (healthClosestoolBean.getResults().getUserList().size() - 1)) {
                        map.put("virtualId", 0);
                        map.put("type", 0);
                    } else {
                        map.put("virtualId", healthClosestoolBean.getResults().getUserList().get(position).getVirtualId());//virtualId
                        map.put("type", healthClosestoolBean.getResults().getUserList().get(position).getType());
                    }
                }

                // The reply carries the device's updated record in whichever list matches its
                // kind.
                instance.sendRequest(Common.MSG_TYPE.MSG_THGET_DEVICE_INFOS, map, new ResultListener() {
                    @Override
                    public void onResponseSuccess(Common.MSG_TYPE msgType, String result) {
                        Gson gson = new Gson();
                        boolean flag = false;

                        if (!TextUtils.isEmpty(result) && msgType == Common.MSG_TYPE.MSG_THGET_DEVICE_INFOS) {
                            // After a "hide" choice the reply is ignored, so the row keeps its old
                            // record and only the views changed above reflect it.
                            if (position != healthClosestoolBean.getResults().getUserList().size() - 1) {
                                healthBean2 = gson.fromJson(result, HealthBean.class);
                                if (healthBean2.getResults().getToiletList() != null) {
                                    // Each non-null list in the reply replaces the element at
                                    // coordinate in the same list of healthBean with the reply's
                                    // first element. Each such list must be non-empty.
                                    healthBean.getResults().getToiletList().set(coordinate, healthBean2.getResults().getToiletList().get(0)); //更新
                                    flag = true;
                                }
                                if (healthBean2.getResults().getBodyFatList() != null) {
                                    healthBean.getResults().getBodyFatList().set(coordinate, healthBean2.getResults().getBodyFatList().get(0)); //更新
                                    flag = true;
                                }
                                // Blood and temperature data reset flag, so it ends true only when
                                // toilet or body-fat data came back with no blood or temperature
                                // list.
                                if (healthBean2.getResults().getBloodList() != null) {
                                    healthBean.getResults().getBloodList().set(coordinate, healthBean2.getResults().getBloodList().get(0)); //更新
                                    flag = false;
                                }
                                if (healthBean2.getResults().getTempList() != null) {
                                    healthBean.getResults().getTempList().set(coordinate, healthBean2.getResults().getTempList().get(0)); //更新
                                    flag = false;
                                }

                                // Rebinds the clicked row by its adapter position, so the new
                                // record is shown at once.
                                notifyItemChanged(coordinate2);

                                // The alert needs three things: alertBFR set in the reply, at
                                // least one toilet with a linked user name and at least one
                                // body-fat scale with a linked virtual user anywhere in the list.
                                if (healthBean2.getResults().getAlertBFR() == 1) {
                                    boolean toiletLinked = false, bodyFatLinked = false;
                                    // The toilet list is dereferenced without a null check here.
                                    // The body-fat loop checks for null in its condition.
                                    for (int i = 0; i < healthBean.getResults().getToiletList().size(); i++) {
                                        if (healthBean.getResults().getToiletList().get(i).getUserName() != null) {
                                            toiletLinked = true;
                                        }
                                    }
                                    for (int i = 0; healthBean.getResults().getBodyFatList() != null && i < healthBean.getResults().getBodyFatList().size(); i++) {
                                        if (healthBean.getResults().getBodyFatList().get(i).getVirtualName() != null) {
                                            bodyFatLinked = true;
                                        }
                                    }
                                    // flag restricts the alert to replies that updated toilet or
                                    // body-fat data.
                                    if (toiletLinked && bodyFatLinked) {
                                        if (flag) {
                                            dialog = new Dialog(mContext);

                                            View view = LayoutInflater.from(mContext).inflate(R.layout.drier_dialog_health, null);
                                            // The styled dialog replaces the one created just
                                            // above and uses a view inflated without a parent.
                                            dialog = new Dialog(mContext, R.style.DialogStyle);
                                            dialog.setContentView(view);
                                            // Not cancelable, so the back key does not close it.
                                            // Only the OK button does.
                                            dialog.setCancelable(false);

                                            TextView btn_ok = (TextView) view.findViewById(R.id.next_btn);
                                            btn_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Dismisses the dialog, then reports alertBFR 0 for
                                                    // the account. Both response handlers are empty.
                                                    dialog.dismiss();

                                                    NetRequestMgr instance = NetRequestMgr.getInstance(mContext);
                                                    Map<String, Object> map = new HashMap<>();
                                                    map.put("usrId", AccountInfo.getInstance().getUsrId());
                                                    map.put("alertBFR", 0);
                                                    instance.sendRequest(Common.MSG_TYPE.MSG_THSETALERTSTATUS, map, new ResultListener() {
                                                        @Override
                                                        public void onResponseSuccess(Common.MSG_TYPE msgType, String result) {

                                                        }

                                                        @Override
                                                        public void onResponseFail(Common.MSG_TYPE msgType, int resultCode) {
                                                        }
                                                    }, true);

                                                }
                                            });
                                            // Shown once per qualifying reply.
                                            dialog.show();
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onResponseFail(Common.MSG_TYPE msgType, int resultCode) {

                    }
                }, true);

                // Dismissed right after sending, without waiting for the reply. The reply handler
                // still uses the captured position, type and views.
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Formats milliseconds since the epoch as a year-month-day date with the characters from the
     * pattern, in the default time zone. A new formatter per call avoids sharing SimpleDateFormat,
     * which is not thread-safe.
     */
    public static String timeStampDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(new Date(time));
    }

    public double oneBitOfDouble(double d) {
        // Math.round returns the nearest long of d × 10, and dividing by 10.0 gives one decimal.
        // For example, 23.46 becomes 234.6, then 235, then 23.5.
        return Math.round(d * 10) / 10.0;
    }

    /**
     * Names longer than 6 characters become their first 5 plus an ellipsis, so "ABCDEFG" becomes
     * "ABCDE…". A 6-character name is kept. Null or empty is returned unchanged. Length counts
     * UTF-16 units.
     */
    public String setName(final String name) {
        String newName = name;
        if (!TextUtils.isEmpty(name)) {
            if (name.length() > 6) {
                newName = name.substring(0, 5) + "…";
            }
        }
        return newName;
    }

    /**
     * Like setName but one character shorter: names longer than 5 keep their first 4 plus an
     * ellipsis, so "ABCDEF" becomes "ABCD…".
     */
    public String setName2(final String name) {
        String newName = name;
        if (!TextUtils.isEmpty(name)) {
            if (name.length() > 5) {
                newName = name.substring(0, 4) + "…";
            }
        }
        return newName;
    }
}

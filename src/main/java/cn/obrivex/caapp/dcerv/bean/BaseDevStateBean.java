package cn.obrivex.caapp.dcerv.bean;

/**
 * Holds six timer slots, each with a status, a setting, a mode, an airflow, an hour, a minute and
 * a weekday, all as plain ints. Unset fields start at 0xFF (255), but hour and minute start at
 * 0x7F (127). Because the fields are ints these values are 255 and 127, never -1. The slot
 * comments count 时控器 0 to 5 while the names and keys count 1 to 6, so 时控器 0 is slot 1.
 */
public class BaseDevStateBean {

    // 无设定内容数值
    private static int SETTING_SKIP_VALUE	= 0xFF;
    // 无设定内容数值
    private static int SETTING_SKIP_VALUE_0x7F	= 0x7F;
    // 时控器 0
    public static final String TIMER_STATUS1= "tSta1";
    /**
     * Each key string equals the name of the field it describes, so TIMER_SET1 is "tSet1" for
     * field tSet1. If you rename a field or a key, rename the other to match.
     */
    public static final String TIMER_SET1 	= "tSet1";
    /**
     * Mode and airflow use the short key forms "tM1" and "tWind1". Unlike the other timer fields,
     * tM and tWind are private, so subclasses can reach them only through the getters and setters.
     */
    public static final String TIMER_MODE1 	= "tM1";
    public static final String TIMER_WIND1 	= "tWind1";
    /**
     * Hour and minute are the only timer fields whose unset value is 0x7F (127) rather than 0xFF
     * (255).
     */
    public static final String TIMER_HOUR1 	= "tH1";
    public static final String TIMER_MIN1	= "tMin1";
    /**
     * The weekday key "tWeek1" uses the field name, not the word "Weekday" that appears in the
     * accessor names.
     */
    public static final String TIMER_WEEKDAY1= "tWeek1";

    // 时控器 1
    public static final String TIMER_STATUS2= "tSta2";
    /**
     * Slot 2 keys follow the same pattern. The key for slot n always ends in the digit n, from 1
     * to 6.
     */
    public static final String TIMER_SET2 	= "tSet2";
    public static final String TIMER_MODE2 	= "tM2";
    public static final String TIMER_WIND2 	= "tWind2";
    public static final String TIMER_HOUR2 	= "tH2";
    public static final String TIMER_MIN2 	= "tMin2";
    public static final String TIMER_WEEKDAY2= "tWeek2";

    // 时控器 2
    public static final String TIMER_STATUS3= "tSta3";
    public static final String TIMER_SET3 	= "tSet3";
    public static final String TIMER_MODE3 	= "tM3";
    public static final String TIMER_WIND3 	= "tWind3";
    public static final String TIMER_HOUR3 	= "tH3";
    public static final String TIMER_MIN3 	= "tMin3";
    public static final String TIMER_WEEKDAY3= "tWeek3";

    // 时控器 3
    public static final String TIMER_STATUS4= "tSta4";
    public static final String TIMER_SET4 	= "tSet4";
    public static final String TIMER_MODE4 	= "tM4";
    public static final String TIMER_WIND4 	= "tWind4";
    public static final String TIMER_HOUR4 	= "tH4";
    public static final String TIMER_MIN4 	= "tMin4";
    public static final String TIMER_WEEKDAY4= "tWeek4";

    // 时控器 4
    public static final String TIMER_STATUS5= "tSta5";
    public static final String TIMER_SET5 	= "tSet5";
    public static final String TIMER_MODE5 	= "tM5";
    public static final String TIMER_WIND5 	= "tWind5";
    public static final String TIMER_HOUR5 	= "tH5";
    public static final String TIMER_MIN5 	= "tMin5";
    public static final String TIMER_WEEKDAY5= "tWeek5";

    // 时控器 5
    public static final String TIMER_STATUS6= "tSta6";
    public static final String TIMER_SET6 	= "tSet6";
    public static final String TIMER_MODE6 	= "tM6";
    public static final String TIMER_WIND6 	= "tWind6";
    public static final String TIMER_HOUR6 	= "tH6";
    public static final String TIMER_MIN6 	= "tMin6";
    public static final String TIMER_WEEKDAY6= "tWeek6";

    // 时控器属性
    // 定时设定当前状态
    protected int tSta1 = SETTING_SKIP_VALUE;
    // 定时设定内容
    protected int tSet1 = SETTING_SKIP_VALUE;
    // 运行模式
    private int tM1 = SETTING_SKIP_VALUE;
    // 风量
    private int tWind1 = SETTING_SKIP_VALUE;
    // 定时时刻:时
    protected int tH1 = SETTING_SKIP_VALUE_0x7F;
    // 定时时刻:分
    protected int tMin1 = SETTING_SKIP_VALUE_0x7F;
    // 定时时刻:星期
    protected int tWeek1 = SETTING_SKIP_VALUE;

    // 定时设定当前状态
    protected int tSta2 = SETTING_SKIP_VALUE;
    // 定时设定内容
    protected int tSet2 = SETTING_SKIP_VALUE;
    // 运行模式
    private int tM2 = SETTING_SKIP_VALUE;
    // 风量
    private int tWind2 = SETTING_SKIP_VALUE;
    // 定时时刻:时
    protected int tH2 = SETTING_SKIP_VALUE_0x7F;
    // 定时时刻:分
    protected int tMin2 = SETTING_SKIP_VALUE_0x7F;
    // 定时时刻:星期
    protected int tWeek2 = SETTING_SKIP_VALUE;

    // 定时设定当前状态
    protected int tSta3 = SETTING_SKIP_VALUE;
    // 定时设定内容
    protected int tSet3 = SETTING_SKIP_VALUE;
    // 运行模式
    private int tM3 = SETTING_SKIP_VALUE;
    // 风量
    private int tWind3 = SETTING_SKIP_VALUE;
    // 定时时刻:时
    protected int tH3 = SETTING_SKIP_VALUE_0x7F;
    // 定时时刻:分
    protected int tMin3 = SETTING_SKIP_VALUE_0x7F;
    // 定时时刻:星期
    protected int tWeek3 = SETTING_SKIP_VALUE;

    // 定时设定当前状态
    protected int tSta4 = SETTING_SKIP_VALUE;
    // 定时设定内容
    protected int tSet4 = SETTING_SKIP_VALUE;
    // 运行模式
    private int tM4 = SETTING_SKIP_VALUE;
    // 风量
    private int tWind4 = SETTING_SKIP_VALUE;
    // 定时时刻:时
    protected int tH4 = SETTING_SKIP_VALUE_0x7F;
    // 定时时刻:分
    protected int tMin4 = SETTING_SKIP_VALUE_0x7F;
    // 定时时刻:星期
    protected int tWeek4 = SETTING_SKIP_VALUE;

    // 定时设定当前状态
    protected int tSta5 = SETTING_SKIP_VALUE;
    // 定时设定内容
    protected int tSet5 = SETTING_SKIP_VALUE;
    // 运行模式
    private int tM5 = SETTING_SKIP_VALUE;
    // 风量
    private int tWind5 = SETTING_SKIP_VALUE;
    // 定时时刻:时
    protected int tH5 = SETTING_SKIP_VALUE_0x7F;
    // 定时时刻:分
    protected int tMin5 = SETTING_SKIP_VALUE_0x7F;
    // 定时时刻:星期
    protected int tWeek5 = SETTING_SKIP_VALUE;

    // 定时设定当前状态
    protected int tSta6 = SETTING_SKIP_VALUE;
    // 定时设定内容
    protected int tSet6 = SETTING_SKIP_VALUE;
    // 运行模式
    private int tM6 = SETTING_SKIP_VALUE;
    // 风量
    private int tWind6 = SETTING_SKIP_VALUE;
    // 定时时刻:时
    protected int tH6 = SETTING_SKIP_VALUE_0x7F;
    // 定时时刻:分
    protected int tMin6 = SETTING_SKIP_VALUE_0x7F;
    // 定时时刻:星期
    protected int tWeek6 = SETTING_SKIP_VALUE;

    /**
     * 获取 Timer1 状态
     * 
     * @return
     */
    public int getTimerStatus1() {
        // Returns 0xFF (255) until a status has been set for this slot.
        return tSta1;
    }

    /**
     * 设置 Timer1 状态
     * 
     * @param tSta1
     */
    public void setTimerStatus1(int tSta1) {
        // Stores any int without a range check. Passing 0xFF puts the status back to its unset
        // value.
        this.tSta1 = tSta1;
    }

    /**
     * 获取 Timer1 设定
     * 
     * @return
     */
    public int getTimerSet1() {
        // Returns 0xFF (255) until a setting has been stored.
        return tSet1;
    }

    /**
     * 设置 Timer1 设定
     * 
     * @param tSet1
     */
    public void setTimerSet1(int tSet1) {
        // There is no range check. 0xFF restores the unset value.
        this.tSet1 = tSet1;
    }

    /**
     * 获取 Timer1 时
     * 
     * @return
     */
    public int getTimerHour1() {
        // Starts at 0x7F (127), not 0xFF, so an unset check on the hour must compare with 127.
        return tH1;
    }

    /**
     * 设置 Timer1 时
     * 
     * @param tH1
     */
    public void setTimerHour1(int tH1) {
        // Accepts any int. 0x7F restores the unset hour, while 0xFF is stored as an ordinary value
        // of 255.
        this.tH1 = tH1;
    }

    /**
     * 获取 Timer1 分
     * 
     * @return
     */
    public int getTimerMin1() {
        // Starts at 0x7F (127), like the hour.
        return tMin1;
    }

    /**
     * 设置 Timer1 分
     * 
     * @param tMin1
     */
    public void setTimerMin1(int tMin1) {
        // There is no range check. 0x7F restores the unset minute.
        this.tMin1 = tMin1;
    }

    /**
     * 获取 Timer1 星期
     * 
     * @return
     */
    public int getTimerWeekday1() {
        // Starts at 0xFF (255), like status and setting, not 0x7F.
        return tWeek1;
    }

    /**
     * 设置 Timer1 星期
     * 
     * @param tWeek1
     */
    public void setTimerWeekday1(int tWeek1) {
        this.tWeek1 = tWeek1;
    }

    /**
     * 获取 Timer2 状态
     * 
     * @return
     */
    public int getTimerStatus2() {
        // Each slot has its own fields, so setting slot 2 never changes slot 1 or any other slot.
        return tSta2;
    }

    /**
     * 设置 Timer2 状态
     * 
     * @param tSta2
     */
    public void setTimerStatus2(int tSta2) {
        this.tSta2 = tSta2;
    }

    /**
     * 获取 Timer2 设定
     * 
     * @return
     */
    public int getTimerSet2() {
        return tSet2;
    }

    /**
     * 设置 Timer2 设定
     * 
     * @param tSet2
     */
    public void setTimerSet2(int tSet2) {
        this.tSet2 = tSet2;
    }

    /**
     * 获取 Timer2 时
     * 
     * @return
     */
    public int getTimerHour2() {
        // Has the same 0x7F (127) unset value as slot 1's hour.
        return tH2;
    }

    /**
     * 设置 Timer2 时
     * 
     * @param tH2
     */
    public void setTimerHour2(int tH2) {
        this.tH2 = tH2;
    }

    /**
     * 获取 Timer2 分
     * 
     * @return
     */
    public int getTimerMin2() {
        // Has the same 0x7F (127) unset value as slot 1's minute.
        return tMin2;
    }

    /**
     * 设置 Timer2 分
     * 
     * @param tMin2
     */
    public void setTimerMin2(int tMin2) {
        this.tMin2 = tMin2;
    }

    /**
     * 获取 Timer2 星期
     * 
     * @return
     */
    public int getTimerWeekday2() {
        return tWeek2;
    }

    /**
     * 设置 Timer2 星期
     * 
     * @param tWeek2
     */
    public void setTimerWeekday2(int tWeek2) {
        this.tWeek2 = tWeek2;
    }

    /**
     * 获取 Timer3 状态
     * 
     * @return
     */
    public int getTimerStatus3() {
        return tSta3;
    }

    /**
     * 设置 Timer3 状态
     * 
     * @param tSta3
     */
    public void setTimerStatus3(int tSta3) {
        this.tSta3 = tSta3;
    }

    /**
     * 获取 Timer3 设定
     * 
     * @return
     */
    public int getTimerSet3() {
        return tSet3;
    }

    /**
     * 设置 Timer3 设定
     * 
     * @param tSet3
     */
    public void setTimerSet3(int tSet3) {
        this.tSet3 = tSet3;
    }

    /**
     * 获取 Timer3 时
     * 
     * @return
     */
    public int getTimerHour3() {
        // Returns 0x7F (127) until an hour is set for slot 3.
        return tH3;
    }

    /**
     * 设置 Timer3 时
     * 
     * @param tH3
     */
    public void setTimerHour3(int tH3) {
        this.tH3 = tH3;
    }

    /**
     * 获取 Timer3 分
     * 
     * @return
     */
    public int getTimerMin3() {
        return tMin3;
    }

    /**
     * 设置 Timer3 分
     * 
     * @param tMin3
     */
    public void setTimerMin3(int tMin3) {
        this.tMin3 = tMin3;
    }

    /**
     * 获取 Timer3 星期
     * 
     * @return
     */
    public int getTimerWeekday3() {
        return tWeek3;
    }

    /**
     * 设置 Timer3 星期
     * 
     * @param tWeek3
     */
    public void setTimerWeekday3(int tWeek3) {
        this.tWeek3 = tWeek3;
    }

    /**
     * 获取 Timer4 状态
     * 
     * @return
     */
    public int getTimerStatus4() {
        return tSta4;
    }

    /**
     * 设置 Timer4 状态
     * 
     * @param tSta4
     */
    public void setTimerStatus4(int tSta4) {
        this.tSta4 = tSta4;
    }

    /**
     * 获取 Timer4 设定
     * 
     * @return
     */
    public int getTimerSet4() {
        return tSet4;
    }

    /**
     * 设置 Timer4 设定
     * 
     * @param tSet4
     */
    public void setTimerSet4(int tSet4) {
        this.tSet4 = tSet4;
    }

    /**
     * 获取 Timer4 时
     * 
     * @return
     */
    public int getTimerHour4() {
        // Returns 0x7F (127) until an hour is set for slot 4.
        return tH4;
    }

    /**
     * 设置 Timer4 时
     * 
     * @param tH4
     */
    public void setTimerHour4(int tH4) {
        this.tH4 = tH4;
    }

    /**
     * 获取 Timer4 分
     * 
     * @return
     */
    public int getTimerMin4() {
        return tMin4;
    }

    /**
     * 设置 Timer4 分
     * 
     * @param tMin4
     */
    public void setTimerMin4(int tMin4) {
        this.tMin4 = tMin4;
    }

    /**
     * 获取 Timer4 星期
     * 
     * @return
     */
    public int getTimerWeekday4() {
        return tWeek4;
    }

    /**
     * 设置 Timer4 星期
     * 
     * @param tWeek4
     */
    public void setTimerWeekday4(int tWeek4) {
        this.tWeek4 = tWeek4;
    }

    /**
     * 获取 Timer5 状态
     * 
     * @return
     */
    public int getTimerStatus5() {
        return tSta5;
    }

    /**
     * 设置 Timer5 状态
     * 
     * @param tSta5
     */
    public void setTimerStatus5(int tSta5) {
        this.tSta5 = tSta5;
    }

    /**
     * 获取 Timer5 设定
     * 
     * @return
     */
    public int getTimerSet5() {
        return tSet5;
    }

    /**
     * 设置 Timer5 设定
     * 
     * @param tSet5
     */
    public void setTimerSet5(int tSet5) {
        this.tSet5 = tSet5;
    }

    /**
     * 获取 Timer5 时
     * 
     * @return
     */
    public int getTimerHour5() {
        // Returns 0x7F (127) until an hour is set for slot 5.
        return tH5;
    }

    /**
     * 设置 Timer5 时
     * 
     * @param tH5
     */
    public void setTimerHour5(int tH5) {
        this.tH5 = tH5;
    }

    /**
     * 获取 Timer5 分
     * 
     * @return
     */
    public int getTimerMin5() {
        return tMin5;
    }

    /**
     * 设置 Timer5 分
     * 
     * @param tMin5
     */
    public void setTimerMin5(int tMin5) {
        this.tMin5 = tMin5;
    }

    /**
     * 获取 Timer5 星期
     * 
     * @return
     */
    public int getTimerWeekday5() {
        return tWeek5;
    }

    /**
     * 设置 Timer5 星期
     * 
     * @param tWeek5
     */
    public void setTimerWeekday5(int tWeek5) {
        this.tWeek5 = tWeek5;
    }

    /**
     * 获取 Timer6 状态
     * 
     * @return
     */
    public int getTimerStatus6() {
        return tSta6;
    }

    /**
     * 设置 Timer6 状态
     * 
     * @param tSta6
     */
    public void setTimerStatus6(int tSta6) {
        this.tSta6 = tSta6;
    }

    /**
     * 获取 Timer6 设定
     * 
     * @return
     */
    public int getTimerSet6() {
        return tSet6;
    }

    /**
     * 设置 Timer6 设定
     * 
     * @param tSet6
     */
    public void setTimerSet6(int tSet6) {
        this.tSet6 = tSet6;
    }

    /**
     * 获取 Timer6 时
     * 
     * @return
     */
    public int getTimerHour6() {
        // Returns 0x7F (127) until an hour is set for slot 6.
        return tH6;
    }

    /**
     * 设置 Timer6 时
     * 
     * @param tH6
     */
    public void setTimerHour6(int tH6) {
        this.tH6 = tH6;
    }

    /**
     * 获取 Timer6 分
     * 
     * @return
     */
    public int getTimerMin6() {
        return tMin6;
    }

    /**
     * 设置 Timer6 分
     * 
     * @param tMin6
     */
    public void setTimerMin6(int tMin6) {
        this.tMin6 = tMin6;
    }

    /**
     * 获取 Timer6 星期
     * 
     * @return
     */
    public int getTimerWeekday6() {
        return tWeek6;
    }

    /**
     * 设置 Timer6 星期
     * 
     * @param tWeek6
     */
    public void setTimerWeekday6(int tWeek6) {
        this.tWeek6 = tWeek6;
    }


    /**
     * 获取 Timer1 模式
     * 
     * @return
     */
    public int getTimerMode1() {
        // The mode and airflow accessors for all six slots come after the other timer accessors.
        // Mode starts at 0xFF (255).
        return tM1;
    }

    /**
     * 设置 Timer1 模式
     * 
     * @param tM1
     */
    public void setTimerMode1(int tM1) {
        // There is no range check. This setter is the only way to change tM1, because the field is
        // private.
        this.tM1 = tM1;
    }

    /**
     * 获取 Timer1 风量
     * 
     * @return
     */
    public int getTimerWind1() {
        // Airflow starts at 0xFF (255) until set.
        return tWind1;
    }

    /**
     * 设置 Timer1 风量
     * 
     * @param tWind1
     */
    public void setTimerWind1(int tWind1) {
        // There is no range check. This setter is the only way to change tWind1, because the field
        // is private.
        this.tWind1 = tWind1;
    }

    /**
     * 获取 Timer2 模式
     * 
     * @return
     */
    public int getTimerMode2() {
        // Slot 2 mode starts at 0xFF (255), independent of slot 1.
        return tM2;
    }

    /**
     * 设置 Timer2 模式
     * 
     * @param tM2
     */
    public void setTimerMode2(int tM2) {
        this.tM2 = tM2;
    }

    /**
     * 获取 Timer2 风量
     * 
     * @return
     */
    public int getTimerWind2() {
        return tWind2;
    }

    /**
     * 设置 Timer2 风量
     * 
     * @param tWind2
     */
    public void setTimerWind2(int tWind2) {
        this.tWind2 = tWind2;
    }

    /**
     * 获取 Timer3 模式
     * 
     * @return
     */
    public int getTimerMode3() {
        return tM3;
    }

    /**
     * 设置 Timer3 模式
     * 
     * @param tM3
     */
    public void setTimerMode3(int tM3) {
        this.tM3 = tM3;
    }

    /**
     * 获取 Timer3 风量
     * 
     * @return
     */
    public int getTimerWind3() {
        return tWind3;
    }

    /**
     * 设置 Timer3 风量
     * 
     * @param tWind3
     */
    public void setTimerWind3(int tWind3) {
        this.tWind3 = tWind3;
    }

    /**
     * 获取 Timer4 模式
     * 
     * @return
     */
    public int getTimerMode4() {
        return tM4;
    }

    /**
     * 设置 Timer4 模式
     * 
     * @param tM4
     */
    public void setTimerMode4(int tM4) {
        this.tM4 = tM4;
    }

    /**
     * 获取 Timer4 风量
     * 
     * @return
     */
    public int getTimerWind4() {
        return tWind4;
    }

    /**
     * 设置 Timer4 风量
     * 
     * @param tWind4
     */
    public void setTimerWind4(int tWind4) {
        this.tWind4 = tWind4;
    }

    /**
     * 获取 Timer5 模式
     * 
     * @return
     */
    public int getTimerMode5() {
        return tM5;
    }

    /**
     * 设置 Timer5 模式
     * 
     * @param tM5
     */
    public void setTimerMode5(int tM5) {
        this.tM5 = tM5;
    }

    /**
     * 获取 Timer5 风量
     * 
     * @return
     */
    public int getTimerWind5() {
        return tWind5;
    }

    /**
     * 设置 Timer5 风量
     * 
     * @param tWind5
     */
    public void setTimerWind5(int tWind5) {
        this.tWind5 = tWind5;
    }

    /**
     * 获取 Timer6 模式
     * 
     * @return
     */
    public int getTimerMode6() {
        return tM6;
    }

    /**
     * 设置 Timer6 模式
     * 
     * @param tM6
     */
    public void setTimerMode6(int tM6) {
        this.tM6 = tM6;
    }

    /**
     * 获取 Timer6 风量
     * 
     * @return
     */
    public int getTimerWind6() {
        return tWind6;
    }

    /**
     * 设置 Timer6 风量
     * 
     * @param tWind6
     */
    public void setTimerWind6(int tWind6) {
        this.tWind6 = tWind6;
    }
}

/*
 * Turns device status codes into what the yuba screen shows: fault code strings, status circle
 * drawables, mode names, and the timer, wind direction and wind kind remembered for the current
 * mode. Every method is static and branches on a model string such as the one getYuBaType returns,
 * testing the RB20VD1 substring first and then the two 54B codes. A null or unmatched model skips
 * both branches and gets the method's fallback: null, 0, an empty name or TIME_SET_QUARTER. The
 * two wind lookups take no model and switch only on 54B mode codes, reading per-mode values from a
 * YuBaStateBean.Device.
 */
package cn.obrivex.caapp.yuba.manager;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.yuba.bean.YuBaStateBean;
import cn.obrivex.caapp.yuba.service.YubaGetStatusService;

public class YuBaControlManager {

	/**
	 * Model codes are matched with contains, not equals, so a longer type string that includes one
	 * of them selects that model's branch.
	 */
	public static final String TYPE_54BET1C = "54BET1C";
	public static final String TYPE_54BE1C = "54BE1C";
	public static final String TYPE_RB20VD1 = "RB20VD1";

	//=====54B   机组类型代码=====================//
	//运行模式
	public static final int RUNNING_MODE_54BET1C_SET_STANDBY = 0;	//待机
	/**
	 * Apart from RB20VD1_GET_STANDBY, which is 0 like the 54B standby code, the two families use
	 * separate ranges, 0 to 13 here and 32 to 42 for RB20VD1, and each method reads them only
	 * inside its model's branch.
	 */
	public static final int RUNNING_MODE_54BET1C_SET_GREENHOUSE_STRONG = 4;		//取暖 强
	public static final int RUNNING_MODE_54BET1C_SET_GREENHOUSE_WEAK = 5;	//取暖 弱
	public static final int RUNNING_MODE_54BET1C_SET_VENTILATION_STRONG = 6;    //换气     强
	public static final int RUNNING_MODE_54BET1C_SET_VENTILATION_WEAK = 7;    //换气     弱
	public static final int RUNNING_MODE_54BET1C_SET_COOL_DRYING = 8; //凉干燥
	public static final int RUNNING_MODE_54BET1C_SET_HEAT_DRYING = 10;  //热干燥
	public static final int RUNNING_MODE_54BET1C_SET_NANOE_X = 13;    //nanoe X灭菌

	public static final String RUNNING_MODE_NAME_STANDBY = "待机";
	public static final String RUNNING_MODE_NAME_GREENHOUSE = "取暖";
	public static final String RUNNING_MODE_NAME_VENTILATION = "换气";
	public static final String RUNNING_MODE_NAME_COOL_DRYING = "凉干燥";
	public static final String RUNNING_MODE_NAME_HEAT_DRYING = "热干燥";
	public static final String RUNNING_MODE_NAME_NANOE_X = "";


	//风力
	public static final int WIND_KIND_CONCENTRATED = 1;    //集中
	public static final int WIND_KIND_DIFFUSION = 2;    //扩散

	//风向
	public static final int WIND_DIRECTION_FIXED = 0;    //固定
	public static final int WIND_DIRECTION_AUTO = 6;    //自动

	//风力
	public static final int WIND_STRENGTH_STRONG = 1;   //强
	public static final int WIND_STRENGTH_WEAK = 2; //弱

	public static final String PARAMS_NAME_WIND_KIND_CONCENTRATED = "集中";
	public static final String PARAMS_NAME_WIND_KIND_DIFFUSION = "扩散";
	public static final String PARAMS_NAME_WIND_DIRECTION_FIXED = "固定";
	public static final String PARAMS_NAME_WIND_DIRECTION_AUTO = "自动";
	public static final String PARAMS_NAME_WIND_STRENGTH_STRONG = "强";
	public static final String PARAMS_NAME_WIND_STRENGTH_WEAK = "弱";
	//============================================//

	//=====LB机组类型代码===========================//
	//RB20VD1
	//运行模式
	public static final int RUNNING_MODE_RB20VD1_SET_COOL_DRYING = 40;     //凉干燥
	public static final int RUNNING_MODE_RB20VD1_SET_HEAT_DRYING = 42;  //热干燥
	public static final int RUNNING_MODE_RB20VD1_SET_VENTILATION = 38;   //换气
	public static final int RUNNING_MODE_RB20VD1_SET_GREENHOUSE = 37;    //取暖
	public static final int RUNNING_MODE_RB20VD1_SET_STANDBY = 32;   //待机

	/**
	 * Differs from the set code 32, yet getCurrentRunningModeName and getCurrentModeTimeSet treat
	 * both as standby for RB20VD1, giving the standby name and DEFAULT_VALUE.
	 */
	public static final int RUNNING_MODE_RB20VD1_GET_STANDBY = 0;   //待机
	//============================================//

	//-----定时挡位共用-----
	//15分钟
	public static final int TIME_SET_QUARTER = 3;
	//30分钟
	public static final int TIME_SET_HALF_HOUR = 6;
	//1小时
	public static final int TIME_SET_ONE_HOUR = 12;
	//3小时
	public static final int TIME_SET_THREE_HOURS = 16;
	//6小时
	public static final int TIME_SET_SIX_HOURS = 22;
	//连续
	public static final int TIME_SET_CONTINUE = 35;

	public static final String TIME_SET_QUARTER_STRING = "15分钟";
	public static final String TIME_SET_HALF_HOUR_STRING = "30分钟";
	public static final String TIME_SET_ONE_HOUR_STRING = "1小时";
	public static final String TIME_SET_THREE_HOURS_STRING = "3小时";
	public static final String TIME_SET_SIX_HOURS_STRING = "6小时";
	public static final String TIME_SET_CONTINUE_STRING = "连续";

	//-----照明-----
	public static final int LIGHT_MODE_OFF = 0;
	public static final int LIGHT_MODE_ON_WARM = 1;
	public static final int LIGHT_MODE_ON_COLD = 2;
	public static final int LIGHT_MODE_ON_NIGHT = 3;

	public static final String LIGHT_NAME_OFF = "照明关";
	public static final String LIGHT_NAME_ON_WARM = "暖光灯";
	public static final String LIGHT_NAME_ON_COLD = "冷光灯";
	public static final String LIGHT_NAME_ON_NIGHT = "夜灯";

	public static final String LIGHT_NAME_OFF_STANDBY = "照 明 关";
	public static final String LIGHT_NAME_ON_WARM_STANDBY = "暖 光 灯";
	public static final String LIGHT_NAME_ON_COLD_STANDBY = "冷 光 灯";
	public static final String LIGHT_NAME_ON_NIGHT_STANDBY= "夜 灯";



	/**
	 * 255. The timer and wind lookups return it for standby, and the wind lookups also return it
	 * for modes without a case, so the wind lookups cannot tell standby from an unmapped mode by
	 * this value alone.
	 */
	public static final int DEFAULT_VALUE = 0xff;


	/**
	 * Null gives false. Every method tests this before isVoiceYuba, so a type string containing
	 * both codes takes the RB20VD1 branch.
	 */
	private static boolean isRB20VD1Yuba(String yubaType) {
		return yubaType != null && yubaType.contains(YuBaControlManager.TYPE_RB20VD1);
	}

	/**
	 * Both codes are checked because "54BE1C" is not a substring of "54BET1C".
	 */
	private static boolean isVoiceYuba(String yubaType) {
		return yubaType != null &&
				(yubaType.contains(YuBaControlManager.TYPE_54BET1C) ||
						yubaType.contains(YuBaControlManager.TYPE_54BE1C));
	}

	/**
	 * Delegates to the static YubaGetStatusService.getDeviceType; its result is the kind of model
	 * string the other methods here expect.
	 */
	public static final String getYuBaType() {
		return YubaGetStatusService.getDeviceType();
	}

	/**
	 * 根据机型把状态码转换为故障代码，无对应故障时返回null
	 */
	public static String getErrorCode(String yubaType, int errorCode) {
		// Stays null unless a case matches. For example, code 4 gives "F12" on a voice model but
		// null on RB20VD1, where only code 1 maps (also to "F12"); on voice models, codes 5
		// through 9 all give "F15".
		String code = null;
		if (isRB20VD1Yuba(yubaType)) {
			switch (errorCode) {
				case 1:
					code = "F12";
					break;
				default:
					break;
			}
		} else if (isVoiceYuba(yubaType)) {
			switch (errorCode) {
				case 1:
					code = "F02";
					break;
				case 4:
					code = "F12";
					break;
				case 5:
					code = "F15";
					break;
				case 6:
					code = "F15";
					break;
				case 7:
					code = "F15";
					break;
				case 8:
					code = "F15";
					break;
				case 9:
					code = "F15";
					break;
				default:
					break;
			}
		}
		return code;
	}

	/**
	 * 获取当前运作状态圆圈样式
	 *
	 * @param mode
	 * @return
	 */
	public static int getStatusCircleResource(String yubaType, int mode) {
		// Stays 0 for standby, for unlisted modes and for unknown models. Ventilation and cool
		// drying get blue, while heating and heat drying get yellow. For example, mode 13 gives
		// the nanoe drawable on a voice model but 0 on RB20VD1.
		int circleResource = 0;
		if (isRB20VD1Yuba(yubaType)) {
			switch (mode) {
				case RUNNING_MODE_RB20VD1_SET_COOL_DRYING: //凉干燥
					circleResource = R.drawable.yuba_bg_circle_blue;
					break;
				case RUNNING_MODE_RB20VD1_SET_VENTILATION: //换气
					circleResource = R.drawable.yuba_bg_circle_blue;
					break;
				case RUNNING_MODE_RB20VD1_SET_HEAT_DRYING: //热干燥
					circleResource = R.drawable.yuba_bg_circle_yellow;
					break;
				case RUNNING_MODE_RB20VD1_SET_GREENHOUSE: //取暖
					circleResource = R.drawable.yuba_bg_circle_yellow;
					break;
				default:
					break;
			}
		} else if (isVoiceYuba(yubaType)) {
			switch (mode) {
				case RUNNING_MODE_54BET1C_SET_COOL_DRYING: //凉干燥
					circleResource = R.drawable.yuba_bg_circle_blue;
					break;
				case RUNNING_MODE_54BET1C_SET_VENTILATION_WEAK: //换气     弱
					circleResource = R.drawable.yuba_bg_circle_blue;
					break;
				case RUNNING_MODE_54BET1C_SET_VENTILATION_STRONG: //换气     强
					circleResource = R.drawable.yuba_bg_circle_blue;
					break;
				case RUNNING_MODE_54BET1C_SET_HEAT_DRYING: //热干燥
					circleResource = R.drawable.yuba_bg_circle_yellow;
					break;
				case RUNNING_MODE_54BET1C_SET_GREENHOUSE_STRONG: //取暖 强
					circleResource = R.drawable.yuba_bg_circle_yellow;
					break;
				case RUNNING_MODE_54BET1C_SET_GREENHOUSE_WEAK: //取暖 弱
					circleResource = R.drawable.yuba_bg_circle_yellow;
					break;
				case RUNNING_MODE_54BET1C_SET_NANOE_X:
					circleResource = R.drawable.yuba_bg_circle_nanoe;
					break;
				default:
					break;
			}
		}
		return circleResource;
	}

	/**
	 * 获取当前运作模式名称
	 *
	 * @param mode
	 * @return
	 */
	public static String getCurrentRunningModeName(String yubaType, int mode) {
		// Unknown models return this empty initial value, and for RB20VD1 an unlisted mode stays
		// empty too, while on voice models an unlisted mode falls to a generic mode label. The
		// names are literals, so editing the RUNNING_MODE_NAME_* constants does not change what
		// this returns.
		String name = "";
		if (isRB20VD1Yuba(yubaType)) {
			switch (mode) {
				case RUNNING_MODE_RB20VD1_SET_COOL_DRYING: //凉干燥
					name = "凉干燥";
					break;
				case RUNNING_MODE_RB20VD1_SET_VENTILATION: //换气
					name = "换气";
					break;
				case RUNNING_MODE_RB20VD1_SET_HEAT_DRYING: //热干燥
					name = "热干燥";
					break;
				case RUNNING_MODE_RB20VD1_SET_GREENHOUSE: //取暖
					name = "取暖";
					break;
				case RUNNING_MODE_RB20VD1_SET_STANDBY:
					name = "待机";
					break;
				case RUNNING_MODE_RB20VD1_GET_STANDBY:
					name = "待机";
					break;
				default:
					break;
			}
		} else if (isVoiceYuba(yubaType)) {
			switch (mode) {
				case RUNNING_MODE_54BET1C_SET_COOL_DRYING: //凉干燥
					name = "凉干燥";
					break;
				case RUNNING_MODE_54BET1C_SET_VENTILATION_WEAK: //换气     弱
					name = "换气";
					break;
				case RUNNING_MODE_54BET1C_SET_VENTILATION_STRONG: //换气     强
					name = "换气";
					break;
				case RUNNING_MODE_54BET1C_SET_HEAT_DRYING: //热干燥
					name = "热干燥";
					break;
				case RUNNING_MODE_54BET1C_SET_GREENHOUSE_STRONG: //取暖 强
					name = "取暖";
					break;
				case RUNNING_MODE_54BET1C_SET_GREENHOUSE_WEAK: //取暖 弱
					name = "取暖";
					break;
				case RUNNING_MODE_54BET1C_SET_STANDBY:
					name = "待机";
					break;
				case RUNNING_MODE_54BET1C_SET_NANOE_X:
					name = "";
					break;
				default:
					name = "模式";
					break;
			}
		}
		return name;
	}

	/**
	 * 获取当前运作模式下的定时时间
	 *
	 * @param mode
	 * @return
	 */
	public static int getCurrentModeTimeSet(String yubaType, int mode, YuBaStateBean.Device device) {
		// A null device gives 3 (TIME_SET_QUARTER). Because timeSet starts at 3, an unlisted mode
		// or an unknown model gives 3 as well.
		if (device == null)
			return TIME_SET_QUARTER;
		int timeSet = TIME_SET_QUARTER;
		// Example: RB20VD1 mode 37 reads getRemWarmTimeSet, which logs, and a stored 0 comes back
		// as 3; mode 32 or 0 gives DEFAULT_VALUE (255).
		if (isRB20VD1Yuba(yubaType)) {
			switch (mode) {
				case RUNNING_MODE_RB20VD1_SET_COOL_DRYING: //凉干燥
					timeSet = device.getRemCoolHighTimeSet();
					break;
				case RUNNING_MODE_RB20VD1_SET_VENTILATION: //换气
					timeSet = device.getRemAirHighTimeSet();
					break;
				case RUNNING_MODE_RB20VD1_SET_HEAT_DRYING: //热干燥
					timeSet = device.getRemHotHighTimeSet();
					break;
				case RUNNING_MODE_RB20VD1_SET_GREENHOUSE: //取暖
					timeSet = device.getRemWarmTimeSet();
					break;
				case RUNNING_MODE_RB20VD1_SET_STANDBY:
					timeSet = DEFAULT_VALUE;
					break;
				case RUNNING_MODE_RB20VD1_GET_STANDBY:
					timeSet = DEFAULT_VALUE;
					break;
				default:
					break;
			}
		} else if (isVoiceYuba(yubaType)) {
			// Strong and weak variants read separate high and low fields, so mode 7 reads
			// remAirLowTimeSet while mode 6 reads remAirHighTimeSet; standby mode 0 gives 255.
			switch (mode) {
				case RUNNING_MODE_54BET1C_SET_COOL_DRYING: //凉干燥
					timeSet = device.getRemCoolHighTimeSet();
					break;
				case RUNNING_MODE_54BET1C_SET_VENTILATION_WEAK: //换气     弱
					timeSet = device.getRemAirLowTimeSet();
					break;
				case RUNNING_MODE_54BET1C_SET_VENTILATION_STRONG: //换气     强
					timeSet = device.getRemAirHighTimeSet();
					break;
				case RUNNING_MODE_54BET1C_SET_HEAT_DRYING: //热干燥
					timeSet = device.getRemHotHighTimeSet();
					break;
				case RUNNING_MODE_54BET1C_SET_GREENHOUSE_STRONG: //取暖 强
					timeSet = device.getRemWarmHighTimeSet();
					break;
				case RUNNING_MODE_54BET1C_SET_GREENHOUSE_WEAK: //取暖 弱
					timeSet = device.getRemWarmLowTimeSet();
					break;
				case RUNNING_MODE_54BET1C_SET_STANDBY:
					timeSet = DEFAULT_VALUE;
					break;
				case RUNNING_MODE_54BET1C_SET_NANOE_X:
					timeSet = device.getRemDegermTimeSet();
					break;
				default:
					break;
			}
		}
		return timeSet;
	}

	/**
	 * 获取当前运作模式下的风向信息
	 *
	 * @param mode
	 * @return
	 */
	public static int getCurrentModeWindDirection(int mode, YuBaStateBean.Device device) {
		// Takes no model, so an RB20VD1 code such as 40 matches no case and gets DEFAULT_VALUE.
		// The 54B ventilation modes 6 and 7 have no case either.
		if (device == null)
			return DEFAULT_VALUE;
		int windDirection = DEFAULT_VALUE;
		switch (mode) {
			case RUNNING_MODE_54BET1C_SET_COOL_DRYING: //凉干燥
				windDirection = device.getRemCoolHighWindDirection();
				break;
			case RUNNING_MODE_54BET1C_SET_GREENHOUSE_STRONG: //取暖 强
				windDirection = device.getRemWarmHighWindDirection();
				break;
			case RUNNING_MODE_54BET1C_SET_GREENHOUSE_WEAK: //取暖 弱
				windDirection = device.getRemWarmLowWindDirection();
				break;
			case RUNNING_MODE_54BET1C_SET_HEAT_DRYING: //热干燥
				windDirection = device.getRemHotHighWindDirection();
				break;
			case RUNNING_MODE_54BET1C_SET_NANOE_X:
				// Nanoe mode ignores the Device and reports WIND_DIRECTION_AUTO (6).
				windDirection = WIND_DIRECTION_AUTO;
				break;
			case RUNNING_MODE_54BET1C_SET_STANDBY:
				windDirection = DEFAULT_VALUE;
				break;
			default:
				break;
		}
		return windDirection;
	}

	/**
	 * 获取当前运作模式下的风力信息
	 *
	 * @param mode
	 * @return
	 */
	public static int getCurrentModeWindKind(int mode, YuBaStateBean.Device device) {
		// Same shape as getCurrentModeWindDirection: a null device, ventilation, standby and any
		// RB20VD1 code all yield DEFAULT_VALUE (255).
		if (device == null)
			return DEFAULT_VALUE;
		int windKind = DEFAULT_VALUE;
		switch (mode) {
			case RUNNING_MODE_54BET1C_SET_COOL_DRYING: //凉干燥
				windKind = device.getRemCoolHighWindKind();
				break;
			case RUNNING_MODE_54BET1C_SET_GREENHOUSE_STRONG: //取暖 强
				windKind = device.getRemWarmHighWindKind();
				break;
			case RUNNING_MODE_54BET1C_SET_GREENHOUSE_WEAK: //取暖 弱
				windKind = device.getRemWarmLowWindKind();
				break;
			case RUNNING_MODE_54BET1C_SET_HEAT_DRYING: //热干燥
				windKind = device.getRemHotHighWindKind();
				break;
			case RUNNING_MODE_54BET1C_SET_NANOE_X:
				// Nanoe mode ignores the Device and reports WIND_KIND_DIFFUSION (2).
				windKind = WIND_KIND_DIFFUSION;
				break;
			case RUNNING_MODE_54BET1C_SET_STANDBY:
				windKind = DEFAULT_VALUE;
				break;
			default:
				break;
		}
		return windKind;
	}

}

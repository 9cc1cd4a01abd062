/*
 * Keeps the process-wide catalogue of device subtypes in two views that the setters fill together.
 * One is an ordered list read by index through getDevSubInfo and getSubTypeLen. The other is a map
 * keyed by a normalised id and read through the getSubType... lookups. Several setters fold
 * variants of one family into a single entry's mDevErvSecSubInfos instead of adding a row,
 * choosing the key with getBaseSubTypeId, a three-letter prefix or a menu-based compare key. The
 * setSubTypeMsg methods attach help text, bind image and bind type under the same normalised key,
 * creating a map-only entry if none exists. The six-argument setDevSubInfo also builds a two-level
 * menu in subMenuArray and subMenuArray01.
 */
package cn.obrivex.caapp.cmn.obj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DevSubType {

	private static DevSubType instance = null;

	public static DevSubType getInstance() {

		if (instance == null) {
			instance = new DevSubType();
		}

		return instance;
	}

	/**
	 * Map keys are not always the entry's own devSubTypeId: grouped families are keyed by base id,
	 * prefix or compare key, so lookups must apply the same normalisation.
	 */
	private Map<String, DevSubInfo> subTypeInfos = new HashMap<String, DevSubInfo>();

	/**
	 * Rows in display order; an entry stored only in the map, such as one created by
	 * setSubTypeMsg, never appears here.
	 */
	private ArrayList<DevSubInfo> subTypeArray = new ArrayList<DevSubInfo>();
	
	/**
	 * Each first-level menu key once, in the order the six-argument setDevSubInfo first saw it.
	 */
	private ArrayList<String> subMenuArray01 = new ArrayList<String>();
	
	public ArrayList<String> getSubMenuArray01() {
		return subMenuArray01;
	}

	public LinkedHashMap<String, ArrayList<String>> getSubMenuArray() {
		return subMenuArray;
	}

	/**
	 * Maps a first-level menu key to the distinct subMenu01+subMenu02 strings under it, in
	 * insertion order.
	 */
	private LinkedHashMap<String, ArrayList<String>> subMenuArray = new LinkedHashMap<String, ArrayList<String>>();

	private int subTypeLen;

	public int getSubTypeLen() {
		// Counts list rows, not map entries, so grouped variants and map-only entries are not
		// included.
		subTypeLen = subTypeArray.size();
		return subTypeLen;
	}
	
	/**
	 * Collapses a raw subtype id to its family id. The checks run in order and the first match
	 * wins, so an id that passes both the ERV and DCERV checks maps to ERV. The last three checks
	 * use plain prefixes; for example, "RSWater01" becomes "RSWater". An id that matches nothing
	 * is returned unchanged.
	 */
	private String getBaseSubTypeId(String subType)
	{
		if(Util.checkWildCardSubtypeid(subType, "ERV") || Util.checkWildCardSubtypeid(subType, "MIDERV")||
				Util.checkWildCardSubtypeid(subType, "NEWDCERV"))
		{
			subType = "ERV";
		}
		else if(Util.checkWildCardSubtypeid(subType, "LD5C"))
		{
			subType = "LD5C";
		}
		else if(Util.checkWildCardSubtypeid(subType, "CABINET"))
		{
			subType = "CABINET";
		}
		else if(Util.checkWildCardSubtypeid(subType, "DCERV"))
		{
			subType = "DCERV";
		}
		else if(subType.startsWith("RSWater"))
		{
			subType = "RSWater";
		}
		else if(subType.startsWith("JSWater"))
		{
			subType = "JSWater";
		}
        else if(subType.startsWith("SMALLERV"))
        {
            subType = "SMALLERV";
        }
		return subType;
	}
	/*
	 * 获取小元气宝基础子类型
	 */
	private String getXYJBaseSubTypeID(String subType){
		 // Each branch yields the string it was given, so the result always equals the input.
		 if("XQG".equals(subType)){
			subType = "XQG";
		} else if("XQB".equals(subType)){
			subType = "XQB";
		}
		return  subType;
	}
	
	/**
	 * 设定子类型的相关信息
	 * 
	 * @param subTypeId
	 * @param subTypeMsg
	 * @param bindHelpUrl
	 * @param bindType
	 * @param subPopName
	 */
	public void setSubTypeMsg(String subTypeId, String subTypeMsg,
			String bindHelpUrl, String bindType, String subPopName) {

		// 增加外机类型判断
		subTypeId = getBaseSubTypeId(subTypeId);
		
		// A missing entry is created with the normalised id as both its id and name and subPopName
		// as its image; it goes into the map only, not the list.
		DevSubInfo subTypeInfo = null;
		if(subTypeInfos.get(subTypeId) == null)
			subTypeInfo = new DevSubInfo(subTypeId,subTypeId,subPopName);
		else
			subTypeInfo = subTypeInfos.get(subTypeId);
		
		// These lines overwrite existing values, including imgUrl, which is replaced by
		// bindHelpUrl. For example, a call with "RSWater02" updates the entry stored under
		// "RSWater".
		subTypeInfo.message = subTypeMsg;
		subTypeInfo.imgUrl = bindHelpUrl;
		subTypeInfo.bindType = bindType;
		subTypeInfo.imgUrlSec = subPopName;
		subTypeInfos.put(subTypeId, subTypeInfo);
	}
	
	/**
	 * 设定子类型的相关信息
	 * 
	 * @param subTypeId
	 * @param subTypeMsg
	 * @param bindHelpUrl
	 * @param bindType
	 * @param subPopName
	 * @param subTypeSecMsg
	 */
	public void setSubTypeMsg(String subTypeId, String subTypeMsg,
			String bindHelpUrl, String bindType, String subPopName, String subTypeSecMsg) {

		// 增加外机类型判断
		subTypeId = getBaseSubTypeId(subTypeId);
		
		// Uses the same create-or-reuse logic as the five-argument form; this version also sets
		// messageSec, which the other leaves untouched.
		DevSubInfo subTypeInfo = null;
		if(subTypeInfos.get(subTypeId) == null)
			subTypeInfo = new DevSubInfo(subTypeId,subTypeId,subPopName);
		else
			subTypeInfo = subTypeInfos.get(subTypeId);
		
		subTypeInfo.message = subTypeMsg;
		subTypeInfo.imgUrl = bindHelpUrl;
		subTypeInfo.bindType = bindType;
		subTypeInfo.imgUrlSec = subPopName;
		subTypeInfo.messageSec = subTypeSecMsg;
		subTypeInfos.put(subTypeId, subTypeInfo);
	}

	/**
	 * 获取子类型的相关信息(说明文档)
	 * 
	 * @param subTypeId
	 * 
	 * @return
	 */
	public String getSubTypeMsg(String subTypeId) {
		// Throws NullPointerException when no entry exists for the normalised id.
		return subTypeInfos.get(getBaseSubTypeId(subTypeId)).message;
	}
	
	/**
	 * 获取子类型的相关信息(说明文档)
	 * 
	 * @param subTypeId
	 * 
	 * @return
	 */
	public String getSubTypeMsgSec(String subTypeId) {
		return subTypeInfos.get(getBaseSubTypeId(subTypeId)).messageSec;
	}


	
	public String getSubTypeName(String subTypeId) {
		// Uses the raw id without normalising it, so for grouped families the caller must pass the
		// stored key itself; an unknown key throws NullPointerException.
		return subTypeInfos.get(subTypeId).devSubTypeName;
	}

	public String getSubTypeUrl(String subTypeId) {
		
		// Unlike the other lookups, a missing entry yields an empty string instead of throwing.
		if(subTypeInfos.get(getBaseSubTypeId(subTypeId)) == null)
			return "";
		else
			return subTypeInfos.get(getBaseSubTypeId(subTypeId)).imgUrl;
	}

	/**
	 * Throws NullPointerException when the normalised id has no entry; getSubTypeBindImgUrlSec
	 * behaves the same way.
	 */
	public String getSubTypeBindType(String subTypeId) {
		// 增加外机类型判断
		return subTypeInfos.get(getBaseSubTypeId(subTypeId)).bindType;
	}

	public String getSubTypeBindImgUrlSec(String subTypeId) {
		// 增加外机类型判断
		return subTypeInfos.get(getBaseSubTypeId(subTypeId)).imgUrlSec;
	}
	
	/**
	 * subMenuArray, subMenuArray01 and devGetSubType keep their contents through this call.
	 */
	public void clearInfos() {
		subTypeArray.clear();
		subTypeInfos.clear();
	}

	/**
	 * 设定子类型的相关信息
	 * 
	 * @param devSubTypeId
	 * @param devSubTypeName
	 * @param imgUrl
	 */
	public void setDevSubInfo(String devSubTypeId, String devSubTypeName,
			String imgUrl) {
		// Keys the entry by the raw id; repeating an id replaces the map value but adds a second
		// list row. The next three overloads behave the same way and differ only in which of
		// qrMode, noWifi or devBindType they set.
		DevSubInfo devSubInfo = new DevSubInfo(devSubTypeId, devSubTypeName,
				imgUrl);
		subTypeArray.add(devSubInfo);
		subTypeInfos.put(devSubTypeId, devSubInfo);
	}
	
	/**
	 * 设定子类型的相关信息
	 * 
	 * @param devSubTypeId
	 * @param devSubTypeName
	 * @param imgUrl
	 * @param qrMode
	 */
	public void setDevSubInfo(String devSubTypeId, String devSubTypeName,int qrMode,
			String imgUrl) {
		DevSubInfo devSubInfo = new DevSubInfo(devSubTypeId, devSubTypeName,qrMode,
				imgUrl);
		subTypeArray.add(devSubInfo);
		subTypeInfos.put(devSubTypeId, devSubInfo);
	}
	
	/**
	 * 设定子类型的相关信息
	 * 
	 * @param devSubTypeId
	 * @param devSubTypeName
	 * @param qrMode
	 * @param isWifiFlag
	 * @param imgUrl
	 */
	public void setDevSubInfo(String devSubTypeId, String devSubTypeName,int qrMode,int isWifiFlag,
			String imgUrl) {
		DevSubInfo devSubInfo = new DevSubInfo(devSubTypeId, devSubTypeName,qrMode,isWifiFlag,
				imgUrl);
		subTypeArray.add(devSubInfo);
		subTypeInfos.put(devSubTypeId, devSubInfo);
	}
	
	/**
	 * 设定子类型的相关信息
	 * 
	 * @param devSubTypeId
	 * @param devSubTypeName
	 * @param qrMode
	 * @param devBindType
	 * @param imgUrl
	 */
	public void setDevSubInfo(String devSubTypeId, String devSubTypeName,int qrMode,String devBindType,
			String imgUrl) {
		DevSubInfo devSubInfo = new DevSubInfo(devSubTypeId, devSubTypeName,qrMode,devBindType,
				imgUrl);
		subTypeArray.add(devSubInfo);
		subTypeInfos.put(devSubTypeId, devSubInfo);
	}
	
	/**
	 * Groups variants by family: the first id of a family creates a row keyed by its base id, with
	 * that variant as its first sub-item.
	 */
	public void setDevSubInfo(String devSubTypeId,String devSecSubTypeName,String imgUrl,String romId)
	{
		
		// 根据外机类型存储
		String baseSubTypeId = getBaseSubTypeId(devSubTypeId);
		
		// 首先确认数组是否有值
		if(subTypeInfos.size() <= 0 || !subTypeInfos.containsKey(baseSubTypeId))
		{
			DevSubInfo devSubInfo = new DevSubInfo(devSubTypeId, devSecSubTypeName,imgUrl,romId);
			subTypeArray.add(devSubInfo);
			subTypeInfos.put(baseSubTypeId, devSubInfo);
		}
		else
		{
			DevSubInfo existInfo = subTypeInfos.get(baseSubTypeId);
			// Later variants join the existing row only for the listed families; for any other
			// base id the call changes nothing. For example, "RSWater01" followed by "RSWater02"
			// gives one row under "RSWater" with two sub-items.
			if("ERV".equals(baseSubTypeId)||
					"LD5C".equals(baseSubTypeId)||
					"CABINET".equals(baseSubTypeId)||
					"DCERV".equals(baseSubTypeId)||
					"MIDERV".equals(baseSubTypeId)|| "NEWDCERV".equals(baseSubTypeId)||
                    "SMALLERV".equals(baseSubTypeId)|| "AR60K".equals(baseSubTypeId)||
                    baseSubTypeId.equals("JSWater") || baseSubTypeId.equals("RSWater") ){									
				existInfo.mDevErvSecSubInfos.add(new DevSubInfo.DevErvSecSubInfo(devSubTypeId, devSecSubTypeName,imgUrl,romId));				
		    }	
		}
	}
	
	public void setXYJSubInfo(String devSubTypeId,String devSecSubTypeName,int qrMode,String imgUrl){
		// The key is the first three characters of the secondary name, so "XQG-200" gives "XQG"; a
		// name shorter than three characters throws StringIndexOutOfBoundsException.
		String subtypename = devSecSubTypeName.substring(0, 3);
		String subtypeid = getXYJBaseSubTypeID(subtypename);
		//判断数组内是否存在this子类型
		if(subTypeInfos.size() <= 0 || !subTypeInfos.containsKey(subtypeid)){
			// The new row takes the three-character prefix as its name and the full secondary name
			// as its first sub-item.
			DevSubInfo devSubInfo = new DevSubInfo(devSubTypeId, devSecSubTypeName, subtypename,qrMode,
					imgUrl);
			subTypeArray.add(devSubInfo);
			subTypeInfos.put(subtypeid, devSubInfo);
		} else {
			DevSubInfo existInfo = subTypeInfos.get(subtypeid);
			// Repeats are added as sub-items only for the XQG and XQB prefixes; duplicates of any
			// other prefix are ignored.
			if("XQG".equals(subtypeid)||
					"XQB".equals(subtypeid)){									
				existInfo.mDevErvSecSubInfos.add(new DevSubInfo.DevErvSecSubInfo(devSubTypeId, devSecSubTypeName,qrMode,imgUrl));				
		    }	
		}
	}

    public void setDevSubInfo(String devSubTypeId,String devSecSubTypeName,String imgUrl,String romId, String subMenu01, String subMenu02)
    {

        // 根据外机类型存储
        String temp = getBaseSubTypeId(devSubTypeId);
        // The key joins the id with both menu levels. For example, "RB20VD1" with "A" and "B"
        // gives "RB20VL1_AB", because the two RB20 ids share one key; the three ids on the next
        // check also share one key.
        String compareType = devSubTypeId+"_"+subMenu01+subMenu02;
        if("RB20VL1".equals(devSubTypeId)||"RB20VD1".equals(devSubTypeId)){
            compareType = "RB20VL1_"+subMenu01+subMenu02;
        }else if("54BA1C".equals(devSubTypeId)||"54BET1C".equals(devSubTypeId)||"54BE1C".equals(devSubTypeId)){
            compareType = "54BA1C_"+subMenu01+subMenu02;
        }
        // 首先确认数组是否有值
        if(subTypeInfos.size() <= 0 || !subTypeInfos.containsKey(compareType))
        {
            DevSubInfo devSubInfo = new DevSubInfo(devSubTypeId, devSecSubTypeName,imgUrl,romId,subMenu01,subMenu02);
            subTypeArray.add(devSubInfo);
            subTypeInfos.put(compareType, devSubInfo);
        }
        else
        {
              DevSubInfo existInfo = subTypeInfos.get(compareType);

            // A repeated key adds a sub-item only when the base id is one of these five; otherwise
            // the row is left unchanged.
            if("54BA1C".equals(temp)||
            		"RB20VL1".equals(temp)||
            		"RB20VD1".equals(temp)||
					"54BET1C".equals(temp)||
					"54BE1C".equals(temp)
                    ){
                existInfo.mDevErvSecSubInfos.add(new DevSubInfo.DevErvSecSubInfo(devSubTypeId, devSecSubTypeName,imgUrl,romId,subMenu01,subMenu02));
            }
        }

        // Runs after either branch above. For example, menu pairs (A,1), (A,2), (A,1), (B,1) yield
        // A mapped to [A1, A2] and B mapped to [B1], with subMenuArray01 set to [A, B]; the
        // duplicate pair is skipped.
        if(subMenuArray.containsKey(subMenu01)){
            if(!subMenuArray.get(subMenu01).contains(subMenu01+subMenu02))
                subMenuArray.get(subMenu01).add(subMenu01+subMenu02);
        }else{
            ArrayList<String> list = new ArrayList<String>();
            list.add(subMenu01+subMenu02);
            subMenuArray.put(subMenu01,list);
            subMenuArray01.add(subMenu01);
        }
    }


    public void setDevSubInfoERV(String devSubTypeId,String devSecSubTypeName,String imgUrl,String romId, String subMenu01, String subMenu02)
    {
        // The id "needs" always takes the create branch, even when its key already exists, which
        // replaces the map value and adds another list row.
        String temp = getBaseSubTypeId(devSubTypeId);
        // 首先确认数组是否有值
        if(subTypeInfos.size() <= 0 || !subTypeInfos.containsKey(temp) || devSubTypeId.equals("needs"))
        {
            DevSubInfo devSubInfo = new DevSubInfo(devSubTypeId, devSecSubTypeName,imgUrl,romId,subMenu01,subMenu02);
            // Other ids get a list row only if no existing row has the same devSubTypeId, but the
            // map value is set either way.
            if(devSubTypeId.equals("needs"))
            {
                subTypeArray.add(devSubInfo);
            }
            else if(isAdd(subTypeArray,devSubTypeId))
            {
                subTypeArray.add(devSubInfo);
            }
            subTypeInfos.put(temp, devSubInfo);
        }
        else
        {
            DevSubInfo existInfo = subTypeInfos.get(temp);

            // An id whose base key already exists becomes a sub-item only for these two bases;
            // otherwise it is dropped.
            if("VXR110C".equals(temp)||"113C8VX".equals(temp)) {
                existInfo.mDevErvSecSubInfos.add(new DevSubInfo.DevErvSecSubInfo(devSubTypeId, devSecSubTypeName,imgUrl,romId,subMenu01,subMenu02));
            }
        }

    }

    /**
     * Scans the list in order and returns false at the first row with an equal devSubTypeId; the
     * parameter shadows the field of the same name.
     */
    private boolean isAdd(ArrayList<DevSubInfo> subTypeArray, String devSubTypeId) {

        for( DevSubInfo info:subTypeArray)
        {
            if(info.devSubTypeId.equals(devSubTypeId))
                return false;
        }
        return true;
    }

    public DevSubInfo getDevSubInfo(int index) {
		// Throws IndexOutOfBoundsException for any index outside 0 to getSubTypeLen()-1.
		return subTypeArray.get(index);
	}
	
	public Map<String, DevSubInfo> getSubTypeInfos() {
		// Returns the live map, so changes the caller makes alter the shared registry.
		return subTypeInfos;
	}

	/**
	 * One row of the catalogue. The constructors differ in which of qrMode, noWifi, devBindType
	 * and the first sub-item they set; qrMode and noWifi default to 0.
	 */
	public static class DevSubInfo {
		public String		devSubTypeId;
		public String		devSubTypeName;
		public String 		imgUrl;
		public String 		imgUrlSec;
		public int qrMode = 0;
        public int noWifi = 0;
        public String devBindType = null;
        public String message;
        public String messageSec;
        public String subMenu01;
        public String subMenu02;
		public String bindType;
      /**
       * Variants grouped under this row; several constructors seed it with one item, and the
       * grouping setters append to it.
       */
      public ArrayList <DevErvSecSubInfo> mDevErvSecSubInfos = new ArrayList<DevErvSecSubInfo>();

		/**
		 * One variant inside a grouped row; qrMode stays 0 unless the constructor that takes
		 * qrMode is used.
		 */
		public static class DevErvSecSubInfo
		{
			public String devSubTypeId;
			public String devSecSubTypeName;
			public String devSecImgUrl;
			public String devSecRomId;
			public int qrMode;
            public String devSubMenu01;
            public String devSubMenu02;
			public String getDevSubTypeId() {
				return devSubTypeId;
			}
			public void setDevSubTypeId(String devSubTypeId) {
				this.devSubTypeId = devSubTypeId;
			}
			public String getDevSecSubTypeName() {
				return devSecSubTypeName;
			}
			public void setDevSecSubTypeName(String devSecSubTypeName) {
				this.devSecSubTypeName = devSecSubTypeName;
			}
			public String getSecImgUrl() {
				return devSecImgUrl;
			}
			public void setSecImgUrl(String secImgUrl) {
				this.devSecImgUrl = secImgUrl;
			}
			public String getDevSecRomId() {
				return devSecRomId;
			}
			public void setDevSecRomId(String devSecRomId) {
				this.devSecRomId = devSecRomId;
			}
			
			public DevErvSecSubInfo(String devSubTypeId, String devSecSubTypeName,int qrMode,
					String secImgUrl) {
				this.devSubTypeId = devSubTypeId;
				this.devSecSubTypeName = devSecSubTypeName;
				this.devSecImgUrl = secImgUrl;
				this.qrMode = qrMode;
			}
			
			public DevErvSecSubInfo(String devSubTypeId, String devSecSubTypeName,
					String secImgUrl,String devSecRomId) {
				this.devSubTypeId = devSubTypeId;
				this.devSecSubTypeName = devSecSubTypeName;
				this.devSecImgUrl = secImgUrl;
				this.devSecRomId = devSecRomId;
			}
			//添加子类型
            public DevErvSecSubInfo(String devSubTypeId, String devSecSubTypeName,
                                    String secImgUrl,String devSecRomId,String subMenu01, String subMenu02) {
                this.devSubTypeId = devSubTypeId;
                this.devSecSubTypeName = devSecSubTypeName;
                this.devSecImgUrl = secImgUrl;
                this.devSecRomId = devSecRomId;
                this.devSubMenu01 = subMenu01;
                this.devSubMenu02 = subMenu02;
            }
		}
		

		public DevSubInfo(String devSubTypeId, String devSubTypeName,
				 String imageUrl) {
			this.devSubTypeId = devSubTypeId;
			this.devSubTypeName = devSubTypeName;
			this.imgUrl = imageUrl;
		}
		
		public DevSubInfo(String devSubTypeId, String devSubTypeName,
				int qrMode, String imageUrl) {
			this.devSubTypeId = devSubTypeId;
			this.devSubTypeName = devSubTypeName;
			this.qrMode = qrMode;
			this.imgUrl = imageUrl;
		}
		
		public DevSubInfo(String devSubTypeId, String devSubTypeName,
				int qrMode, int noWifi,String imageUrl) {
			this.devSubTypeId = devSubTypeId;
			this.devSubTypeName = devSubTypeName;
			this.qrMode = qrMode;
			this.noWifi = noWifi;
			this.imgUrl = imageUrl;
		}
		
		public DevSubInfo(String devSubTypeId, String devSubTypeName,
				int qrMode,String devBindType,String imageUrl) {
			this.devSubTypeId = devSubTypeId;
			this.devSubTypeName = devSubTypeName;
			this.qrMode = qrMode;
			this.devBindType = devBindType;			
			this.imgUrl = imageUrl;
		}
		
		public DevSubInfo(String devSubTypeId, String devSubTypeName,
				int qrMode) {
			this.devSubTypeId = devSubTypeId;
			this.devSubTypeName = devSubTypeName;
			this.qrMode = qrMode;
		}
		
		public DevSubInfo(String devSubTypeId, String devSubTypeName,
				int qrMode, int noWifi) {
			this.devSubTypeId = devSubTypeId;
			this.devSubTypeName = devSubTypeName;
			this.qrMode = qrMode;
			this.noWifi = noWifi;
		}

		public DevSubInfo(String devSubTypeId, String devSecSubTypeName,
                          String devSubTypeName,  int qrMode, String imageUrl) {
			this.devSubTypeId = devSubTypeId;
			this.devSubTypeName = devSubTypeName;
			this.qrMode = qrMode;
			this.imgUrl = imageUrl;
			// imgUrl here is the field just set from imageUrl, so the sub-item carries the same
			// image.
			DevErvSecSubInfo subInfo = new DevErvSecSubInfo(devSubTypeId, devSecSubTypeName, qrMode,imgUrl);
			mDevErvSecSubInfos.add(subInfo);
		}
		
		/**
		 * Rows made this way always get the fixed literal name, and the row's image is the first
		 * variant's image.
		 */
		public DevSubInfo(String devSubTypeId, String devSecSubTypeName,
				String secImgUrl, String devSecRomId) {
			this.devSubTypeId = devSubTypeId;
			this.devSubTypeName = "全热交换器（壁挂式）";
			DevErvSecSubInfo subInfo = new DevErvSecSubInfo(devSubTypeId, devSecSubTypeName, secImgUrl, devSecRomId);
			mDevErvSecSubInfos.add(subInfo);
			this.imgUrl = secImgUrl;
		}

        /**
         * Here the row's name is the secondary name, and both menu levels are copied to the row
         * and to its first sub-item.
         */
        public DevSubInfo(String devSubTypeId, String devSecSubTypeName,
                          String secImgUrl, String devSecRomId, String subMenu01, String subMenu02) {
            this.devSubTypeId = devSubTypeId;
            this.devSubTypeName = devSecSubTypeName;
            this.imgUrl = secImgUrl;
            this.subMenu01 = subMenu01;
            this.subMenu02 = subMenu02;
            DevErvSecSubInfo subInfo = new DevErvSecSubInfo(devSubTypeId, devSecSubTypeName, secImgUrl, devSecRomId, subMenu01, subMenu02);
            mDevErvSecSubInfos.add(subInfo);
        }
	}

	public DevGetSubType getDevGetSubType() {
		return devGetSubType;
	}

	public void setDevGetSubType(DevGetSubType devGetSubType) {
		this.devGetSubType = devGetSubType;
	}

	private DevGetSubType devGetSubType;
}

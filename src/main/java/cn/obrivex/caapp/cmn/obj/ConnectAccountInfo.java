/*
 * Collects the networked accounts linked to a device in one lazily created instance. Each account
 * is marked type 1 when its user id equals the master id set earlier. setMaster must therefore be
 * called before the setConnectAc calls for the marking to take effect.
 */
package cn.obrivex.caapp.cmn.obj;

import java.util.ArrayList;

public class ConnectAccountInfo {

    private static ConnectAccountInfo instance = null;
    private ArrayList<ConnectAc> connectAcs = new ArrayList<ConnectAc>();
    private String masterId;
    private int index = 0;


    public static ConnectAccountInfo getInstance() {
        if (instance == null) {
            instance = new ConnectAccountInfo();
        }
        return instance;
    }

    public void setMaster(String id){
        masterId = id;
    }

    public String getMaster(){
        return masterId;
    }

    /**
     * 获取联网账号的全部列表
     */
    public ArrayList<ConnectAc> getAllAcInfos(){
        return connectAcs;
    }


    public void setConnectAc(String userId, String phoneNum){
        ConnectAc connectAc = new ConnectAc();
        connectAc.usrId = userId;
        connectAc.phoneNum = phoneNum;
        connectAc.setType(masterId);
        // index starts at 0 and grows with each add, so insertion at index++ appends in call
        // order. clearConnectAcInfos resets both the list and index together to keep them matched.
        connectAcs.add(index++,connectAc);
    }

    public void clearConnectAcInfos(){
        connectAcs.clear();
        index = 0;
    }

    public class ConnectAc{
        public String usrId;
        public String phoneNum;
        public int type = 0;

        public void setType(String masterId){
            // Runs after usrId is set. For example, with master "u1", account "u1" gets type 1 and
            // account "u2" stays 0.
            if ((masterId != null)&&(masterId.equals(usrId))){
                type =1;
            }
        }

    }

}

/*
 * Builds JSON request bodies for device calls, sends each through a new Communication object and
 * routes the reply back to the caller's ResultListener. Every send method takes a fresh id from
 * Common.getMsgId, picks a body builder by message type, and hands off to sendRequest. sendRequest
 * records the connection and the listener in two static maps keyed by that id. Communication posts
 * its result to receiveHandler, which dispatches to the success or fail path. Both paths remove
 * the id from the maps, so a registered listener is called at most once, and the success path also
 * checks that the reply carries the request id.
 */
package cn.obrivex.caapp.yuba.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.Communication;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.yuba.util.DataUtil;
import cn.obrivex.caapp.yuba.util.ParamSettingUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetRequestMgr {

    /**
     * Single shared instance created on the first getInstance call; the Context passed then is the
     * one kept for all later requests.
     */
    private static NetRequestMgr instance;
    private Context mContext;
    private static final String TAG = "==NetRequestMgr==";
    /**
     * Pending connections keyed by message id; an entry lives from sendRequest until the reply or
     * failure for that id is handled, and its presence is what the success and fail paths check
     * before acting.
     */
    private static Map<Integer, Communication> connTasks = new HashMap<>();
    /**
     * Listener for each pending id, filled and emptied together with connTasks.
     */
    private static Map<Integer, ResultListener> resultMgr = new HashMap<>();
    /**
     * 合法返回数据时间间隔
     */
    public static final int VALID_VALUE_INTERVAL = 4000;

    /**
     * 单例方法，获取对象
     */
    public static NetRequestMgr getInstance(Context context) {

        // Later calls return the existing instance and ignore their context argument.
        if (instance == null) {
            instance = new NetRequestMgr(context);
        }
        return instance;
    }

    private NetRequestMgr(Context context) {

        mContext = context;
        // Runs once, when the singleton is built.
        AccountInfo.getInstance().getSessionIdFromLocal();
    }


    public int sendRequestByGetStatus(Common.MSG_TYPE msgType, Map<String, Object> params, ResultListener resultListener, Boolean isSync) {

        // Each request gets its own id, which keys both maps and is expected back in the reply's
        // id field.
        int id = Common.getMsgId();
        String postDataString = "";
        // Server-address requests carry only the id and ignore params; every other type here uses
        // the flat postData layout.
        if (msgType == Common.MSG_TYPE.MSG_EC_GET_SERVER_ADDRESS) {
            postDataString = postDataNoParam(id);
        } else {
            postDataString = postData(id, params);
        }
        return sendRequest(msgType, id, postDataString, resultListener, isSync);
    }


    public int sendRequestBySetStatus(Common.MSG_TYPE msgType, Map<String, Object> params, ResultListener resultListener, Boolean isSync) {

        int id = Common.getMsgId();
        String postDataString = "";
        if (msgType == Common.MSG_TYPE.MSG_EC_GET_SERVER_ADDRESS) {
            postDataString = postDataNoParam(id);
        } else {
            // Caller params are nested under a params object next to the default parameters; see
            // postSetStatusData.
            postDataString = postSetStatusData(id, params);
        }
        return sendRequest(msgType, id, postDataString, resultListener, isSync);
    }


    public int sendRequestByGetVersion(Common.MSG_TYPE msgType, Map<String, Object> params, ResultListener resultListener, Boolean isSync) {

        int id = Common.getMsgId();
        String postDataString = "";
        if (msgType == Common.MSG_TYPE.MSG_EC_GET_SERVER_ADDRESS) {
            postDataString = postDataNoParam(id);
        } else {
            // Same body layout as a status query: the id plus the caller params at the top level.
            postDataString = postData(id, params);
        }
        return sendRequest(msgType, id, postDataString, resultListener, isSync);
    }

    public int sendRequestBySetOTA(Common.MSG_TYPE msgType, Map<String, Object> params, ResultListener resultListener, Boolean isSync) {
        int id = Common.getMsgId();
        String postDataString = "";
        if (msgType == Common.MSG_TYPE.MSG_EC_GET_SERVER_ADDRESS) {
            postDataString = postDataNoParam(id);
        } else {
            // The OTA body always asks for otaStatus 1, whatever params holds.
            postDataString = postOTAData(id, params);
        }
        return sendRequest(msgType, id, postDataString, resultListener, isSync);
    }

    public int sendGetOTAPercent(Common.MSG_TYPE msgType, Map<String, Object> params, ResultListener resultListener, Boolean isSync) {
        int id = Common.getMsgId();
        String postDataString = "";
        if (msgType == Common.MSG_TYPE.MSG_EC_GET_SERVER_ADDRESS) {
            postDataString = postDataNoParam(id);
        } else {
            postDataString = postData(id, params);
        }
        return sendRequest(msgType, id, postDataString, resultListener, isSync);
    }

    public int sendGetMsgLimitRemind(Common.MSG_TYPE msgType, Map<String, Object> params, ResultListener resultListener, Boolean isSync) {
        int id = Common.getMsgId();
        String postDataString = "";
        if (msgType == Common.MSG_TYPE.MSG_EC_GET_SERVER_ADDRESS) {
            postDataString = postDataNoParam(id);
        } else {
            // Adds the current operate_time to the body; see postMsgRemind.
            postDataString = postMsgRemind(id, params);
        }
        return sendRequest(msgType, id, postDataString, resultListener, isSync);
    }


    /**
     * Shared by all send methods. isSync is stored as the connection's retry flag and
     * receiveHandler as the handler that gets its result message. Returns the id the caller passed
     * in, so callers can match later callbacks.
     */
    public int sendRequest(Common.MSG_TYPE msgType, int id, String postData, ResultListener resultListener, Boolean isSync) {


        MyLog.e(TAG, "post json==" + postData);

        Communication conn = new Communication();

        conn.id = id;
        conn.postParamData = postData;
        conn.retry = isSync;
        conn.msgType = msgType;
        conn.mgrHandler = receiveHandler;

        conn.context = mContext;
        conn.sendRequest();

        // Registering both entries under the same id is what lets CommunicationSuccessDeal and
        // CommunicationFailDeal find the listener and message type later.
        connTasks.put(id, conn);
        resultMgr.put(id, resultListener);

        return id;
    }

    /**
     * Flat body: the id first, then every param entry at the top level, so a param keyed id
     * replaces the generated one. For id 12 and params {a=1} the result is {"id":12,"a":1}.
     * Returns an empty string when params is null; a JSONException is only printed and whatever
     * was built so far is still returned.
     */
    private String postData(int id, Map<String, Object> params) {
        String postData = "";
        if (params == null) {
            return postData;
        }
        JSONObject postBean = new JSONObject();
        try {
            postBean.put("id", id);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                postBean.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postData = postBean.toString();
        return postData;
    }

    /**
     * Default parameters from ParamSettingUtil go at the top level after the id, and the caller's
     * params move into a nested params object. For id 5 and params {power=1} the body holds the
     * id, the defaults, then "params":{"power":1}. Returns an empty string when params is null.
     */
    private String postSetStatusData(int id, Map<String, Object> params) {
        String postData = "";
        if (params == null) {
            return postData;
        }

        Map<String, Object> defaultParams = ParamSettingUtil.createYuBaDefaultParams(mContext);

        JSONObject postBean = new JSONObject();
        JSONObject paramsJson = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                paramsJson.put(entry.getKey(), entry.getValue());
            }


            postBean.put("id", id);
            for (Map.Entry<String, Object> entry : defaultParams.entrySet()) {
                postBean.put(entry.getKey(), entry.getValue());
            }
            // Written last, so it replaces any params key that came from the defaults.
            postBean.put("params", paramsJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        postData = postBean.toString();

        return postData;
    }

    /**
     * 设置OTA状态参数
     */
    private String postOTAData(int id, Map<String, Object> params) {
        String postData = "";
        if (params == null) {
            return postData;
        }
        JSONObject postBean = new JSONObject();
        JSONObject paramsChild = new JSONObject();

        try {
            postBean.put("id", id);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                postBean.put(entry.getKey(), entry.getValue());

            }
            paramsChild.put("otaStatus", 1);
            postBean.put("params", paramsChild);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        postData = postBean.toString();

        return postData;
    }

    /**
     * 添加推送参数
     */
    private String postMsgRemind(int id, Map<String, Object> params) {
        String postData = "";
        if (params == null) {
            return postData;
        }
        JSONObject postBean = new JSONObject();
        JSONObject paramsChild = new JSONObject();

        try {
            postBean.put("id", id);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                postBean.put(entry.getKey(), entry.getValue());

            }
            paramsChild.put("operate_time", DataUtil.getCurrentData());
            postBean.put("params", paramsChild);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        postData = postBean.toString();

        return postData;
    }


    /**
     * Body of only {"id":id}; every send method uses it for MSG_EC_GET_SERVER_ADDRESS, so that
     * type gets a body even when params is null.
     */
    private String postDataNoParam(int id) {
        String postData = "";
        JSONObject postBean = new JSONObject();
        try {
            postBean.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postData = postBean.toString();
        return postData;
    }


    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * creates this manager, and the success and fail paths run there. what 0 means success with
     * the reply in the data bundle, what -1 means failure with errorCode; both carry the request
     * id, and other values are ignored.
     */
    private Handler receiveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            int errorCode = msg.getData().getInt("errorCode");
            int id = msg.getData().getInt("id");
            switch (msg.what) {
                case 0: //success
                    Object obj = msg.getData().get("data");
                    String receiveData = obj.toString();
                    CommunicationSuccessDeal(id, receiveData);
                    break;
                case -1: //fail
                    CommunicationFailDeal(id, errorCode);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Accepts a reply only if it parses as JSON, has an id, the id is still pending and the reply
     * id equals the request id; otherwise it goes to the fail path. For request 7, a reply with id
     * 8 fails with code 5100, while a reply for an id no longer pending reaches
     * CommunicationFailDeal, which finds no entry and calls no one.
     */
    private void CommunicationSuccessDeal(int id, String receiveData) {

        try {
            JSONObject json = new JSONObject(receiveData);
            String receiveId = json.getString("id");
            if (receiveId == null) {
                CommunicationFailDeal(id, -1);
                return;
            }
            if (connTasks.get(id) == null) {
                CommunicationFailDeal(id, -1);
                return;
            }
            // The reply id is read as text and then converted, so a numeric id and a quoted one
            // compare the same way.
            int receiveIntId = Integer.valueOf(receiveId).intValue();
            //id不匹配，返回错误信息
            if (receiveIntId != id) {
                CommunicationFailDeal(id, 5100);
                return;
            }
            // Both entries are removed before the listener runs, so a second reply for the same id
            // finds nothing pending.
            ResultListener resultListener = resultMgr.remove(id);
            Common.MSG_TYPE msgType = (connTasks.remove(id)).msgType;
            if (resultListener != null) {
                resultListener.onResponseSuccess(msgType, receiveData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON or a missing id key ends here with code -1.
            CommunicationFailDeal(id, -1);

        }
    }

    /**
     * Does nothing for an id that is not pending; otherwise removes both entries and passes the
     * message type and code to the listener, so each pending id gets at most one callback.
     */
    private void CommunicationFailDeal(int id, int errorCode) {
        Common.MSG_TYPE msgType;
        if (connTasks.get(id) == null) return;
        msgType = (connTasks.remove(id)).msgType;
        ResultListener resultListener = resultMgr.remove(id);
        if (resultListener != null) {
            resultListener.onResponseFail(msgType, errorCode);
        }
    }
}

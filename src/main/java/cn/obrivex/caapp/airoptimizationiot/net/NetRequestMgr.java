/*
 * Sends JSON requests through Communication objects and passes each reply back to the listener
 * that made the request. sendRequest takes a message id, builds a body with that id plus the
 * params (or the id alone for the server-address request), and starts the Communication with
 * receiveHandler. It stores the task and the listener under the id in two static maps. Replies
 * reach receiveHandler as success (what 0) or failure (what -1). Both paths remove the two map
 * entries and call one method of the stored listener.
 */
package cn.obrivex.caapp.airoptimizationiot.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.Communication;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetRequestMgr {
    /**
     * Singleton: the first call's context is kept, and context arguments on later calls have no
     * effect.
     */
    private static NetRequestMgr instance = null;
    private static final String TAG = "==NetRequestMgr==";
    private Context mContext = null;

    private NetRequestMgr(Context context) {
        mContext = context;
        AccountInfo.getInstance().getSessionIdFromLocal();
    }

    public static NetRequestMgr getInstance(Context context) {//单例模式
        if (instance == null) {
            instance = new NetRequestMgr(context);
        }
        return instance;
    }

    /**
     * Static maps keyed by message id and shared by all callers. connTasks gives the request type,
     * and resultMgr gives the listener to call back.
     */
    private static Map<Integer, Communication> connTasks = new HashMap<Integer, Communication>();
    private static Map<Integer, ResultListener> resultMgr = new HashMap<Integer, ResultListener>();

    public int sendRequest(Common.MSG_TYPE msgType, Map<String, Object> params, ResultListener listener, Boolean retry) {
        int msgId = Common.getMsgId();
        String postParam = "";
        // Only the server-address request uses a body with just the id; for it, params are not
        // sent.
        if (msgType == Common.MSG_TYPE.MSG_EC_GET_SERVER_ADDRESS) {
            postParam = postDataNoParam(msgId);
        } else {
            postParam = postData(msgId, params);
        }
        MyLog.e(TAG, "post json==" + postParam);
        Communication communication = new Communication();

        communication.id = msgId;
        communication.postParamData = postParam;
        communication.retry = retry;
        communication.msgType = msgType;
        communication.mgrHandler = receiveHandler;
        communication.context = mContext;

        communication.sendRequest();
        connTasks.put(msgId, communication);
        resultMgr.put(msgId, listener);
        return msgId;
    }

    /**
     * A null params map gives an empty string instead of JSON. For example, id 7 with params {a=1}
     * gives {"id":7,"params":{"a":1}}. A JSONException only prints its stack trace and returns
     * whatever was built up to that point.
     */
    private String postData(int id, Map<String, Object> params) {
        if (params == null) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        JSONObject paramsObject =  new JSONObject();

        try {
            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                paramsObject.put(entry.getKey(), entry.getValue());
            }
            jsonObject.put("id", id);
            jsonObject.put("params", paramsObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private String postDataNoParam(int id){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 接收请求结果
     */
    private Handler receiveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Bundle.getInt returns 0 when the key is absent.
            int errCode = msg.getData().getInt("errorCode");
            int receiveId = msg.getData().getInt("id");

            // Only what 0 (success) and what -1 (failure) are handled.
            switch (msg.what) {
                case 0:
                    String result = msg.getData().get("data").toString();
                    CommunicationSuccessDeal(receiveId, result);
                    break;
                case -1:
                    CommunicationFailDeal(receiveId, errCode);
                    break;
            }
        }
    };

    /**
     * 网络请求成功处理函数
     *
     */
    private void CommunicationSuccessDeal(int receiveId, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getString throws JSONException when "id" is missing, which ends in the catch block
            // and reports error -1.
            String id = jsonObject.getString("id");

            if (null == id) {
                CommunicationFailDeal(receiveId, -1);
                return;
            }
            // A reply for an id that is no longer tracked also ends in CommunicationFailDeal,
            // which finds no task and calls no listener.
            if (connTasks.get(receiveId) == null) {
                CommunicationFailDeal(receiveId, -1);
                return;
            }
            // The id echoed in the reply body must match the id of the message it came with. For
            // example, receiveId 12 with a body id of "13" fails with code 5100.
            if (Integer.valueOf(id) != receiveId) {
                CommunicationFailDeal(receiveId, 5100);
                return;
            }

            // Both entries are removed before the callback, so a second reply for the same id
            // finds nothing to call.
            ResultListener listener = resultMgr.remove(receiveId);
            Common.MSG_TYPE msgType = connTasks.remove(receiveId).msgType;

            if (listener != null) listener.onResponseSuccess(msgType, result);
        } catch (JSONException e) {
            e.printStackTrace();
            CommunicationFailDeal(receiveId, -1);
        }
    }

    /**
     * Does nothing when the id is not tracked. Because of this, each tracked request gets at most
     * one callback, either success or failure.
     */
    private void CommunicationFailDeal(int receiveId, int errCode) {
        Common.MSG_TYPE msgType = null;
        if (connTasks.get(receiveId) != null) {
            msgType = connTasks.remove(receiveId).msgType;
            ResultListener listener = resultMgr.remove(receiveId);

            if (listener != null) listener.onResponseFail(msgType, errCode);
        }
    }

    public static final int VALID_VALUE_INTERVAL = 4000;
}

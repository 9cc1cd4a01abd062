/*
 * Sends JSON requests through Communication tasks and routes each reply back to the caller's
 * ResultListener. sendRequest builds the body, starts a task that answers through receiveHandler
 * messages, and stores the task and listener under the message id in two static maps. Success
 * replies are checked against the echoed id before onResponseSuccess, and failures go to
 * onResponseFail. Both paths remove the id's entries, and a missing task makes the failure path
 * return silently, so an id yields at most one callback.
 */
package cn.obrivex.caapp.dcerv.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.Communication;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetRequestMgr {

    public static final int VALID_VALUE_INTERVAL = 4000;
    private static final String TAG = "==NetRequestMgr==";
    private static NetRequestMgr instance;
    private Context mContext;

    /**
     * Keyed by message id; an entry lives from sendRequest until the first success or failure
     * message for that id removes it, together with its resultMgr partner.
     */
    private static Map<Integer, Communication> connTasks = new HashMap<Integer, Communication>();
    private static Map<Integer, ResultListener> resultMgr = new HashMap<>();

    /**
     * what 0 carries the reply text under "data" and what -1 carries "errorCode"; both carry "id",
     * which picks the pending task.
     */
    private Handler receiveHandler = new Handler() {
        public void handleMessage(Message msg) {
            int errorCode = msg.getData().getInt("errorCode");
            int id = msg.getData().getInt("id");
            switch (msg.what) {
                case 0:
                    String pjson = msg.getData().get("data").toString();
                    CommunicationSuccessDeal(id, pjson);
                    break;
                case -1:
                    CommunicationFailDeal(id, errorCode);

                    break;
            }
        }
    };

    /**
     * Runs only when the singleton is first built, so the stored session id is loaded at that
     * moment.
     */
    private NetRequestMgr(Context context) {
        mContext = context;
        //初始化 获取sessionId
        AccountInfo.getInstance().getSessionIdFromLocal();
    }

    /**
     * The first caller's Context is kept; later calls get the same instance and their context is
     * ignored.
     */
    public static NetRequestMgr getInstance(Context context) {
        if (instance == null) {
            instance = new NetRequestMgr(context);
        }
        return instance;
    }

    /**
     * Returns the new message id; the listener may be null, in which case the reply is consumed
     * without any callback.
     */
    public int sendRequest(Common.MSG_TYPE msgType, Map<String, Object> params, ResultListener listener, Boolean retry) {
        String postParamData;
        int msgId = Common.getMsgId();
        // The server-address request carries only the id; every other type wraps params, and null
        // params give an empty body.
        if (msgType == Common.MSG_TYPE.MSG_EC_GET_SERVER_ADDRESS) {
            postParamData = postDataNoParam(msgId);
        } else {
            postParamData = postData(msgId, params);
        }
        MyLog.e(TAG, "post json==" + postParamData);
        Communication conntask = new Communication();
        conntask.id = msgId;
        conntask.postParamData = postParamData;
        conntask.retry = retry;
        conntask.msgType = msgType;
        //消息接收者
        conntask.mgrHandler = receiveHandler;
        conntask.context = mContext;
        //开始请求
        conntask.sendRequest();
        connTasks.put(msgId, conntask);
        resultMgr.put(msgId, listener);
        return msgId;
    }

    //携带params
    private String postData(int msgId, Map<String, Object> params) {
        if (params == null) {
            return "";
        }
        // For msgId 7 and params {mode=1} the body is {"id":7,"params":{"mode":1}}; a failing put
        // is printed and the partial object is still returned.
        JSONObject jsonobj = new JSONObject();
        JSONObject paramObj = new JSONObject();
        try {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                paramObj.put(param.getKey(), param.getValue());
            }
            jsonobj.put("id", msgId);
            jsonobj.put("params", paramObj);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return jsonobj.toString();
    }

    //不携带params rpc获取服务器地址
    private String postDataNoParam(int msgId) {
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("id", msgId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jsonobj.toString();
    }

    private void CommunicationSuccessDeal(final int id, String pjson) {
        ResultListener listener;
        try {
            JSONObject jsonObj = new JSONObject(pjson);
            String msgid = jsonObj.getString("id");
            if (msgid == null) {
                CommunicationFailDeal(id, -1);
                return;
            }

            // A reply for an id with no pending task goes to the failure path, which then finds no
            // task and reports nothing.
            if (connTasks.get(id) == null) {
                CommunicationFailDeal(id, -1);
                return;
            }
            // The echoed id must equal the message id; for id 7 a reply carrying id 8 is reported
            // as ERROR_IDERROR.
            if (Integer.valueOf(msgid) != id) {
                CommunicationFailDeal(id, Common.ERROR_IDERROR);
                return;
            }

            // Both entries are removed before the callback, so a repeated reply for this id cannot
            // reach the listener twice.
            listener = resultMgr.remove(id);
            Common.MSG_TYPE msgType = connTasks.remove(id).msgType;
            if (listener != null) {
                listener.onResponseSuccess(msgType, pjson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CommunicationFailDeal(id, -1);
            return;
        }
    }

    private void CommunicationFailDeal(int id, int errorCode) {
        ResultListener listener;
        if (connTasks.get(id) == null) {
            return;
        }
        Common.MSG_TYPE msgType = connTasks.remove(id).msgType;
        listener = resultMgr.remove(id);
        if (listener != null) {
            listener.onResponseFail(msgType, errorCode);
        }
    }

}

/*
 * Builds JSON request bodies, hands each one to a new Communication task, and routes the reply
 * back to the caller's ResultListener. Every send method draws a message id from Common.getMsgId,
 * stores the task and the listener under that id in two static maps, and returns the id. Replies
 * arrive as Handler messages on RequestHandler, which passes them to CommunicationSuccessDeal or
 * CommunicationFailDeal. Both remove the id from the maps, so a request notifies its listener at
 * most once. The manager is a lazily built singleton, and the Context given on the first
 * getInstance call is the one every task receives.
 */
package cn.obrivex.caapp.commonui.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.Communication;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @descript 网络请求管理类（单例模式）
 */

public class NetRequestMgr {
    private final static String TAG = "==NetRequestMgr==";
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that first builds the manager, and every listener callback runs on that thread.
     */
    private RequestHandler receiveHandler;

    /**
     * Context from the first getInstance call; it is passed to every Communication task.
     */
    private Context mContext;
    private static NetRequestMgr instance;

    //many communications may in running at one time
    private static Map<Integer,Communication> connTasks = new HashMap<>();
    //map between msgId and the listener of its request
    private static Map<Integer, ResultListener> resultMgr = new HashMap<>();

    /**
     * 有效的数据接收间隔时间(ms)
     */
    public static final int VALID_VALUE_INTERVAL = 4*1000;

    private NetRequestMgr(Context context){

        receiveHandler = new RequestHandler(this);

        this.mContext = context;
        // Runs once, when the singleton is first built, before any request can be sent.
        AccountInfo.getInstance().getSessionIdFromLocal();
    }

    /**
     * Later calls ignore their context argument and return the instance built on the first call.
     */
    public static NetRequestMgr getInstance(Context context) {
        if (null == instance) {
            instance = new NetRequestMgr(context);
        }
        return instance;
    }

    /**
     * Wraps params under a "params" key beside the message id, except for
     * MSG_EC_GET_SERVER_ADDRESS, whose body holds only the id. The listener is later called with
     * the message type, either with the raw reply on success or with an error code on failure.
     * bRetry is only stored on the task for Communication to use.
     */
    public int sendRequest(Common.MSG_TYPE eMsgType, Map<String, Object> params, ResultListener listener, Boolean bRetry)
    {

        int msgId = Common.getMsgId();
        String strPostParam;

        if (eMsgType == Common.MSG_TYPE.MSG_EC_GET_SERVER_ADDRESS) {
            // Params are ignored for this type, so the body is just {"id":msgId}.
            strPostParam = postDataNoParam(msgId);
        }
        else {
            // Example: msgId 7 with params {usrId=u1} gives {"id":7,"params":{"usrId":"u1"}}.
            strPostParam = postData(msgId, params);
        }

        MyLog.e(TAG, "post json==" + strPostParam);

        Communication conTask = new Communication();
        conTask.id = msgId;
        conTask.postParamData = strPostParam;
        conTask.retry = bRetry;
        conTask.msgType = eMsgType;
        conTask.mgrHandler = receiveHandler;
        conTask.context = mContext;
        conTask.sendRequest();

        // The task and listener are registered under msgId so the reply handler can find them;
        // both are removed when the reply or the failure is handled.
        connTasks.put(msgId, conTask);
        resultMgr.put(msgId,  listener);

        return msgId;
    }

    /**
     * Same flow as sendRequest, but the body carries user id, device id and token as top-level
     * fields instead of a params object; all three must be non-null because postDataForHtml trims
     * them.
     */
    public int sendRequestForHtml(Common.MSG_TYPE eMsgType, String strUsrId, String strDeviceId, String strToken, ResultListener listener, Boolean bRetry) {
        int msgId = Common.getMsgId();
        String strPostParam;

        if (eMsgType == Common.MSG_TYPE.MSG_EC_GET_SERVER_ADDRESS) {
            strPostParam = postDataNoParam(msgId);
        }
        else {
            strPostParam = postDataForHtml(msgId, strUsrId, strDeviceId, strToken);
        }

        MyLog.e(TAG, "post json==" + strPostParam);

        Communication conTask = new Communication();
        conTask.id = msgId;
        conTask.postParamData = strPostParam;
        conTask.retry = bRetry;
        conTask.msgType = eMsgType;
        conTask.mgrHandler = receiveHandler;
        conTask.context = mContext;
        conTask.sendRequest();

        connTasks.put(msgId, conTask);
        resultMgr.put(msgId,  listener);
        return msgId;
    }

    /**
     * Same flow as sendRequest, with a body of id, usrId, deviceId and token plus an optional
     * startTime and params object; the first three strings must be non-null because they are
     * trimmed.
     */
    public int sendRequestForWater(Common.MSG_TYPE eMsgType,String strUsrId,String strDeviceId,String strToken,String strStartTime,Map<String, Object> mapParam,ResultListener listener, Boolean bRetry) {
        int msgId = Common.getMsgId();
        String strPostParam;

        if (eMsgType == Common.MSG_TYPE.MSG_EC_GET_SERVER_ADDRESS) {
            strPostParam =postDataNoParam(msgId);
        }
        else {
            strPostParam = postDataForWater(msgId,strUsrId,strDeviceId,strToken,strStartTime,mapParam);
        }

        MyLog.e(TAG, "post json==" + strPostParam);

        Communication conTask = new Communication();
        conTask.id = msgId;
        conTask.postParamData = strPostParam;
        conTask.retry = bRetry;
        conTask.msgType = eMsgType;
        conTask.mgrHandler = receiveHandler;
        conTask.context = mContext;
        conTask.sendRequest();

        connTasks.put(msgId, conTask);
        resultMgr.put(msgId,  listener);
        return msgId;
    }
    /**
     * Sends a JSON string built by the caller after setting its "id" to the new message id, which
     * replaces any id already in it. If strParam is not valid JSON, the exception is printed,
     * nothing is sent and no listener is registered, yet the unused msgId is still returned.
     */
    public int sendRequestForWaterBind(Common.MSG_TYPE eMsgType,String strParam,ResultListener listener, Boolean bRetry) {
        int msgId = Common.getMsgId();
        try {
            JSONObject objJson = new JSONObject(strParam);
            objJson.put("id", msgId);
            Communication conTask = new Communication();
            conTask.id = msgId;
            conTask.postParamData = objJson.toString();
            conTask.retry = bRetry;
            conTask.msgType = eMsgType;
            conTask.mgrHandler = receiveHandler;
            conTask.context = mContext;
            conTask.sendRequest();

            connTasks.put(msgId, conTask);
            resultMgr.put(msgId,  listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msgId;
    }

    private String postData(int msgId, Map<String, Object> params){
        String strRet = "";

        // A null map yields an empty body rather than an object holding just the id; an empty map
        // still yields {"id":msgId,"params":{}}.
        if (params == null) {
            return strRet;
        }

        JSONObject objJson = new JSONObject();
        JSONObject jsoParams = new JSONObject();
        try {

            Iterator<Map.Entry<String,Object>> iter = params.entrySet().iterator();
            while(iter.hasNext()){
                Map.Entry<String,Object> entry = iter.next();
                jsoParams.put(entry.getKey(),entry.getValue());
            }

            objJson.put("id", msgId);
            objJson.put("params", jsoParams);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If a put throws, the partly filled object is still serialised and returned.
        return objJson.toString();
    }
    private String postDataNoParam(int msgId) {
        JSONObject objJson = new JSONObject();
        try {

            objJson.put("id", msgId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objJson.toString();
    }
    /**
     * Example: msgId 3 with usrId " u1 " gives {"id":3,"usrId":"u1",...}, since surrounding
     * whitespace is trimmed from each value.
     */
    private String postDataForHtml(int msgId, String strUsrId, String strDeviceId, String strToken) {
        JSONObject objJson = new JSONObject();
        try {
            objJson.put("id", msgId);
            objJson.put("usrId", strUsrId.trim());
            objJson.put("deviceId", strDeviceId.trim());
            objJson.put("token", strToken.trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objJson.toString();
    }
    private String postDataForWater(int msgId, String strUsrId, String strDeviceId, String strToken,String strStartTime,Map<String, Object> mapParam) {
        JSONObject objJson = new JSONObject();
        try {
            objJson.put("id", msgId);
            objJson.put("usrId", strUsrId.trim());
            objJson.put("deviceId", strDeviceId.trim());
            objJson.put("token", strToken.trim());
            // startTime and params are added only when non-null, so their keys are left out rather
            // than set to null.
            if(strStartTime!=null){
                objJson.put("startTime", strStartTime.trim());
            }
            if(mapParam!=null){
                JSONObject jsoParams = new JSONObject();
                Iterator<Map.Entry<String,Object>> iter = mapParam.entrySet().iterator();
                while(iter.hasNext()){
                    Map.Entry<String,Object> entry = iter.next();
                    jsoParams.put(entry.getKey(),entry.getValue());
                }
                objJson.put("params",jsoParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objJson.toString();
    }
    /**
     * Holds the manager only through a weak reference, so a pending message does not keep it
     * reachable.
     */
    private static class RequestHandler extends Handler {

        private final WeakReference<NetRequestMgr> weakReference;

        private RequestHandler(NetRequestMgr mgr) {
            super();
            this.weakReference = new WeakReference<NetRequestMgr>(mgr);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            NetRequestMgr mag = weakReference.get();

            // The bundle carries the request id, an errorCode for failures and a data payload for
            // successes; getInt yields 0 for a missing key.
            int iErrorId = msg.getData().getInt("errorCode");
            int data_id = msg.getData().getInt("id");

            // Messages with any other what value are ignored.
            switch(msg.what){
                case Common.COMM_FAIL:
                    mag.CommunicationFailDeal(data_id, iErrorId);
                    break;
                case Common.COMM_SUCCESS:
                    mag.CommunicationSuccessDeal(data_id, msg.getData().get("data").toString());
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Checks the reply before notifying: its "id" field must parse to the same number as the
     * request id, and a task must still be pending for that id. Example: a reply carrying "id":"8"
     * for request 7 is reported as error 5100 through CommunicationFailDeal. When the checks pass,
     * the listener gets the whole reply string, not a sub-field.
     */
    private void CommunicationSuccessDeal(int id, String strJson) {
        JSONObject objJson;
        String strRetId = null;
        try {
            objJson = new JSONObject(strJson);
            strRetId = objJson.getString("id");

            if (strRetId == null) {
                CommunicationFailDeal(id, -1);
                return;
            }
            // With no pending task, CommunicationFailDeal also finds nothing and returns, so the
            // reply is dropped without any callback; this covers a reply for an id that was
            // already handled.
            if (connTasks.get(id) == null) {
                CommunicationFailDeal(id, -1);
                return;
            }
            if(Integer.valueOf(strRetId)!=id){
                // 返回的id与请求的id不一致
                CommunicationFailDeal(id,5100);
                return ;
            }
            // Removing both entries here means a later message for the same id reaches no
            // listener.
            ResultListener result = resultMgr.remove(id);
            Common.MSG_TYPE type = connTasks.remove(id).msgType;
            if(result!=null){
                result.onResponseSuccess(type, strJson);

            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Unparseable JSON or a missing id field is reported as error -1.
            CommunicationFailDeal(id, -1);
        }
    }

    /**
     * Removes the pending task and its listener and passes errorCode to the listener. An id with
     * no pending task is ignored, so repeated failures for one request notify only once.
     */
    private void CommunicationFailDeal(int id, int errorCode) {
        Common.MSG_TYPE type;

        if (connTasks.get(id) == null) {
            return;
        }
        type = connTasks.remove(id).msgType;
        ResultListener result = resultMgr.remove(id);
        if(result!=null){
            result.onResponseFail(type, errorCode);
        }
    }
}

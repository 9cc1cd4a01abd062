/*
 * Sends JSON requests through Communication tasks and routes each result back to the caller's
 * ResultListener by request id. sendRequest builds the body, starts the task and records both the
 * task and the listener under a new id from Common.getMsgId. The task reports back through
 * receiveHandler, which calls the success or failure path and then drops both map entries for that
 * id. The maps are static and shared by every caller, keyed only by id.
 */
package cn.obrivex.caapp.aircleaner.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.Communication;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: NetRequestMgr
 * @Description: 接口访问控制类
 */
public class NetRequestMgr {

    public static final int VALID_VALUE_INTERVAL = 4000;//返回有效值经过时间

    private final static String TAG = "==NetRequestMgr==";

    private static NetRequestMgr instance;

    private Context mContext;
    /**
     * Both maps use the same id as their key; an entry stays until receiveHandler gets a result
     * for that id with what 0 or -1.
     */
    private static Map<Integer, Communication> connTasks = new HashMap<Integer, Communication>();// 通信任务
    private static Map<Integer, ResultListener> resultMgr = new HashMap<Integer, ResultListener>();// 结果数据

    /**
     * Runs once, on the first getInstance call, so the stored session id is loaded before the
     * first request is built.
     */
    private NetRequestMgr(Context mContext) {
        this.mContext = mContext;
        AccountInfo.getInstance().getSessionIdFromLocal();
    }

    /**
     * 获取对象
     *
     * @param context
     * @return
     */
    public static NetRequestMgr getInstance(Context context) {
        // Only the first caller's context is kept; later calls return the same instance and ignore
        // their argument.
        if (instance == null)
            instance = new NetRequestMgr(context);
        return instance;
    }

    /**
     * 发送请求
     *
     * @param msgtype  消息类型
     * @param map      消息体
     * @param listener 回调
     * @param retry    重试
     * @return 请求id
     */
    public int sendRequest(Common.MSG_TYPE msgtype, Map<String, Object> map, ResultListener listener, Boolean retry) {
        int id = Common.getMsgId();//消息id
        String postData;
        // The server-address request sends only the id, and any map passed with it is not used.
        if (msgtype == Common.MSG_TYPE.MSG_EC_GET_SERVER_ADDRESS) {
            postData = postDataNoParam(id);
        } else {
            postData = postData(id, map);
        }
        MyLog.e(TAG, "post json==" + postData);
        Communication connctTask = new Communication();
        connctTask.id = id;
        connctTask.postParamData = postData;
        connctTask.retry = retry;
        connctTask.msgType = msgtype;
        connctTask.mgrHandler = receiveHandler;
        connctTask.context = mContext;
        connctTask.sendRequest();

        // The listener is stored under the same id the task carries, which is how receiveHandler
        // later finds it.
        connTasks.put(id, connctTask);
        resultMgr.put(id, listener);
        return id;
    }

    private String postData(int id, Map<String, Object> map) {
        // A null map gives an empty body, not a JSON object.
        if (map == null) return "";
        JSONObject json = new JSONObject();
        JSONObject jobj = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                jobj.put(entry.getKey(), entry.getValue());
            }
            // For id 7 and a map {a:1}, the body holds id 7 and params {"a":1}.
            json.put("id", id);
            json.put("params", jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private String postDataNoParam(int id) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 请求成功
     *
     * @param connctId 请求id
     * @param response 成功返回内容
     */
    private void CommunicationSuccessDeal(int connctId, String response) {
        //检查返回数据id
        try {
            JSONObject json = new JSONObject(response);
            String id = json.getString("id");
            if (id == null) {
                CommunicationFailDeal(connctId, -1);
                return;
            } else if (connTasks.get(connctId) == null) {
                CommunicationFailDeal(connctId, -1);
                return;
            }

            // The reply must echo the request id: a request sent as 12 that gets back id "13" is
            // failed with code 5100.
            if (Integer.valueOf(id) != connctId) {
                CommunicationFailDeal(connctId, 5100);
                return;
            }

            ResultListener r = resultMgr.get(connctId);
            // The task is read here before receiveHandler removes it, so the listener gets the
            // message type that was sent.
            Common.MSG_TYPE msgType = connTasks.get(connctId).msgType;
            if (r != null) r.onResponseSuccess(msgType, response);
        } catch (JSONException e) {
            e.printStackTrace();
            CommunicationFailDeal(connctId, -1);
        }
    }

    /**
     * 请求失败
     *
     * @param connctId  请求id
     * @param errorCode 错误码(异常-1)
     */
    private void CommunicationFailDeal(int connctId, int errorCode) {
        // No task for the id means no listener is called at all.
        if (connTasks.get(connctId) == null) return;
        Common.MSG_TYPE msgType = connTasks.get(connctId).msgType;
        ResultListener r = resultMgr.get(connctId);
        if (r != null) r.onResponseFail(msgType, errorCode);
    }

    /**
     * Both result paths run on the main thread, whichever thread first calls getInstance.
     */
    private Handler receiveHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Bundle.getInt gives 0 when the key is absent, so a success message without errorCode
            // still reads cleanly.
            int errorCode = msg.getData().getInt("errorCode");
            int connctId = msg.getData().getInt("id");
            // 0: 数据返回, -1: 通信失败
            switch (msg.what) {
                case 0:
                    String response = msg.getData().get("data").toString();
                    CommunicationSuccessDeal(connctId, response);
                    // Removal comes after the callback, so the success and failure paths can still
                    // look up the task and listener.
                    connTasks.remove(connctId);
                    resultMgr.remove(connctId);
                    break;
                // Any other what value is ignored, and its map entries are left in place.
                case -1:
                    CommunicationFailDeal(connctId, errorCode);
                    connTasks.remove(connctId);
                    resultMgr.remove(connctId);
                    break;
            }
        }
    };
}

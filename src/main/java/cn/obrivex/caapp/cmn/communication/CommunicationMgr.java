/*
 * Sends JSON requests through Communication objects and routes their replies back to the caller's
 * Handler. sendRequest takes a message id and builds {"id", "params"}. It starts the Communication
 * with receiveHandler as its reply target and records the task and the caller's handler under that
 * id. receiveHandler reads the id from the reply bundle and checks the echoed id. It stores the
 * response in AppDataMgr by message type, posts what=0 or what=-1 to the caller's handler, then
 * drops both map entries. setContext and setHandler must be called first, because each request
 * captures their current values.
 */
package cn.obrivex.caapp.cmn.communication;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.obrivex.caapp.cmn.data.AppDataMgr;
import cn.obrivex.caapp.cmn.obj.AccountInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunicationMgr
{
	/**
	 * Keyed by message id. Entries are removed once the reply or failure has been handled.
	 */
	public static Map<Integer, Communication> connTasks =  new HashMap<Integer, Communication>();
	/**
	 * Holds the caller's handler as it was when the request was sent, so a later setHandler does
	 * not reroute pending replies.
	 */
	public static Map<Integer, Handler> handlerMgr = new HashMap<Integer, Handler>();

	private Context mContext;
	private Handler sendHandler;
	private String TAG = "==CommunicationMgr==";

	/**
	 * Private, so the singleton from getInstance is the only instance. The stored session id is
	 * loaded once, when it is first created.
	 */
	private CommunicationMgr()
	{
		AccountInfo.getInstance().getSessionIdFromLocal();
	}

	private static CommunicationMgr instance = null;  
	  
    public static CommunicationMgr getInstance()
    {  
        if (instance == null)
        {  
            instance = new CommunicationMgr();  
        }  
          
        return instance;  
    }
    
	public void setContext(Context context)
	{
		mContext = context;
	}
	
	public void setHandler(Handler handler)
	{
		sendHandler = handler;
	}
	
	/**
	 * Always returns 0; the message id is kept only in the two maps.
	 */
	public int sendRequest(Common.MSG_TYPE msgType, Map<String, Object> paramsMap, Boolean retry)
	{

		int id = Common.getMsgId();
		String postData = null;
		// The server-address request sends only the id, with no params object.
		if(msgType == Common.MSG_TYPE.MSG_EC_GET_SERVER_ADDRESS)
			postData = postDataNoParam(id);
		else
			postData = postData(id, paramsMap);

		MyLog.e(TAG, "post json==" + postData);
		Communication sendObj = new Communication();
		sendObj.id = id;
		sendObj.postParamData = postData;
		sendObj.retry = retry;
		sendObj.msgType = msgType;
		sendObj.mgrHandler = receiveHandler;
		sendObj.context = mContext;

		sendObj.sendRequest();
		CommunicationMgr.connTasks.put(id, sendObj);
		CommunicationMgr.handlerMgr.put(id, sendHandler);

		
		
		return 0;
	}
	private String postData(int id, Map<String, Object> paramsMap) {
	    // 构造json数据
		if(paramsMap == null) 
			return "";
	    JSONObject o = new JSONObject();
	    JSONObject o2 = new JSONObject();
	    try {
	        for (Map.Entry<String, Object> m: paramsMap.entrySet()) {
	        	o2.put(m.getKey(), m.getValue());
	        }
	        
	        o.put("id", id);
	        o.put("params", o2);
	        
	    } catch (JSONException e) {
	    	e.printStackTrace();
	    }
	        
		return o.toString();
	}

	private String postDataNoParam(int id)
	{
	    JSONObject o = new JSONObject();
	    try {

	        o.put("id", id);

	    } catch (JSONException e) {
	    	e.printStackTrace();
	    }

		return o.toString();
	}

	
	private void  CommunicationSuccessDeal(int sendId, String responseString)
	{	
		 try 
		 {
		        JSONObject jsonObj = new JSONObject(responseString);
		        // getString throws when "id" is missing, which reaches the catch and reports error
		        // -1.
		        String recId = jsonObj.getString("id");
		        
		        if(recId == null)
		        {
		        	CommunicationFailDeal(sendId, -1);
		        	return;
		        }
		        
		        if(CommunicationMgr.connTasks.get(sendId) == null)
		        {
		        	CommunicationFailDeal(sendId, -1);
		        	return;
		        }
	        	
	        	// A reply whose echoed id differs from the sent one is reported as error 5100.
	        	if(Integer.valueOf(recId).intValue() != sendId)
	        	{
	        		CommunicationFailDeal(sendId, 5100);
	        		return;
	        	}
	        	
	        	Common.MSG_TYPE msgType = CommunicationMgr.connTasks.get(sendId).msgType;

	        	// The raw response text is stored under its message type before the caller is
	        	// notified, so the handler can read it at once.
	        	AppDataMgr.getInstance().setData(msgType, responseString);
	        	
	        	Message msg = new Message();
	    		msg.what = 0;
	    		msg.obj = msgType;
	    		msg.arg1 = 0;
	    		handlerMgr.get(sendId).sendMessage(msg);
		        
		 } catch (JSONException e) {
		        e.printStackTrace();
		        CommunicationFailDeal(sendId, -1);
		        return;
		 }
	}

	/**
	 * Posts what -1, with the code in both arg1 and the "errorCode" extra. Nothing is posted once
	 * the task entry has been removed.
	 */
	private void CommunicationFailDeal(int sendId, int errorCode)
	{
		Bundle bundle = new Bundle();
     	bundle.putInt("errorCode", errorCode);
     	Message msg = new Message();
     	if(CommunicationMgr.connTasks.get(sendId) != null)
     	{
     		Common.MSG_TYPE msgType = CommunicationMgr.connTasks.get(sendId).msgType;
     		msg.setData(bundle);
     		msg.what = -1;
     		msg.obj = msgType;
     		msg.arg1 = errorCode;
     		handlerMgr.get(sendId).sendMessage(msg);
     	}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the singleton, so that
	 * thread needs a looper.
	 */
	private Handler receiveHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
	
			Bundle bundle = msg.getData();
			// Missing "errorCode" or "id" extras read as 0. A success reply must also carry
			// "data", or toString throws.
			int errorCode = bundle.getInt("errorCode");
			int msgId = bundle.getInt("id");
			// 取网络返回信息
			switch (msg.what) {
			// 通信成功
			case 0:
				String resultData = msg.getData().get("data").toString();
				CommunicationSuccessDeal(msgId, resultData);
				// The entries are removed only after dispatch, because CommunicationSuccessDeal
				// and CommunicationFailDeal look both of them up.
				CommunicationMgr.connTasks.remove(msgId);
				CommunicationMgr.handlerMgr.remove(msgId);
				break;
			// 通信失败
			case -1:
				CommunicationFailDeal(msgId, errorCode);
				CommunicationMgr.connTasks.remove(msgId);
				CommunicationMgr.handlerMgr.remove(msgId);
				break;
			}
		}
	};
}

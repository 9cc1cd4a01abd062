/*
 * Holds the Retrofit service in a lazily created singleton and exposes one method per endpoint.
 * Each method turns the caller's parameters into a JSON envelope, sends it, and returns an
 * Observable that runs on an I/O thread and delivers on the main thread. Construction first builds
 * a shared OkHttpClient with timeouts, header and logging interceptors and TLS settings, then
 * creates the HttpRequestApi proxy over that client. Both are held in static fields that every
 * endpoint method reads. Methods with a typed payload also pass through RxUtil.handleResult, so
 * callers receive the bare payload or a CustomizeException, while action methods return the full
 * BaseResultBean.
 */
package cn.obrivex.caapp.cmn.communication.retrofit;

import android.text.TextUtils;

import cn.obrivex.caapp.airoptimizationiot.bean.AirBindDeviceBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirDevManualBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirDevSearchBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirDevStoreBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirDevSubTypeBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirExploreBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirInstructionBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirProductListBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirProductSearchBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirRoomInfoBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesDevBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesListBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirUseDayBean;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.communication.SSLContextUtil;
import cn.obrivex.caapp.cmn.communication.bean.BaseResultBean;
import cn.obrivex.caapp.cmn.obj.AccountInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class RetrofitHelper {
    public static final String TAG = RetrofitHelper.class.getSimpleName();
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile RetrofitHelper sRetrofitHelper;
    /**
     * Retrofit proxy read by every endpoint method; it is assigned only in init.
     */
    private static HttpRequestApi sApi;
    /**
     * Built by initOkHttp, and it must exist before getNetWorkApi runs, because the Retrofit
     * instance is bound to it.
     */
    private static OkHttpClient sOkHttpClient;
    /**
     * Captured once at class load for NullHostNameVerifier to delegate to.
     */
    private static HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * The unsynchronized read skips the lock once the instance exists. The second check inside the
     * lock stops two threads that both saw null from each building a client.
     */
    public static RetrofitHelper getInstance() {
        if (sRetrofitHelper == null) {
            synchronized (RetrofitHelper.class) {
                if (sRetrofitHelper == null) {
                    sRetrofitHelper = new RetrofitHelper();
                }
            }
        }
        return sRetrofitHelper;
    }

    /**
     * Private, so instances come only from getInstance; the constructor performs all network
     * setup.
     */
    private RetrofitHelper() {
        init();
    }

    /**
     * The client is built before the service because getNetWorkApi reads sOkHttpClient.
     */
    private void init() {
        initOkHttp();
        try {
            sApi = getNetWorkApi();
        } catch (Exception e) {
            MyLog.w(TAG, "api init exception", e);
        }
    }

    private static void initOkHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect, read and write each time out separately after 20 seconds; a slow upload and a
        // slow reply are limited independently, and no overall cap is set on the call.
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);

        // Added as a network interceptor before the logging one, so the logged request already
        // carries the headers it sets.
        builder.addNetworkInterceptor(new HeaderInterceptor());

        // Failed connections may be retried on another route, and host checks go through
        // NullHostNameVerifier.
        builder.retryOnConnectionFailure(true)
                .hostnameVerifier(new NullHostNameVerifier());

        SSLSocketFactory noSSLv3Factory = SSLContextUtil.getNoSSLv3Factory();

        // When SSLContextUtil returns null, the client keeps OkHttp's default socket factory.
        if(null!=noSSLv3Factory){
            builder.sslSocketFactory(noSSLv3Factory);
        }

        // Redirects, including those between HTTP and HTTPS, are not followed. A 3xx reply reaches
        // Retrofit unchanged, and the Rx adapter reports it as an HttpException rather than a
        // body.
        builder.followRedirects(false);
        builder.followSslRedirects(false);

        HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.BODY;

        // BODY level records request and response lines, headers and full bodies, passing each
        // line with a prefix to printHttpLog.
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(message -> printHttpLog(TAG, "httpLog :  message = "+message));
        logInterceptor.setLevel(logLevel);

        builder.addNetworkInterceptor(logInterceptor);

        // Stored statically and shared by the Retrofit instance, so all calls reuse one connection
        // pool.
        sOkHttpClient = builder.build();
    }

    private static HttpRequestApi getNetWorkApi() {
        Gson gson = new GsonBuilder()
                .setLenient()
                .registerTypeAdapterFactory(new TypeAdapterFactory() {
                    @Override
                    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
                        return null;
                    }
                })
                .create();

        // Retrofit rejects a base URL whose path does not end in a slash, and init would catch and
        // log that. The RxJava adapter makes each method return an Observable that performs the
        // call synchronously on the subscribing thread, which is why every wrapper applies
        // rxScheduleHelper. Replies are decoded by a converter with default Gson settings.
        return new Retrofit.Builder()
                .baseUrl(Common.IPAddress)
                .client(sOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(HttpRequestApi.class);
    }

    /**
     * Passes each hostname check straight to defaultVerifier and returns its answer unchanged.
     */
    private static class NullHostNameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return defaultVerifier.verify(hostname, session);
        }
    }

    private static void printHttpLog(String tag, String message) {
    }
    /**
     * 拦截器
     */
    private static class HeaderInterceptor implements Interceptor {
        /**
         * Rebuilds each outgoing request with fixed headers. header() replaces any existing value
         * while addHeader() appends, so Accept, Referer and Cookie can appear twice if the request
         * already carried them.
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            Request.Builder builder = originalRequest.newBuilder();

            try {
                // Host comes from the configured base address rather than the request URL,
                // replacing the Host that OkHttp already set; if that address does not parse, the
                // catch leaves the original Host in place.
                URL url = new URL(Common.IPAddress);
                builder.header("Host", url.getHost());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            builder.header("Content-Type", "application/json");
            builder.addHeader("Accept", "application/json");
            builder.header("User-Agent", "SmartApp");
            builder.addHeader("Referer", Common.IPAddress); // 拼接Header
            // The session id is sent verbatim as the whole Cookie value, and only when it is
            // non-empty. AccountInfo is read on every request, so a new login applies to the next
            // call without rebuilding the client.
            String sessionId = AccountInfo.getInstance().getSessionId();
            if (!TextUtils.isEmpty(sessionId)) {
                builder.addHeader("Cookie", sessionId);
            }
            Request requestBuilder = builder.build();
            return chain.proceed(requestBuilder);
        }
    }

    /**
     * All three overloads wrap the JSON envelope as an application/json body, each asking
     * Common.getMsgId() for the id; this overload sends only the id.
     */
    private RequestBody transformerBody() {
        MediaType MEDIA_TYPE = MediaType.parse("application/json");
        return RequestBody.create(MEDIA_TYPE, postDataForJson(Common.getMsgId(), null));
    }
    /**
     * params must be the text of a JSON object; it is parsed and nested under params.
     */
    private RequestBody transformerBody(String params) {
        MediaType MEDIA_TYPE = MediaType.parse("application/json");
        return RequestBody.create(MEDIA_TYPE, postDataForJson(Common.getMsgId(), params));
    }
    private RequestBody transformerBody(Map<String,Object> params) {
        MediaType MEDIA_TYPE = MediaType.parse("application/json");
        return RequestBody.create(MEDIA_TYPE, postDataForMap(Common.getMsgId(), params));
    }
    /**
     * id is written first, so for id 5 and params {"roomId":2} the body is
     * {"id":5,"params":{"roomId":2}}. Null params, or text that is not a JSON object, yields just
     * {"id":5}; the parse error is caught and only printed.
     */
    private String postDataForJson(int id,String params) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            if (params!=null) {
                jsonObject.put("params", new JSONObject(params));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Copies each map entry into a nested object; for id 7 and a map of roomId to 3 the body is
     * {"id":7,"params":{"roomId":3}}. A null map yields only the id, while an empty map yields an
     * empty params object.
     */
    private String postDataForMap(int id,Map<String,Object> params) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            if (params!=null) {
                JSONObject jsonObject1 = new JSONObject();
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // A JSONException from any entry, such as a non-finite number, leaves the
                    // loop. The entries already copied are dropped, because params is attached
                    // only after the loop finishes.
                    jsonObject1.put(entry.getKey(), entry.getValue());
                }
                jsonObject.put("params", jsonObject1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 空调节能 使用情况
     */
    public Observable<AirUseDayBean> airDevGetUseDays (Map<String,Object> params){
        // Data endpoints share one pattern. They build the envelope, run the call on I/O with
        // delivery on the main thread, then unwrap it through handleResult, so subscribers get
        // AirUseDayBean or a CustomizeException.
        return sApi.airDevGetUseDays(transformerBody(params))
                .compose(RxUtil.rxScheduleHelper())
                .compose(RxUtil.handleResult());
    }

    /**
     * 空调节能发现界面内容
     */
    public Observable<AirExploreBean> airDevGetExplorePageInfo ( ){
        // Sends an envelope carrying only a message id, with no params.
        return sApi.airDevGetExplorePageInfo(transformerBody())
                .compose(RxUtil.rxScheduleHelper())
                .compose(RxUtil.handleResult());
    }
    /**
     * 空调节能点击信息上传
     */
    public Observable<BaseResultBean> airDevSaveAddClickInfo (Map<String,Object> params){
        // Without handleResult the full BaseResultBean reaches the subscriber. A server-reported
        // error therefore arrives through onNext and must be checked there; only network and HTTP
        // failures reach onError.
        return sApi.airDevSaveAddClickInfo(transformerBody(params))
                .compose(RxUtil.rxScheduleHelper());
    }
    /**
     * 空调节能 场景列表
     */
    public Observable<AirScenesListBean> airDevGetScenesList (Map<String,Object> params){
        return sApi.airDevGetScenesList(transformerBody(params))
                .compose(RxUtil.rxScheduleHelper())
                .compose(RxUtil.handleResult());
    }
    /**
     * 添加场景
     */
    public Observable<BaseResultBean> airDevCreateCustomizeScenes (String params){
        // Takes params as JSON object text instead of a map; text that does not parse is sent as
        // an id-only envelope.
        return sApi.airDevCreateCustomizeScenes(transformerBody(params))
                .compose(RxUtil.rxScheduleHelper());
    }
    /**
     * 修改场景
     */
    public Observable<BaseResultBean> airDevUpdateScenes (String params){
        // Also takes JSON text, so the same parse rule as airDevCreateCustomizeScenes applies.
        return sApi.airDevUpdateScenes(transformerBody(params))
                .compose(RxUtil.rxScheduleHelper());
    }
    /**
     * 空调场景设备详情
     */
    public Observable<AirScenesDevBean> airDevGetScenesDevs (Map<String,Object> params){
        return sApi.airDevGetScenesDevs(transformerBody(params))
                .compose(RxUtil.rxScheduleHelper())
                .compose(RxUtil.handleResult());
    }
    /**
     * 空调删除场景
     */
    public Observable<BaseResultBean> airDevDeleteScenes (Map<String,Object> params){
        // Returns the raw envelope, as airDevSaveAddClickInfo does, so the caller checks its error
        // field.
        return sApi.airDevDeleteScenes(transformerBody(params))
                .compose(RxUtil.rxScheduleHelper());
    }
    /**
     * 空调启动场景
     */
    public Observable<BaseResultBean> airDevScenesStart (Map<String,Object> params){
        return sApi.airDevScenesStart(transformerBody(params))
                .compose(RxUtil.rxScheduleHelper());
    }
    /**
     * 空调停止执行场景
     */
    public Observable<BaseResultBean> airDevScenesStop (Map<String,Object> params){
        return sApi.airDevScenesStop(transformerBody(params))
                .compose(RxUtil.rxScheduleHelper());
    }
    /**
     * 修改 场景顺序
     */
    public Observable<BaseResultBean> airDevUpdateScenesSequence (String params){
        // Like the scene create and update calls, this takes JSON text rather than a map.
        return sApi.airDevUpdateScenesSequence(transformerBody(params))
                .compose(RxUtil.rxScheduleHelper());
    }
    /**
     *获取房间列表
     */
    public Observable<AirRoomInfoBean> getRoomList(Map<String,Object> params) {
        return sApi.getRoomList(transformerBody(params))
                .compose(RxUtil.rxScheduleHelper())
                .compose(RxUtil.handleResult());
    }

    /**
     * 空调信息
     */
    public Observable<AirBindDeviceBean> usrGetBindDevInfo (Map<String, Object> params) {
        return sApi.usrGetBindDevInfo(transformerBody(params))
                .compose(RxUtil.rxScheduleHelper())
                .compose(RxUtil.handleResult());
    }

    /**
     *空调说明书
     */
    public Observable<AirInstructionBean> airDevGetInstruction (Map<String, Object> params) {
        return sApi.airDevGetInstruction(transformerBody(params))
                .compose(RxUtil.rxScheduleHelper())
                .compose(RxUtil.handleResult());
    }

    /**
     * 空调产品型号
     * */
    public Observable<AirDevSubTypeBean> airDevGetSubType(Map<String, Object> params){
        // The condition compares two identical literals, so it is always true. The request always
        // goes to App/DevGetSubType, and the interface's airDevGetSubType is never reached from
        // here.
        Observable<BaseResultBean<AirDevSubTypeBean>> observable= "formal".equals("formal")? sApi.airDevGetSubTypeFormal(transformerBody(params)):sApi.airDevGetSubType(transformerBody(params));
        return observable.compose(RxUtil.rxScheduleHelper())
                .compose(RxUtil.handleResult());
    }

    /**
     * 蓝牙配网码
     * */
    public Observable<AirDevSearchBean> airDevSearch(Map<String, Object> params){
            return sApi.airDevSearch(transformerBody(params))
                .compose(RxUtil.rxScheduleHelper())
                .compose(RxUtil.handleResult());
    }

    /**
     * 搜索门店
     * */
    public Observable<AirDevStoreBean> airDevGetSearchSotre(Map<String, Object> params){
        return sApi.airDevGetSearchSotre(transformerBody(params))
            .compose(RxUtil.rxScheduleHelper())
            .compose(RxUtil.handleResult());
    }

    /**
     * 空调 获取产品说明书
     * */
    public Observable<AirDevManualBean> airDevGetManual(Map<String, Object> params){
        return sApi.airDevGetManual(transformerBody(params))
                .compose(RxUtil.rxScheduleHelper())
                .compose(RxUtil.handleResult());
    }
    /**
     * 空调 购买 产品型号展示
     * */
    public Observable<AirProductListBean> airDevGetDevList(Map<String, Object> params){
        return sApi.airDevGetDevList(transformerBody(params))
                .compose(RxUtil.rxScheduleHelper())
                .compose(RxUtil.handleResult());
    }
    /**
     * 空调 购买 产品型号搜索
     * */
    public Observable<AirProductSearchBean> airDevSearchDevList (Map<String, Object> params){
        return sApi.airDevSearchDevList(transformerBody(params))
                .compose(RxUtil.rxScheduleHelper())
                .compose(RxUtil.handleResult());
    }
    /**
     * 空调发现区 删除消息信息
     * */
    public Observable<BaseResultBean> airDevDelMsgInfo (Map<String, Object> params){
            // Action call: delivered on the main thread with the envelope left unwrapped.
            return sApi.airDevDelMsgInfo(transformerBody(params))
                .compose(RxUtil.rxScheduleHelper());
    }
    /**
     * 设置消息为已读状态
     * */
    public Observable<BaseResultBean> airDevSetMsgRead (Map<String, Object> params){
        // Like the other action calls, this returns the envelope with only scheduling applied.
        return sApi.airDevSetMsgRead(transformerBody(params))
            .compose(RxUtil.rxScheduleHelper());
    }
}

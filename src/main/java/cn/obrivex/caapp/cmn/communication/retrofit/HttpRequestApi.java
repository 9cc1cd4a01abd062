/*
 * Declares the server endpoints as Retrofit service methods. Each one POSTs a single request body
 * to a path under App/ and returns an RxJava 1 Observable of the decoded reply. RetrofitHelper
 * builds the implementation from its shared OkHttpClient, builds every body as its id-and-params
 * JSON envelope, and applies thread scheduling to each call. Replies decode into BaseResultBean,
 * which holds either results or an error. Methods typed with a bean parameter let
 * RxUtil.handleResult unwrap the payload, while methods returning the raw BaseResultBean hand the
 * whole envelope to the caller, who must check its error. No request is sent until the returned
 * Observable is subscribed.
 */
package cn.obrivex.caapp.cmn.communication.retrofit;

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
import cn.obrivex.caapp.cmn.communication.bean.BaseResultBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface HttpRequestApi {

    /**
     * 空调节能 添加
     */
    @POST("App/ADevSaveAdClickInfo")
    Observable<BaseResultBean> airDevSaveAddClickInfo(@Body RequestBody requestBody);

    /**
     * 空调添加场景
     * */
    @POST("App/ADevCreateCustomizeScenes")
    Observable<BaseResultBean> airDevCreateCustomizeScenes(@Body RequestBody requestBody);

    /**
     * 空调修改场景
     * */
    @POST("App/ADevUpdateScenes")
    Observable<BaseResultBean> airDevUpdateScenes(@Body RequestBody requestBody);

    /**
     * 空调场景设备详情
     * */
    @POST("App/ADevGetScenesDevs")
    Observable<BaseResultBean<AirScenesDevBean>> airDevGetScenesDevs(@Body RequestBody requestBody);

    /**
     * 空调删除场景
     * */
    @POST("App/ADevDelScenes")
    Observable<BaseResultBean> airDevDeleteScenes(@Body RequestBody requestBody);

    /**
     * 空调启动场景
     * */
    @POST("App/ADevScenesStart")
    Observable<BaseResultBean> airDevScenesStart(@Body RequestBody requestBody);

    /**
     * 停止执行场景
     * */
    @POST("App/ADevScenesStop")
    Observable<BaseResultBean> airDevScenesStop(@Body RequestBody requestBody);

    /**
     * 空调修改场景顺序
     * */
    @POST("App/ADevUpdateScenesSequence")
    Observable<BaseResultBean> airDevUpdateScenesSequence(@Body RequestBody requestBody);

    /**
     * 绑定 空调场景列表
     * */
    @POST("App/ADevGetScenesList")
    Observable<BaseResultBean<AirScenesListBean>> airDevGetScenesList(@Body RequestBody requestBody);

    /**
     *  房间列表
     */
    @POST("App/GetRoomList")
    Observable<BaseResultBean<AirRoomInfoBean>> getRoomList(@Body RequestBody requestBody);

    /**
     *空调节能使用情况
     */
    @POST("App/ADevGetUseDays")
    Observable<BaseResultBean<AirUseDayBean>> airDevGetUseDays(@Body RequestBody requestBody);

    /**
     * 绑定的空调信息
     */
    @POST("App/UsrGetBindDevInfo")
    Observable<BaseResultBean<AirBindDeviceBean>> usrGetBindDevInfo(@Body RequestBody requestBody);

    /**
     * 空调说明书
     */
    @POST("App/ADevGetMyInstruction")
    Observable<BaseResultBean<AirInstructionBean>> airDevGetInstruction(@Body RequestBody requestBody);

    /**
     * 像齐产品型号
     * */
    @POST("App/DevGetSubTypeTest")
    Observable<BaseResultBean<AirDevSubTypeBean>> airDevGetSubType(@Body RequestBody requestBody);

    /**
     * 正式像齐产品型号
     */
    @POST("App/DevGetSubType")
    Observable<BaseResultBean<AirDevSubTypeBean>> airDevGetSubTypeFormal(@Body RequestBody requestBody);



    /**
     * 获取蓝牙 配网码
     * */
    @POST("App/DevSearch")
    Observable<BaseResultBean<AirDevSearchBean>> airDevSearch(@Body RequestBody requestBody);

    /**
     * 搜索门店 列表
     * */
    @POST("App/ADevSearchStore")
    Observable<BaseResultBean<AirDevStoreBean>> airDevGetSearchSotre(@Body RequestBody requestBody);


    /**
     * 空调 产品说明书
     * */
    @POST("App/ADevGetManualList")
    Observable<BaseResultBean<AirDevManualBean>> airDevGetManual(@Body RequestBody requestBody);
    /**
     * 空调购买 产品展示
     * */
    @POST("App/ADevGetDevList")
    Observable<BaseResultBean<AirProductListBean>> airDevGetDevList(@Body RequestBody requestBody);
    /**
     * 空调购买 产品搜索
     * */
    @POST("App/ADevSearchDevList")
    Observable<BaseResultBean<AirProductSearchBean>> airDevSearchDevList(@Body RequestBody requestBody);

    /**
     * 发现信息列表展示
     * */
    @POST("App/ADevGetExplorePageInfo")
    Observable<BaseResultBean<AirExploreBean>> airDevGetExplorePageInfo(@Body RequestBody requestBody);

    /**
     * 删除发现信息列表
     * */
    @POST("App/ADevDelMsgInfo")
    Observable<BaseResultBean> airDevDelMsgInfo(@Body RequestBody requestBody);

    /**
     * 设置消息为已读状态
     * */
    @POST("App/ADevSetMsgRead")
    Observable<BaseResultBean> airDevSetMsgRead(@Body RequestBody requestBody);

}

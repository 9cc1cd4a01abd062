/*
 * Declares six data lookups that deliver results through callbacks instead of return values. Each
 * lookup has its own callback type with one success method and one error method.
 * LocalFactoryStorage and FactoryManager implement this interface.
 */
package cn.obrivex.caapp.airoptimizationiot.factory;

import cn.obrivex.caapp.airoptimizationiot.bean.AirBindDeviceBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirExploreBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirProductListBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirRoomInfoBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesDevBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesListBean;

public interface FactoryStorage {

    /**
     * 获取配置信息界面
     */
    void getExplorePageInfo(ExplorePageInfoCallback callback);


    void getScenesList(ScenesListCallback callback);

    /**
     * scenesId keys the result per scene, both in the cache file name and in the remote query.
     */
    void getScenesDevList(int scenesId,ScenesDevListCallback callback);

    void getRoomList(RoomListCallback callback);

    void getBindDevInfo(BindDevListCallback callback);

    /**
     * queryCode keys the product list in the same way.
     */
    void getProductList(String queryCode,ProductListCallback callback);


     /**
      * In FactoryManager, one request may call onResultSuccess twice, cached then fresh, and may
      * call onResultError after a success.
      */
     interface ExplorePageInfoCallback {
        void onResultSuccess(AirExploreBean result);
        void onResultError(Throwable e);
    }

     interface ScenesListCallback {
        void onResultSuccess(AirScenesListBean result);
        void onResultError(Throwable e);
    }

    interface ScenesDevListCallback {
        void onResultSuccess(AirScenesDevBean result);
        void onResultError(Throwable e);
    }

    interface RoomListCallback {
        void onResultSuccess(AirRoomInfoBean result);
        void onResultError(Throwable e);
    }

    interface BindDevListCallback {
        void onResultSuccess(AirBindDeviceBean result);
        void onResultError(Throwable e);
    }

    interface ProductListCallback {
        void onResultSuccess(AirProductListBean result);
        void onResultError(Throwable e);
    }


}

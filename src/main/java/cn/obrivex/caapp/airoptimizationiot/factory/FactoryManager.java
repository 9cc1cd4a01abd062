/*
 * Serves each kind of data from the local cache first, then from the network. Every public getter
 * asks local storage first. A cached bean goes to the caller at once and becomes the baseline for
 * a remote fetch, while a local error starts the remote fetch with a null baseline. A remote
 * result reaches the caller only when it is non-null and not equal to that baseline, and it is
 * then written back to the cache. Remote errors are always forwarded, so one request can end with
 * zero, one or two callback invocations, for example a cached success followed by a network error.
 */
package cn.obrivex.caapp.airoptimizationiot.factory;

import cn.obrivex.caapp.airoptimizationiot.bean.AirBindDeviceBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirExploreBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirProductListBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirRoomInfoBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesDevBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesListBean;

import rx.subscriptions.CompositeSubscription;

public class FactoryManager implements FactoryStorage {

    /**
     * Supplies the cached beans and receives every remote result that differs from them.
     */
    private LocalFactoryStorage mLocalFactory;

    private RemoteFactoryStorage mRemoteFactory;

    /**
     * Builds its own local store and passes the subscription to a new remote store.
     */
    public FactoryManager(CompositeSubscription subscription) {
        mLocalFactory = new LocalFactoryStorage();
        mRemoteFactory = new RemoteFactoryStorage(subscription);
    }

    /**
     * Takes both stores ready-made, so the caller can share or substitute them.
     */
    public FactoryManager(LocalFactoryStorage localFactory,RemoteFactoryStorage remoteFactory) {
        this.mLocalFactory = localFactory;
        this.mRemoteFactory = remoteFactory;
    }


    /**
     * With LocalFactoryStorage the local callback runs synchronously. The cached bean is therefore
     * delivered before this method returns, and the remote request starts from inside that
     * callback.
     */
    @Override
    public void getExplorePageInfo(ExplorePageInfoCallback callback) {
        mLocalFactory.getExplorePageInfo(new ExplorePageInfoCallback() {
            @Override
            public void onResultSuccess(AirExploreBean result) {
                callback.onResultSuccess(result);
                // Runs after the cached bean is delivered, so the caller sees cached content
                // first. Passing the bean on suppresses a second delivery of identical data.
                getRemoteExplorePageInfo(result,callback);
            }

            @Override
            public void onResultError(Throwable e) {
                // No usable cache, so the caller never sees the local error. The null baseline
                // means any non-null remote result is delivered and saved.
                getRemoteExplorePageInfo(null,callback);
            }
        });
    }

    private void getRemoteExplorePageInfo(AirExploreBean localBean, ExplorePageInfoCallback callback) {
        mRemoteFactory.getExplorePageInfo(new ExplorePageInfoCallback() {
            @Override
            public void onResultSuccess(AirExploreBean result) {
                // Worked case: cached A is delivered. If the server returns an equal A, nothing
                // more is delivered or saved. If it returns B, B is delivered second and saved.
                // Equality is whatever the bean class's equals defines.
                if (result != null && !result.equals(localBean)) {
                    callback.onResultSuccess(result);
                    // Saved after delivery. The write is asynchronous, so a call made straight
                    // afterwards may still read the previous cache.
                    mLocalFactory.saveExplorePageInfo(result);
                }
            }

            @Override
            public void onResultError(Throwable e) {
                // Forwarded even when a cached bean was already delivered, so callers must cope
                // with an error arriving after a success.
                callback.onResultError(e);
            }
        });
    }


    @Override
    public void getScenesList(ScenesListCallback callback) {
        mLocalFactory.getScenesList(new ScenesListCallback() {
            @Override
            public void onResultSuccess(AirScenesListBean result) {
                callback.onResultSuccess(result);
                getRemoteScenesList(result,callback);
            }

            @Override
            public void onResultError(Throwable e) {
                getRemoteScenesList(null,callback);
            }
        });
    }

    /**
     * Unlike the other remote helpers, this one is public. Calling it with a null localBean skips
     * the cache read and delivers any non-null network result.
     */
    public void getRemoteScenesList(AirScenesListBean localBean,ScenesListCallback callback){
        mRemoteFactory.getScenesList(new ScenesListCallback() {
            @Override
            public void onResultSuccess(AirScenesListBean result) {
                if (result != null && !result.equals(localBean)) {
                    callback.onResultSuccess(result);
                    mLocalFactory.saveScenesList(result);
                }
            }

            @Override
            public void onResultError(Throwable e) {
                callback.onResultError(e);
            }
        });
    }

    @Override
    public void getScenesDevList(int scenesId, ScenesDevListCallback callback) {
        mLocalFactory.getScenesDevList(scenesId, new ScenesDevListCallback() {
            @Override
            public void onResultSuccess(AirScenesDevBean result) {
                callback.onResultSuccess(result);
                getRemoteScenesDevList(scenesId,result,callback);
            }

            @Override
            public void onResultError(Throwable e) {
                getRemoteScenesDevList(scenesId,null,callback);
            }
        });
    }

    private void getRemoteScenesDevList(int sceneId, AirScenesDevBean localBean,ScenesDevListCallback callback) {
        mRemoteFactory.getScenesDevList(sceneId, new ScenesDevListCallback() {
            @Override
            public void onResultSuccess(AirScenesDevBean result) {
                if (result != null && !result.equals(localBean)) {
                    callback.onResultSuccess(result);
                    // Saved under the same scene id, replacing only that scene's cached list.
                    mLocalFactory.saveScenesDevList(sceneId,result);
                }
            }

            @Override
            public void onResultError(Throwable e) {
                callback.onResultError(e);
            }
        });
    }

    @Override
    public void getRoomList(RoomListCallback callback) {
        mLocalFactory.getRoomList(new RoomListCallback() {
            @Override
            public void onResultSuccess(AirRoomInfoBean result) {
                callback.onResultSuccess(result);
                getRemoteRoomList(result,callback);
            }

            @Override
            public void onResultError(Throwable e) {
                getRemoteRoomList(null,callback);
            }
        });
    }

    private void getRemoteRoomList(AirRoomInfoBean localBean, RoomListCallback callback) {
        mRemoteFactory.getRoomList(new RoomListCallback() {
            @Override
            public void onResultSuccess(AirRoomInfoBean result) {
                if (result != null && !result.equals(localBean)) {
                    callback.onResultSuccess(result);
                    mLocalFactory.saveRoomList(result);
                }
            }

            @Override
            public void onResultError(Throwable e) {
                callback.onResultError(e);
            }
        });
    }

    @Override
    public void getBindDevInfo(BindDevListCallback callback) {
        mLocalFactory.getBindDevInfo(new BindDevListCallback() {
            @Override
            public void onResultSuccess(AirBindDeviceBean result) {
                callback.onResultSuccess(result);
                getRemoteBindDevInfo(result,callback);
            }

            @Override
            public void onResultError(Throwable e) {
                getRemoteBindDevInfo(null,callback);
            }
        });
    }

    private void getRemoteBindDevInfo(AirBindDeviceBean localBean, BindDevListCallback callback) {
        mRemoteFactory.getBindDevInfo(new BindDevListCallback() {
            @Override
            public void onResultSuccess(AirBindDeviceBean result) {
                if (result != null && !result.equals(localBean)) {
                    callback.onResultSuccess(result);
                    mLocalFactory.saveBindDevInfo(result);
                }
            }

            @Override
            public void onResultError(Throwable e) {
                callback.onResultError(e);
            }
        });
    }

    @Override
    public void getProductList(String queryCode, ProductListCallback callback) {
        mLocalFactory.getProductList(queryCode, new ProductListCallback() {
            @Override
            public void onResultSuccess(AirProductListBean result) {
                callback.onResultSuccess(result);
                getRemoteProductList(queryCode,result,callback);
            }

            @Override
            public void onResultError(Throwable e) {
                getRemoteProductList(queryCode,null,callback);
            }
        });
    }

    private void getRemoteProductList(String queryCode,AirProductListBean localBean,ProductListCallback callback) {
        mRemoteFactory.getProductList(queryCode, new ProductListCallback() {
            @Override
            public void onResultSuccess(AirProductListBean result) {
                if (result != null && !result.equals(localBean)) {
                    callback.onResultSuccess(result);
                    // Stored under the same query code it was fetched with.
                    mLocalFactory.saveProductList(queryCode,result);
                }
            }

            @Override
            public void onResultError(Throwable e) {
                callback.onResultError(e);
            }
        });
    }

}

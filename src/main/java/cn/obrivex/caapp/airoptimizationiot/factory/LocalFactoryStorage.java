/*
 * Keeps JSON copies of server data in the app's cache directory, one file per data kind, with the
 * scene id or query code prefixed to the name for keyed lists. Reads run synchronously on the
 * caller's thread. Null or empty file text is reported as an error with a bare Throwable;
 * otherwise the text is parsed with Gson and passed to onResultSuccess. Saves skip null beans,
 * then serialize and write on the RxJava io scheduler, and a shared observer drops every outcome.
 * Reads do not wait for pending writes.
 */
package cn.obrivex.caapp.airoptimizationiot.factory;

import android.text.TextUtils;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.airoptimizationiot.bean.AirBindDeviceBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirExploreBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirProductListBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirRoomInfoBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesDevBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesListBean;
import cn.obrivex.caapp.airoptimizationiot.utils.FileCacheUtil;
import cn.obrivex.caapp.airoptimizationiot.utils.GsonUtils;

import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.StringReader;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class LocalFactoryStorage implements FactoryStorage{

    /**
     * Resolved once, when the class loads, through MyApplication.getInstance(). The application
     * instance must therefore exist before this class is first used, or class initialisation
     * fails.
     */
    private static final String BOOT_PATH = MyApplication.getInstance().getCacheDir().getAbsolutePath();

    /**
     * Names of the cache files. Keyed lists get a prefix, so scene 7 is stored as
     * 7_scenes_dev_list_info.txt and query code ab as ab_product_list.txt.
     */
    private static final String EXPLORE_PAGE_INFO = "explore_page_info.txt";
    private static final String SCENES_LIST_INFO = "scenes_list_info.txt";
    private static final String SCENES_DEV_LIST_INFO = "scenes_dev_list_info.txt";
    private static final String ROOM_LIST_INFO = "room_list.txt";
    private static final String BIND_DEV_LIST_INFO  ="bind_dev_list.txt";
    private static final String PRODUCT_LIST_INFO  ="product_list.txt";

    /**
     * Subscribing with this observer is what makes each save run, since Observable.create does
     * nothing until subscribed. It ignores completion and errors alike, so a failed write reports
     * nothing to anyone.
     */
    private static final Observer<String> SAVE_OBSERVER = new Observer<String>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(String s) {
        }
    };

    @Override
    public void getExplorePageInfo(ExplorePageInfoCallback callback) {
        AirExploreBean bean =null;

        String cacheJson = FileCacheUtil.getCacheFile(BOOT_PATH + File.separator +EXPLORE_PAGE_INFO);
        // TextUtils.isEmpty covers both null and empty text, so either one counts as no cache.
        if (TextUtils.isEmpty(cacheJson)){
            // A bare Throwable with no message. FactoryManager only uses it to switch to a network
            // fetch.
            callback.onResultError(new Throwable());
        }else{
            // The JSON string is wrapped in a JsonReader for GsonUtils.parseJson, and the parsed
            // bean is passed on without a null check.
            JsonReader reader = new JsonReader(new StringReader(cacheJson));
            bean = GsonUtils.parseJson(reader, AirExploreBean.class);
            callback.onResultSuccess(bean);
        }
    }

    @Override
    public void getScenesList(ScenesListCallback callback) {
        AirScenesListBean bean = null;

        String cacheJson = FileCacheUtil.getCacheFile(BOOT_PATH + File.separator +SCENES_LIST_INFO);
        if (TextUtils.isEmpty(cacheJson)){
            callback.onResultError(new Throwable());
        }else{
            JsonReader reader = new JsonReader(new StringReader(cacheJson));
            bean = GsonUtils.parseJson(reader, AirScenesListBean.class);
            callback.onResultSuccess(bean);
        }
    }

    @Override
    public void getScenesDevList(int sceneId, ScenesDevListCallback callback) {
        AirScenesDevBean bean = null;
        // Uses the same file-name scheme as saveScenesDevList, so a save for scene 3 is read back
        // only by a call for scene 3.
        String cacheJson = FileCacheUtil.getCacheFile(BOOT_PATH + File.separator + sceneId + "_" + SCENES_DEV_LIST_INFO);
        if (TextUtils.isEmpty(cacheJson)){
            callback.onResultError(new Throwable());
        }else{
            JsonReader reader = new JsonReader(new StringReader(cacheJson));
            bean = GsonUtils.parseJson(reader, AirScenesDevBean.class);
            callback.onResultSuccess(bean);
        }
    }


    @Override
    public void getRoomList(RoomListCallback callback) {
        AirRoomInfoBean bean =null;

        String cacheJson = FileCacheUtil.getCacheFile(BOOT_PATH + File.separator + ROOM_LIST_INFO);
        if(TextUtils.isEmpty(cacheJson)){
            callback.onResultError(new Throwable());
        }else{
            JsonReader reader = new JsonReader(new StringReader(cacheJson));
            bean =  GsonUtils.parseJson(reader, AirRoomInfoBean.class);
            callback.onResultSuccess(bean);
        }
    }

    @Override
    public void getBindDevInfo(BindDevListCallback callback) {
        AirBindDeviceBean bean =null;

        String cacheJson = FileCacheUtil.getCacheFile(BOOT_PATH + File.separator + BIND_DEV_LIST_INFO);
        if(TextUtils.isEmpty(cacheJson)){
            callback.onResultError(new Throwable());
        }else{
            JsonReader reader = new JsonReader(new StringReader(cacheJson));
            bean =  GsonUtils.parseJson(reader, AirBindDeviceBean.class);
            callback.onResultSuccess(bean);
        }
    }

    @Override
    public void getProductList(String queryCode,ProductListCallback callback) {
        AirProductListBean bean =null;

        // String concatenation turns a null queryCode into the prefix null, giving
        // null_product_list.txt rather than an exception.
        String cacheJson = FileCacheUtil.getCacheFile(BOOT_PATH + File.separator + queryCode + "_" + PRODUCT_LIST_INFO);
        if(TextUtils.isEmpty(cacheJson)){
            callback.onResultError(new Throwable());
        }else{
            JsonReader reader = new JsonReader(new StringReader(cacheJson));
            bean =  GsonUtils.parseJson(reader, AirProductListBean.class);
            callback.onResultSuccess(bean);
        }
    }

    /**
     * Only non-null beans are written. The bean is captured by reference and serialized later on
     * the io thread, so changes made to it after this call returns can end up in the file.
     */
    public void saveExplorePageInfo(AirExploreBean bean){
        if (bean != null) {
            // subscribeOn(Schedulers.io()) moves serialization and the file write off the calling
            // thread, so this method returns before the file is updated.
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    try {
                        String json = GsonUtils.toJson(bean);
                        FileCacheUtil.saveCacheFile(BOOT_PATH + File.separator + EXPLORE_PAGE_INFO, json);

                        // No onNext is emitted. Completion is the only success signal, and
                        // SAVE_OBSERVER ignores it.
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        // Serialization or write exceptions go to SAVE_OBSERVER, which discards
                        // them, instead of reaching the caller.
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).subscribe(SAVE_OBSERVER);
        }
    }

    public void saveScenesList(AirScenesListBean bean){
        if (bean != null) {
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    try {
                        String json = GsonUtils.toJson(bean);
                        FileCacheUtil.saveCacheFile(BOOT_PATH + File.separator + SCENES_LIST_INFO, json);

                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).subscribe(SAVE_OBSERVER);
        }
    }

    /**
     * Writes under the scene-id-prefixed name that getScenesDevList reads.
     */
    public void saveScenesDevList(int sceneId,AirScenesDevBean bean){
        if (bean != null) {
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    try {
                        String json = GsonUtils.toJson(bean);
                        FileCacheUtil.saveCacheFile(BOOT_PATH + File.separator + sceneId + "_" +SCENES_DEV_LIST_INFO, json);

                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).subscribe(SAVE_OBSERVER);
        }
    }

    /**
     * Performs the same asynchronous write as the other saves, to the single room list file.
     */
    public void saveRoomList(AirRoomInfoBean bean){
        if(bean != null){
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    try {
                        String json = GsonUtils.toJson(bean);
                        FileCacheUtil.saveCacheFile(BOOT_PATH + File.separator + ROOM_LIST_INFO, json);

                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).subscribe(SAVE_OBSERVER);
        }
    }

    public void saveBindDevInfo(AirBindDeviceBean bean){
        if(bean != null){
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    try {
                        String json = GsonUtils.toJson(bean);
                        FileCacheUtil.saveCacheFile(BOOT_PATH + File.separator + BIND_DEV_LIST_INFO, json);

                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).subscribe(SAVE_OBSERVER);
        }
    }

    /**
     * Writes under the query-code-prefixed name that getProductList reads, so each code keeps its
     * own file.
     */
    public void saveProductList(String queryCode, AirProductListBean bean){
        if(bean != null){
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    try {
                        String json = GsonUtils.toJson(bean);
                        FileCacheUtil.saveCacheFile(BOOT_PATH + File.separator + queryCode + "_" + PRODUCT_LIST_INFO, json);

                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).subscribe(SAVE_OBSERVER);
        }
    }

}

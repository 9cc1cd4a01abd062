/*
 * Supplies the RxJava 1 building blocks that RetrofitHelper and its callers share. One transformer
 * moves work to the I/O scheduler and delivery to the Android main thread. Another unwraps
 * BaseResultBean into its results or turns its error into a CustomizeException, logging the user
 * out on an authentication error. The subscriber factories' one- and two-argument forms convert
 * every failure to CustomizeException before the caller's error callback sees it.
 */
package cn.obrivex.caapp.cmn.communication.retrofit;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.bean.BaseResultBean;
import cn.obrivex.caapp.cmn.obj.Util;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.internal.util.ActionSubscriber;
import rx.schedulers.Schedulers;

public class RxUtil {
    /**
     * 可以通用的 功能块，线程调度
     */
    public static <T> Observable.Transformer<T, T> rxScheduleHelper() {
        // subscribeOn moves the request itself, which the Retrofit adapter runs at subscription,
        // off the main thread.
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 可以通用的将服务器返回的 code 和 message 处理
     */
    public static <T extends Object> Observable.Transformer<BaseResultBean<T>, T> handleResult() {
        // Emits the results whenever the envelope has no error object, even if results is null;
        // any error object ends the stream with a CustomizeException instead.
        return listHttpResponseObservable -> listHttpResponseObservable.flatMap(tBaseResultBean -> {
            BaseResultBean.ErrorBean error = tBaseResultBean.getError();
            if (error == null) {
                return createData(tBaseResultBean.getResults());
            } else {
                int errCode = error.getCode();
                String message;

                // The logout runs before the error is emitted, on the thread where flatMap runs.
                // That is the main thread when this transformer is applied after rxScheduleHelper.
                if (errCode == Common.SERERR_AUTHERROR) {
                    message = "认证错误";
                    MyApplication.getInstance().doLogout();
                } else {
                    message = Util.getServerErrMsg(errCode);
                }
                return Observable.error(new CustomizeException(message));
            }
        });
    }

    /**
     * Emits exactly one value, then completes; an exception thrown by the subscriber's onNext is
     * caught and sent to onError.
     */
    public static <T> Observable<T> createData(final T data) {
        return Observable.create(subscriber -> {
            try {
                subscriber.onNext(data);
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }

        });
    }

    public static <T> Subscriber<T> createDefaultSubscriber(Action1<? super T> onNext) {
        // With a null onError, the handler built below swallows every failure, because it calls
        // onError only when it is non-null.
        return createDefaultSubscriber(onNext, (Action1<Throwable>) null);
    }

    /**
     * Completion and the error path both end by running onCompleted, which here is Actions.empty()
     * and does nothing.
     */
    public static <T> Subscriber<T> createDefaultSubscriber(Action1<? super T> onNext, Action1<Throwable> onError) {
        Action0 onCompleted = Actions.empty();
        return createDefaultSubscriber(onNext, createDefaultErrorHandler(onError, onCompleted), () -> {
            if (onCompleted != null) {
                onCompleted.call();
            }
        });
    }

    /**
     * Unlike the shorter overloads, the error callback is used as given, with no conversion to
     * CustomizeException.
     */
    public static <T> Subscriber<T> createDefaultSubscriber(Action1<? super T> onNext,
                                                            Action1<Throwable> onError, final Action0 onCompleted) {
        if (onNext == null) {
            throw new IllegalArgumentException("onNext can not be null");
        }
        if (onError == null) {
            throw new IllegalArgumentException("onError can not be null");
        }
        if (onCompleted == null) {
            throw new IllegalArgumentException("onCompleted can not be null");
        }
        return new ActionSubscriber<T>(onNext, onError, onCompleted);
    }

    public static Action1<Throwable> createDefaultErrorHandler(Action1<Throwable> onError) {
        return createDefaultErrorHandler(onError, Actions.empty());
    }

    /**
     * Any failure that is not already a CustomizeException is replaced by one carrying the message
     * Util.getServerErrMsg gives for -1. onCompleted runs in finally, even if onError throws.
     */
    public static Action1<Throwable> createDefaultErrorHandler(Action1<Throwable> onError, final Action0 onCompleted) {
        return e -> {
            try {
                if (onError != null) {
                    if (e instanceof CustomizeException) {
                        onError.call(e);
                    } else {
                        onError.call(new CustomizeException(Util.getServerErrMsg(-1)));
                    }
                }
            } finally {
                if (onCompleted != null) {
                    onCompleted.call();
                }
            }
        };
    }
}

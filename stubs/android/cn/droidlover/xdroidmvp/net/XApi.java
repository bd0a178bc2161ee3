// Stand-in for XDroidMvp's XApi (library not served): one Retrofit over OkHttp per base URL,
// the API transformer and the io/main-thread scheduler.
package cn.droidlover.xdroidmvp.net;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class XApi {
    private static XApi instance;
    private static volatile Interceptor interceptor;
    private final Map<String, Retrofit> retrofits = new HashMap<>();

    public static synchronized XApi getInstance() {
        if (instance == null) instance = new XApi();
        return instance;
    }

    /** The interceptor set here is consulted at each request of every client XApi built. */
    public static void setInterceptor(Interceptor i) {
        interceptor = i;
    }

    public synchronized Retrofit getRetrofit(String baseUrl, boolean useRx) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Interceptor i = interceptor;
                return i == null ? chain.proceed(chain.request()) : i.intercept(chain);
            }).build();
            Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                    .addConverterFactory(GsonConverterFactory.create());
            if (useRx) builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofit = builder.build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    /** A reply with no body, and any failure, reach the subscriber as a NetError; replies with
     *  error=true pass on, since the callers check isError() themselves. */
    public static <T> FlowableTransformer<T, T> getApiTransformer() {
        return upstream -> upstream.switchIfEmpty(Flowable.error(new NetError("no data", NetError.NO_DATA_ERROR)))
                .onErrorResumeNext((Throwable e) -> Flowable.error(NetError.of(e)));
    }

    public static <T> FlowableTransformer<T, T> getScheduler() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

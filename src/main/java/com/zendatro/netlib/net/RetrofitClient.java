/*
 * Each instance builds its own OkHttp client and Retrofit instance with fixed timeouts, a Gson
 * converter and RxJava 2 call adapters, so service methods can return Observables. Retrofit reads
 * the base URL once, at construction. The interceptor re-reads it on every request and moves the
 * request onto its scheme, host and port while keeping the path and query. Header values are fixed
 * when the object is built, so a new token needs a new client.
 */
package com.zendatro.netlib.net;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the API services. Every request, absolute URLs in the code included, goes to one backend
 * address: {@link #getBaseUrl()} (system property "backend.url", default this machine's port 8080).
 * Requests carry the token, app version, device type and device id as headers; an HTTP 401 reply
 * means the token has expired and is reported to the TokenExpiredListener on the main thread.
 */
public class RetrofitClient {

    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    private final Retrofit retrofit;

    public RetrofitClient() {
        // With no token, version or device id, only deviceType is sent. With no listener, a 401
        // reply reaches the caller without any callback.
        this("", "", "1", "", null);
    }

    public RetrofitClient(String token, String versionName, String deviceType, String deviceCode,
                          TokenExpiredListener tokenExpiredListener) {
        // OkHttp's read and write timeouts apply to each read or write, not to the whole request.
        // Here that is 30 s to connect and 60 s for each read or write.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new BackendInterceptor(token, versionName, deviceType, deviceCode, tokenExpiredListener))
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The one setting for the backend's address, ending with '/'.
     */
    public static String getBaseUrl() {
        String url = System.getProperty("backend.url", DEFAULT_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    public <T> T createAPIService(Class<T> service) {
        return retrofit.create(service);
    }

    public List<MultipartBody.Part> getMultiPartBodysFromFiles(List<File> files, String partName) {
        // Each part uses the multipart/form-data media type and the file's own name as its
        // filename; an empty list gives an empty list.
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            parts.add(MultipartBody.Part.createFormData(partName, file.getName(), body));
        }
        return parts;
    }

    private static final class BackendInterceptor implements Interceptor {
        private final String token;
        private final String versionName;
        private final String deviceType;
        private final String deviceCode;
        private final TokenExpiredListener listener;

        BackendInterceptor(String token, String versionName, String deviceType, String deviceCode,
                           TokenExpiredListener listener) {
            this.token = token;
            this.versionName = versionName;
            this.deviceType = deviceType;
            this.deviceCode = deviceCode;
            this.listener = listener;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The URL is parsed again on every request, so a later change to backend.url also
            // reaches clients that already exist. HttpUrl.parse returns null for text that is not
            // an http or https URL, so the property must hold one.
            HttpUrl base = HttpUrl.parse(getBaseUrl());
            HttpUrl url = request.url().newBuilder()
                    .scheme(base.scheme()).host(base.host()).port(base.port()).build();
            Request.Builder builder = request.newBuilder().url(url);
            header(builder, "token", token);
            header(builder, "version", versionName);
            header(builder, "deviceType", deviceType);
            header(builder, "deviceCode", deviceCode);
            // The status is checked only after the reply arrives, and the response is still
            // returned. With a body-typed Observable, the caller's observer therefore also
            // receives the 401 as an HttpException.
            Response response = chain.proceed(builder.build());
            if (response.code() == 401 && listener != null) {
                // The callback is posted to the main looper because the interceptor runs on
                // OkHttp's worker thread. As a result, the listener runs later, on the main
                // thread, possibly after the reply has been handled.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTokenExpired();
                    }
                });
            }
            return response;
        }

        private static void header(Request.Builder builder, String name, String value) {
            // Null or empty values are skipped instead of being sent as empty headers;
            // builder.header also replaces any header of the same name that the service method
            // set.
            if (value != null && !value.isEmpty()) {
                builder.header(name, value);
            }
        }
    }
}

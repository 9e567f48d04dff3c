package com.talbebex.talbebex;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.google.gson.Gson;
import com.kwad.sdk.api.KsAdSDK;
import com.prirovel.xswsdk.okhttp.OkHttpUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sets up the process-wide pieces at startup: the shared Gson, the preference file and the OkHttp
 * client. An optional "server" system property sends traffic to another address, both for OkHttp,
 * by rewriting URLs, and for other connections, through a default proxy. The ad SDKs are
 * initialised last.
 */
public class App extends Application {
    /**
     * One Gson instance is shared by the whole app.
     */
    private static Gson gson = new Gson();
    /**
     * This stays null until onCreate has run.
     */
    private static SharedPreferences sp;

    @Override
    public void onCreate() {
        super.onCreate();
        sp = getSharedPreferences("talbebex", Context.MODE_PRIVATE);
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            // With the system property "server" set, every request goes to that address, its path
            // and query kept.
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // The property is read again on every request, so it can be changed while the app
                // runs.
                String server = System.getProperty("server");
                if (!TextUtils.isEmpty(server)) {
                    HttpUrl to = HttpUrl.get(server);
                    HttpUrl url = request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
                    request = request.newBuilder().url(url).build();
                }
                return chain.proceed(request);
            }
        }).build());
        // The same setting for what loads outside OkHttp (images, shared pictures): plain http
        // goes through that address as a proxy.
        final ProxySelector system = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String server = System.getProperty("server");
                // Requests to the server itself are not proxied, which would otherwise make it
                // proxy to itself. Non-http schemes and the case where the property is unset also
                // use the system choice.
                if (TextUtils.isEmpty(server) || !"http".equals(uri.getScheme()) || uri.getHost().equals(HttpUrl.get(server).host())) {
                    return system.select(uri);
                }
                HttpUrl to = HttpUrl.get(server);
                // HttpUrl supplies the scheme's default port when the address gives none, so the
                // proxy always has a valid port.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(to.host(), to.port())));
            }

            // A failed proxy connection is ignored here and not passed on to the system selector.
            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        GMMediationAdSdk.initialize(this, "YOUR_GROMORE_APP_ID");
        KsAdSDK.init(this, "YOUR_KS_APP_ID");
    }

    public static Gson getGson() {
        return gson;
    }

    public static SharedPreferences getSp() {
        return sp;
    }

    /**
     * Each call returns a new random UUID, so the result is never stable across calls.
     */
    public static String gainUUID() {
        return UUID.randomUUID().toString();
    }
}

/*
 * Creates two Retrofit service proxies lazily from one base URL and caches each in a static field.
 * Each accessor checks for null, then checks again under a lock on the Api class before building
 * the proxy with XApi. Later calls return the cached proxy.
 */
package com.talbenix.knowi.net;

import cn.droidlover.xdroidmvp.net.XApi;

import com.talbenix.knowi.service.LiveService;
import com.talbenix.knowi.service.LoginService;

public class Api {
    /**
     * Service paths resolve relative to this base, which is why it ends with a slash.
     */
    public static final String BASE_PATH = "https://api.live-app.example/interface.php/";
    private static LoginService loginService;
    private static LiveService liveService;


    public static LoginService loginService() {
        if (loginService == null) {
            synchronized (Api.class) {
                if (loginService == null) {
                    loginService = XApi.getInstance().getRetrofit(BASE_PATH, true)
                            .create(LoginService.class);
                }
            }
        }
        return loginService;
    }

    public static LiveService liveService() {
        if (liveService == null) {
            synchronized (Api.class) {
                if (liveService == null) {
                    liveService = XApi.getInstance().getRetrofit(BASE_PATH, true)
                            .create(LiveService.class);
                }
            }
        }
        return liveService;
    }

}

package com.seldenex.starflicker.util;

import android.text.TextUtils;
import android.util.Log;

import com.seldenex.starflicker.net.BusinessApi;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HostConfig {

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private boolean enabled = false;

    private static HostConfig instance;

    public static HostConfig getInstance() {
        if (null == instance)
            instance = new HostConfig();
        return instance;
    }

    private String downHost = "testdown.stream.example";
    private String pushHost = "testpush.stream.example";

    private String bestPullSource = "";
    private String bestPushSource = "";
    private boolean pushIpFetched;
    public void setDownHost(String downHost) {
        this.downHost = downHost;
    }

    public void setPushHost(String pushHost) {
        this.pushHost = pushHost;
    }

    /**
     * src must contain "//" and later "/live". The text between them is the original host, and
     * every occurrence of it in src is replaced by pushHost. The original host is then appended as
     * wsHost after "&", so src is expected to carry a query already. If "/live" is missing,
     * indexOf returns -1 and substring throws. An empty src or host returns null.
     */
    public String toPushUrl(String src) {
        String dst = null;

        if (!TextUtils.isEmpty(src) && !TextUtils.isEmpty(pushHost)) {
            String host = src.substring(src.indexOf("//") + 2, src.indexOf("/live"));
            dst = src.replace(host, pushHost)+"&wsiphost=ipdb&wsHost="+host;
        }

        return dst;
    }

    /**
     * Same rewrite as toPushUrl, using downHost.
     */
    public String toDownUrl(String src) {
        String dst = null;

        if (!TextUtils.isEmpty(src) && !TextUtils.isEmpty(downHost)) {
            String host = src.substring(src.indexOf("//") + 2, src.indexOf("/live"));
            dst = src.replace(host, downHost)+"&wsiphost=ipdb&wsHost="+host;
        }

        return dst;
    }

    public void fetchBestPullIp(final String url) {
        BusinessApi.requestEdgeSdk(url, new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                String[] ips = resp.split("\n");
                for (int i = 0; i < ips.length; i++) {
                    Log.w("HotFragment", "getBestPullIP ips" + i + "============:" + ips[i]);
                }
                // Only a non-empty first line replaces downHost. bestPullSource is recorded
                // whether or not the host changed.
                if (ips != null && ips.length > 0 && !TextUtils.isEmpty(ips[0])) {
                    HostConfig.this.setDownHost(ips[0]);
                }
                 bestPullSource = url;
            }
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * An empty url skips the request entirely. Otherwise the first non-empty reply line becomes
     * pushHost on the same singleton.
     */
    public void fetchBestPushIp(final String url) {
        if (!TextUtils.isEmpty(url)) {
            BusinessApi.requestEdgeSdk(url, new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String resp = response.body().string();
                    Log.w("HotFragment", "getBestPushIP resp:" + resp);
                    String[] ips = resp.split("\n");
                    for (int i = 0; i < ips.length; i++) {
                        Log.w("HotFragment", "getBestPushIP" + i + "============:" + ips[i]);
                    }
                    if (!TextUtils.isEmpty(ips[0])) {
                        HostConfig.getInstance().setPushHost(ips[0]);
                    }
                    bestPushSource = url;
                    Logger.log("vivi", url);
                }
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                }
            });
        }

    }
}

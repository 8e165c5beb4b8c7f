package com.gh.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gh.platform.app.GHAppInfo;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.utils.LogUtil;
import com.gh.utils.ResLoader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * Base of the SDK's actions. A request goes to the platform server on a worker thread; its reply
 * reaches the observers on the main thread as a {@link GHData}: a success with the reply's
 * entries, or a failure when the server can't be reached.
 */
public class GBaseAction extends Observable {

    protected Context context;

    public GBaseAction(Context context) {
        this.context = context;
    }

    public String getString(String name) {
        return ResLoader.getString(context, name);
    }

    /**
     * A request's params: the game's code.
     */
    protected static Map<String, Object> gameParams(Context context) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gamecode", GHAppInfo.getInstance().getGameCode(context));
        return params;
    }

    /**
     * A request's params: the game's code and the logged-in user's id.
     */
    protected static Map<String, Object> userParams(Context context) {
        GHInfoUser user = GHAppInfo.getInstance().getUserInfo(context);
        Map<String, Object> params = gameParams(context);
        params.put("userid", user == null ? null : user.getUserid());
        return params;
    }

    /**
     * Posts params as JSON to path on the platform server. The reply's "code" is always handed
     * on; reader adds the request's own entries.
     */
    protected void request(final int requestType, final String path, final Map<String, Object> params,
                           final Reader reader) {
        final String url = GHAppInfo.getInstance().getPluginParams(context).getServerUrl() + path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                GHData data;
                try {
                    JSONObject reply = JSON.parseObject(post(url, JSON.toJSONString(params)));
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("code", reply.getInteger("code"));
                    if (reader != null) {
                        reader.read(reply, map);
                    }
                    data = new GHData(requestType, true, map);
                } catch (Exception e) {
                    LogUtil.e(url + ": " + e.getMessage(), e);
                    data = new GHData(requestType, false, new HashMap<String, Object>());
                }
                notifyOnMain(data);
            }
        }).start();
    }

    protected void notifyOnMain(final GHData data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setChanged();
                notifyObservers(data);
            }
        });
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try {
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Picks a request's own entries out of the server's reply.
     */
    public interface Reader {
        void read(JSONObject reply, Map<String, Object> data);
    }
}

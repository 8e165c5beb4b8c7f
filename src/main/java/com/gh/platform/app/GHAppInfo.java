/*
 * The plugin settings are read from the asset once, on first use, and then kept in the singleton.
 * The user and role go to SharedPreferences "gh_app_info" as fastjson text. Roles are keyed by the
 * logged-in user's id, so setRoleInfo and getRoleInfo(context) depend on setUserInfo having run
 * first. Server records go to GHUserServerRecordDb, and a new instance is made for each call.
 */
package com.gh.platform.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.gh.platform.db.GHUserServerRecordDb;
import com.gh.platform.dto.GHPluginParams;
import com.gh.platform.dto.GHUserServer;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The SDK's state: the settings the game ships (assets/gh_plugin_params.json), the logged-in user
 * and role, and the user's server.
 */
public class GHAppInfo {

    private static final String PARAMS_FILE = "gh_plugin_params.json";
    private static final String SP_NAME = "gh_app_info";
    /**
     * Made when the class loads, so every caller shares the one instance and its cached settings.
     */
    private static final GHAppInfo instance = new GHAppInfo();

    /**
     * Null until the asset is first read successfully.
     */
    private GHPluginParams pluginParams;

    public static GHAppInfo getInstance() {
        return instance;
    }

    /**
     * Synchronized, so calls racing on first use read and parse the file only once.
     */
    public synchronized GHPluginParams getPluginParams(Context context) {
        if (pluginParams == null) {
            try {
                InputStream in = context.getAssets().open(PARAMS_FILE);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                // Copies the stream in chunks of up to 1024 bytes until read returns no bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                pluginParams = JSON.parseObject(bytes.toString("UTF-8"), GHPluginParams.class);
            } catch (Exception e) {
                // Any read or parse failure throws, so the getters below never return null
                // settings. The cache stays null, so the next call tries again.
                throw new IllegalStateException("assets/" + PARAMS_FILE + " can't be read", e);
            }
        }
        return pluginParams;
    }

    public String getGameCode(Context context) {
        return getPluginParams(context).getGameCode();
    }

    public String getPluginVersion(Context context) {
        return getPluginParams(context).getPluginVersion();
    }

    public String getVersion(Context context) {
        return getPluginParams(context).getVersion();
    }

    public String getPlatform(Context context) {
        return getPluginParams(context).getPlatform();
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Called by the SDK's login with the user who logged in.
     */
    public void setUserInfo(Context context, GHInfoUser user) {
        // commit writes synchronously, so a getUserInfo right after sees the new user.
        sp(context).edit().putString("user", JSON.toJSONString(user)).commit();
    }

    public GHInfoUser getUserInfo(Context context) {
        // With no stored user the text handed to the parser is null. currentUserId and getServer
        // treat a null result as no user.
        return JSON.parseObject(sp(context).getString("user", null), GHInfoUser.class);
    }

    /**
     * Called by the game's role report, for the logged-in user.
     */
    public void setRoleInfo(Context context, GHRoleIdInfo role) {
        // The key is "role_" plus the current user id. For example, user "1001" gives "role_1001",
        // and no user gives "role_".
        sp(context).edit().putString("role_" + currentUserId(context), JSON.toJSONString(role)).commit();
    }

    public GHRoleIdInfo getRoleInfo(Context context, String userid) {
        return JSON.parseObject(sp(context).getString("role_" + userid, null), GHRoleIdInfo.class);
    }

    public GHRoleIdInfo getRoleInfo(Context context) {
        return getRoleInfo(context, currentUserId(context));
    }

    private String currentUserId(Context context) {
        GHInfoUser user = getUserInfo(context);
        // An empty id stands for no logged-in user, so role lookups then use the key "role_".
        return user == null ? "" : user.getUserid();
    }

    /**
     * The server the logged-in user last entered, or null.
     */
    public GHUserServer getServer(Context context) {
        GHInfoUser user = getUserInfo(context);
        return user == null ? null : new GHUserServerRecordDb(context, true).queryByUid(user.getUserid());
    }

    public void saveUserServer(Context context, GHUserServer userServer) {
        // The record is saved under whatever userid it carries, not necessarily the logged-in
        // user.
        new GHUserServerRecordDb(context, true).save(userServer);
    }
}

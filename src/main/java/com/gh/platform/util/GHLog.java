/*
 * Builds analytics log records and appends them as JSON to the log file through GHIOUtil. Every
 * addLogEvent overload ends in saveLog, which starts from the device info map supplied by GHInfo
 * and adds the action type, the user, role and server fields, the game and SDK identifiers, the
 * package version and a signing-certificate hash. The overloads that take no GHLogDto build one
 * from the user, role and server that GHAppInfo currently holds. The overloads that take a data
 * map copy its entries on top of the saveLog map before writing.
 */
package com.gh.platform.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.gh.ghinfo.GHInfo;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHLogDto;
import com.gh.platform.dto.GHUserServer;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class GHLog {

    private static final String TAG = "GHSDK";

    /**
     * 记录log事件
     */
    public static void addLogEvent(Context context, Object actionType, GHLogDto ghLogDto) {
        // Writes the saveLog map, serialized as a JSON object, through addLogToFile.
        GHIOUtil.addLogToFile(context, true, JSON.toJSONString(saveLog(context, actionType, ghLogDto)));
    }

    /**
     * 记录log事件
     */
    public static void addLogEvent(Context context, Object actionType) {
        String userid = "";
        String sessionid = "";
        // Missing user, role or server info leaves the matching fields as empty strings rather
        // than null, so the log record always carries these keys.
        GHInfoUser user = GHAppInfo.getInstance().getUserInfo(context);
        if (user != null) {
            userid = user.getUserid();
            sessionid = user.getSessionid();
        }

        String roleid = "";
        String rolename = "";
        String roleLevel = "";
        // The role lookup is keyed by userid, so when no user is stored the lookup runs with an
        // empty id.
        GHRoleIdInfo role = GHAppInfo.getInstance().getRoleInfo(context, userid);
        if (role != null) {
            roleid = role.getRoleId();
            rolename = role.getRoleName();
            roleLevel = role.getLevel();
        }

        String servercode = "";
        GHUserServer server = GHAppInfo.getInstance().getServer(context);
        if (server != null) {
            servercode = server.getServercode();
        }

        GHLogDto ghLogDto = new GHLogDto();
        ghLogDto.setUserid(userid);
        ghLogDto.setRoleid(roleid);
        ghLogDto.setRoleLevel(roleLevel);
        ghLogDto.setRolename(rolename);
        ghLogDto.setSessid(sessionid);
        ghLogDto.setServercode(servercode);

        // Passes the filled DTO to the three-argument overload, which builds the full record and
        // writes it.
        addLogEvent(context, actionType, ghLogDto);
    }

    /**
     * 记录log事件
     */
    public static void addLogEvent(Context context, Object actionType, Map<String, Object> data) {
        String userid = "";
        String sessionid = "";
        GHInfoUser user = GHAppInfo.getInstance().getUserInfo(context);
        if (user != null) {
            userid = user.getUserid();
            sessionid = user.getSessionid();
        }

        String roleid = "";
        String rolename = "";
        String roleLevel = "";
        GHRoleIdInfo role = GHAppInfo.getInstance().getRoleInfo(context, userid);
        if (role != null) {
            roleid = role.getRoleId();
            rolename = role.getRoleName();
            roleLevel = role.getLevel();
        }

        String servercode = "";
        GHUserServer server = GHAppInfo.getInstance().getServer(context);
        if (server != null) {
            servercode = server.getServercode();
        }

        GHLogDto ghLogDto = new GHLogDto();
        ghLogDto.setUserid(userid);
        ghLogDto.setRoleid(roleid);
        ghLogDto.setRoleLevel(roleLevel);
        ghLogDto.setRolename(rolename);
        ghLogDto.setSessid(sessionid);
        ghLogDto.setServercode(servercode);
        // The saveLog map is built first so that the caller's entries can overwrite any standard
        // key with the same name, such as "time".
        HashMap<String, String> hashMap = saveLog(context, actionType, ghLogDto);
        for (String key : data.keySet()) {
            // Each value is turned into a string by concatenation, so a null value is written as
            // the text "null".
            hashMap.put(key, data.get(key) + "");
        }
        GHIOUtil.addLogToFile(context, true, JSON.toJSONString(hashMap));
    }

    /**
     * 记录log事件
     */
    public static void addLogEvent(Context context, Object actionType, Map<String, Object> data, GHLogDto ghLogDto) {
        // Same merge as the overload above, but the caller supplies the DTO, so nothing is read
        // from GHAppInfo here.
        HashMap<String, String> hashMap = saveLog(context, actionType, ghLogDto);
        for (String key : data.keySet()) {
            hashMap.put(key, data.get(key) + "");
        }
        GHIOUtil.addLogToFile(context, true, JSON.toJSONString(hashMap));
    }

    /**
     * Hashes each signing certificate of this package with SHA and returns it Base64-encoded.
     * Base64.DEFAULT adds a trailing newline. With several signatures, each pass overwrites the
     * result, so the hash of the last one is returned. An empty string is returned when the
     * package or the algorithm cannot be found.
     */
    public static String getKeyHash(Context context) {
        String keyHash = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return keyHash;
    }

    public static void log(Object msg) {
        // Prints to standard output with the "GHSDK: " prefix rather than going through
        // android.util.Log.
        System.out.println(TAG + ": " + msg);
    }

    /**
     * Builds one log record. The device info map from GHInfo is the base, and the fixed keys below
     * are added to it or replace entries already there.
     */
    public static HashMap<String, String> saveLog(Context context, Object actionType, GHLogDto logDto) {
        HashMap<String, String> hashMap = GHInfo.getInstance().getPhoneInfo(context);

        hashMap.put("actionType", actionType + "");
        hashMap.put("userid", logDto.getUserid());
        hashMap.put("seesionID", logDto.getSessid());
        hashMap.put("roleid", logDto.getRoleid());
        hashMap.put("rolename", logDto.getRolename());
        hashMap.put("roleLevel", logDto.getRoleLevel());
        hashMap.put("servercode", logDto.getServercode());
        // Wall-clock milliseconds since the epoch at the moment the record is built, stored as a
        // decimal string.
        hashMap.put("time", System.currentTimeMillis() + "");
        hashMap.put("gamecode", GHAppInfo.getInstance().getGameCode(context));
        hashMap.put("sdkVersion", GHAppInfo.getInstance().getPluginVersion(context));
        hashMap.put("gameVersion", GHAppInfo.getInstance().getVersion(context));
        hashMap.put("platform", GHAppInfo.getInstance().getPlatform(context));

        hashMap.put("comefrom", "android");
        hashMap.put("packageName", context.getPackageName());
        hashMap.put("advertisingID", GHInfo.getInstance().getADVID(context));

        hashMap.put("machineid", GHInfo.getInstance().getMachineID(context));

        PackageInfo packageInfo = null;
        try {
            // Flag 0 requests only the basic package info. When the lookup fails, packageInfo
            // stays null and both version fields become empty strings.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        hashMap.put("versionCode", packageInfo != null ? packageInfo.versionCode + "" : "");
        hashMap.put("versionName", packageInfo != null ? packageInfo.versionName : "");
        // The "versionRelease" field holds the signing-key hash from getKeyHash, not a release
        // string.
        hashMap.put("versionRelease", getKeyHash(context));
        hashMap.put("versionIncremental", Build.VERSION.INCREMENTAL);

        return hashMap;
    }
}

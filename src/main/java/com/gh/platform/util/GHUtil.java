/*
 * Static helpers for the SDK's UI and data handling: Base64 text conversion, a device-identity
 * map, privacy and terms page selection by language, keyboard hiding, writing text files to
 * external storage, login-type icons, logo loading and sizing, locale switching, a site-code
 * switch, and fastjson serialization shortcuts. The methods share no state. setSiteCode is the
 * only one that writes global state, a static field in GHConfig.
 */
package com.gh.platform.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.gamehexagon.base.ResConfig;
import com.gh.platform.app.GHAppInfo;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GHUtil {

    public static String base64Decode(String msg) {
        // Uses the platform default charset in both directions. Base64.DEFAULT inserts line breaks
        // in long output and adds a trailing newline when encoding.
        return new String(Base64.decode(msg.getBytes(), Base64.DEFAULT));
    }

    public static String base64Encode(String msg) {
        return new String(Base64.encode(msg.getBytes(), Base64.DEFAULT));
    }

    /**
     * Collects identifiers used to tell emulators from devices. The telephony calls are wrapped in
     * try because they can throw, for example without the phone-state permission. Any null value
     * is stored as an empty string, so every key is always present.
     */
    public static Map<String, String> getAndroidEmulatorData(Context context) {

        String androidSerial = Build.SERIAL;

        String androidIMEI = "";
        String androidNetworkOperator = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            androidIMEI = tm.getDeviceId();
            androidNetworkOperator = tm.getNetworkOperatorName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Seven Build fields joined with " , " and lowercased as a whole, so the matching done on
        // them later need not care about case.
        String androidBuildDetails = (Build.FINGERPRINT + " , " + Build.DEVICE + " , " + Build.MODEL + " , "
                + Build.BRAND + " , " + Build.PRODUCT + " , " + Build.MANUFACTURER + " , " + Build.HARDWARE)
                .toLowerCase();

        Map<String, String> data = new HashMap<String, String>();
        data.put("androidSerial", androidSerial == null ? "" : androidSerial);
        data.put("androidIMEI", androidIMEI == null ? "" : androidIMEI);
        data.put("androidNetworkOperator", androidNetworkOperator == null ? "" : androidNetworkOperator);
        data.put("androidBuildDetails", androidBuildDetails);

        return data;
    }

    public static String getPrivacy(String lang) {
        String url = null;
        // Only the zh_CN, zh_TW and zh_HK tags, compared without regard to case, choose the
        // Chinese page. Every other language, including plain "zh", gets the English page.
        if (lang.equalsIgnoreCase(Locale.SIMPLIFIED_CHINESE.toString())
                || lang.equalsIgnoreCase(Locale.TAIWAN.toString())
                || lang.equalsIgnoreCase("zh_HK")) {
            url = "https://www.studio-portal.example/fi/cn/index.html";
        } else {
            url = "https://www.studio-portal.example/fi/en/index.html";
        }
        return url;
    }

    /**
     * Uses the same language rule as getPrivacy and returns the same pages with a query parameter
     * added.
     */
    public static String getServiceterms(String lang) {
        String url = null;
        if (lang.equalsIgnoreCase(Locale.SIMPLIFIED_CHINESE.toString())
                || lang.equalsIgnoreCase(Locale.TAIWAN.toString())
                || lang.equalsIgnoreCase("zh_HK")) {
            url = "https://www.studio-portal.example/fi/cn/index.html?sou=1";
        } else {
            url = "https://www.studio-portal.example/fi/en/index.html?sou=1";
        }
        return url;
    }

    /**
     *  隐藏输入法
     */
    public static void hideSoftInput(Context context, View v) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token of the given view tells the input method which window to hide the
        // keyboard for.
        manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    //======================================
    // 保存日志到手机
    //======================================
    public static void saveErrorLog(Context context, String fileName, String msg) {
        // The target directory sits under external storage, in a "StudioLog" folder named after
        // the game from the plugin params. The missing parts of the path are created first.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "StudioLog"
                + File.separator + GHAppInfo.getInstance().getPluginParams(context).getGameName() + File.separator;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // FileOutputStream is opened without append, so each call replaces the file's contents
        // with msg. try-with-resources closes both streams even when the write fails.
        try (FileOutputStream out = new FileOutputStream(file);
             BufferedWriter b = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"))) {
            b.write(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  设置登录方式ICON
     */
    public static void setLoginTypeIcon(int loginType, ImageView imageView) {
        // Each login type picks its own icon, and types 3 and 4 share one. Type 2 uses a generated
        // bitmap, and any other value leaves the image view unchanged.
        if (loginType == 1) { // facebook
            imageView.setImageDrawable(ResLoader.getDrawable(imageView.getContext(),
                    "gh_login_type_facebook"));
        } else if (loginType == 2) {
            imageView.setImageBitmap(GHBitmap.getTrialBitmap(imageView.getContext()));
        } else if (loginType == 3 || loginType == 4) {
            imageView.setImageDrawable(ResLoader.getDrawable(imageView.getContext(),
                    "gh_login_type_gh"));
        } else if (loginType == 5) {
            imageView.setImageDrawable(ResLoader.getDrawable(imageView.getContext(),
                    "gh_login_type_google"));
        }
    }

    //======================================
    //       设置界面LOGO
    //======================================
    public static void setLogoView(Context context, ImageView logoView, boolean isFullscreen) {
        try {
            // The resource class is loaded by name at run time, so a missing class or method
            // raises an exception here. The catch below then falls back to setDefaultLogoView.
            Class<?> cls = Class.forName("com.gamehexagon.res.Default");
            Object obj = cls.newInstance();

            // 设置Logo
            Method getLogoBitmapMethod = obj.getClass().getMethod("getLogoBitmap", Context.class, Boolean.class);
            getLogoBitmapMethod.setAccessible(true);
            // isFullscreen is autoboxed to match the Boolean parameter that getMethod looked up.
            Drawable logo = (Drawable) getLogoBitmapMethod.invoke(obj, context, isFullscreen);

            // 设置宽高
            Method getResConfigMethod = obj.getClass().getMethod("getResConfig");
            getResConfigMethod.setAccessible(true);
            ResConfig resConfig = (ResConfig) getResConfigMethod.invoke(obj);

            GHLog.log("resConfig:" + resConfig + "   " + resConfig.getFindAccountWidth() + "    "
                    + resConfig.getFindAccountHeight());
            if (isFullscreen) { //全屏模式下，以游戏定义为准进行宽高计算
                GHFixHelper.on(logoView).setWidth(resConfig.getWidth()).setHeight(resConfig.getHeight())
                        .builder(GHFixHelper.ViewType.SCREEN);
            } else {
                // This cast assumes the logo sits inside a RelativeLayout. Any other parent throws
                // ClassCastException, which leads to the fallback.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
                lp.width = (int) GHFixHelper.getFixWidth(context, resConfig.getFindAccountWidth());
                lp.height = (int) GHFixHelper.getFixHeight(context, resConfig.getFindAccountHeight());
                logoView.setLayoutParams(lp);
            }
            logoView.setBackgroundDrawable(logo);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback runs the same reflection and sizing again, without the debug line. If
            // it also fails, a toast is shown instead of throwing.
            setDefaultLogoView(context, logoView, isFullscreen);
        }
    }

    //======================================
    //       设置默认界面LOGO
    //======================================
    private static void setDefaultLogoView(Context context, ImageView logoView, boolean isFullscreen) {
        try {
            Class<?> cls = Class.forName("com.gamehexagon.res.Default");
            Object obj = cls.newInstance();

            // 设置Logo
            Method getLogoBitmapMethod = obj.getClass().getMethod("getLogoBitmap", Context.class, Boolean.class);
            getLogoBitmapMethod.setAccessible(true);
            Drawable logo = (Drawable) getLogoBitmapMethod.invoke(obj, context, isFullscreen);

            // 设置宽高
            Method getResConfigMethod = obj.getClass().getMethod("getResConfig");
            getResConfigMethod.setAccessible(true);
            ResConfig resConfig = (ResConfig) getResConfigMethod.invoke(obj);

            if (isFullscreen) { //全屏模式下，以游戏定义为准进行宽高计算
                GHFixHelper.on(logoView).setWidth(resConfig.getWidth()).setHeight(resConfig.getHeight())
                        .builder(GHFixHelper.ViewType.SCREEN);
            } else {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
                lp.width = (int) GHFixHelper.getFixWidth(context, resConfig.getFindAccountWidth());
                lp.height = (int) GHFixHelper.getFixHeight(context, resConfig.getFindAccountHeight());
                logoView.setLayoutParams(lp);
            }
            logoView.setBackgroundDrawable(logo);
        } catch (Exception e) {
            e.printStackTrace();
            // The last resort: nothing is thrown to the caller, and the logo view keeps whatever
            // it showed before.
            GHToast.showToast(context, "res logo error!");
        }
    }

    //======================================
    //          设置语言
    //======================================
    public static void setLanguage(Resources resources, Locale locale) {
        //获取配置对象
        Configuration config = resources.getConfiguration();
        //获取屏幕信息
        DisplayMetrics dm = resources.getDisplayMetrics();
        //更新配置语言
        config.locale = locale;
        // 更新配置
        resources.updateConfiguration(config, dm);
    }

    //======================================
    //          尝试设置SiteCode
    //======================================
    public static void setSiteCode(String siteCode) {
        // Only this site code, compared without regard to case, changes the global GHConfig value.
        // Other codes leave it as it was, and nothing here resets it.
        if (siteCode.equalsIgnoreCase("ITSOW")) {
            GHConfig.GH_VALUE_GAMEDREAMER = "hy";
        }
    }

    //======================================
    //          对象转json字串
    //======================================
    public static String toJson(Object... objects) {
        Map<String, Object> map = new HashMap<>();
        for (Object object : objects) {
            map.put(object.getClass().getSimpleName().toLowerCase(), object);
        }
        return JSON.toJSON(map).toString();
    }

    //======================================
    //          对象转json字串
    //======================================
    public static String toExtraJson(Object extra) {
        return JSON.toJSON(extra).toString();
    }

    /**
     * Wraps a single value in a one-key JSON object, as changeServer does with the "user" key.
     */
    public static String toExtraJson(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return JSON.toJSON(map).toString();
    }

    //======================================
    //        object转JSONString-enum
    //      要把枚举转成对应的字符串输出
    //======================================
    public static String toExtraJsonWithEnumToString(Object argu) {
        // WriteEnumUsingToString makes fastjson write each enum through its toString() rather than
        // its name().
        return JSON.toJSONString(argu, SerializerFeature.WriteEnumUsingToString);
    }

}

/*
 * GHAppInfo.getPluginParams fills this bean with fastjson from the asset. The JSON keys map onto
 * the properties these setters name, so renaming a setter changes the key it reads. Keys missing
 * from the file leave strings null and orientationLogin at 0. GHAppInfo exposes gameCode,
 * platform, pluginVersion and version through its own getters.
 */
package com.gh.platform.dto;

/**
 * The SDK settings that the game ships in assets/gh_plugin_params.json.
 */
public class GHPluginParams {

    private String gameName;
    private String gameCode;
    private String platform;
    private String pluginVersion;
    private String version;
    /**
     * An int, so a missing key reads as 0 rather than null.
     */
    private int orientationLogin;
    private String serverUrl;

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPluginVersion() {
        return pluginVersion;
    }

    public void setPluginVersion(String pluginVersion) {
        this.pluginVersion = pluginVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getOrientationLogin() {
        return orientationLogin;
    }

    public void setOrientationLogin(int orientationLogin) {
        this.orientationLogin = orientationLogin;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}

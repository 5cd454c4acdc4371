/* Stand-in for the Nubia game SDK (cn.nubia.nbgame.sdk), a sign-in and billing service that is not rebuilt here. */
package cn.nubia.nbgame.sdk.entities;

public class AppInfo {

    private int appId;
    private String appKey;
    private int channelId;
    private int orientation;
    private boolean canUseAdjunct;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setCanUseAdjunct(boolean canUseAdjunct) {
        this.canUseAdjunct = canUseAdjunct;
    }
}

/* Stand-in for the Baidu game SDK (com.baidu.gamesdk), a sign-in and billing service that is not rebuilt here. */
package com.baidu.gamesdk;

public class BDGameSDKSetting {

    public enum Orientation { LANDSCAPE }

    public enum Domain { DEBUG, RELEASE }

    int appId;
    Domain domain;

    public void setAppID(int appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
    }

    public void setOrientation(Orientation orientation) {
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }
}

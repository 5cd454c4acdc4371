/* Stand-in for the Huawei HMS game and pay SDK (com.huawei), a sign-in and billing service that is not rebuilt here. */
package com.huawei.hms.support.api.entity.game;

public class GamePlayerInfo {

    public String rank;
    public String role;
    public String area;
}

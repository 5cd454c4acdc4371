/* Stand-in for the BlueStacks game SDK (com.shunwang.bluestack), a sign-in and billing service that is not rebuilt here. */
package com.shunwang.bluestack.config;

public class Config {

    /** The game name from the SDK's own configuration; the stand-in serves one game. */
    public static String getGameName() {
        return "game";
    }
}

/*
 * Stand-in for the Gionee (Amigo) game SDK (com.gionee.gamesdk.floatwindow), a sign-in service that
 * is not rebuilt here. loginAccount signs in the account named by the system property
 * standin.account at once (player id "amigo-" + account, token "amigo-token-" + account); with no
 * account it answers onCancel. The float window permission request only logs.
 */
package com.gionee.gamesdk.floatwindow;

import android.app.Activity;
import android.util.Log;

public class GamePlatform {

    public interface LoginListener {

        void onError(Object error);

        void onSuccess(AccountInfo account);

        void onCancel();
    }

    public static void requestFloatWindowsPermission(Activity activity) {
        Log.d("GamePlatform", "requestFloatWindowsPermission");
    }

    public static void loginAccount(Activity activity, boolean showDefaultLoading, LoginListener listener) {
        String account = System.getProperty("standin.account", "");
        if (account.isEmpty()) {
            listener.onCancel();
        } else {
            AccountInfo info = new AccountInfo();
            info.mPlayerId = "amigo-" + account;
            info.mToken = "amigo-token-" + account;
            listener.onSuccess(info);
        }
    }
}

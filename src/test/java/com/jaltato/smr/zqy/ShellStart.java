package com.jaltato.smr.zqy;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (see README): launches the launcher Activity under Robolectric, with the GO server
 * stand-in running, and plays the page. It sends the messages given as -Dpage.1=Handler:{json},
 * -Dpage.2=..., through the bridge, and prints what the page gets back and the toasts and dialogs
 * the shell shows. As a page does, a message without userInfo carries the user of the last login.
 * The account signed in at the vendor is -Dstandin.account. When the app ends its process (a
 * Logout pressed twice, or one that the channel's exit screen confirms), it prints the exit status.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellStart {

    @Test
    public void start() throws Exception {
        Shell shell = Shell.launch();
        System.out.println("shell started: " + shell.webView.getUrl() + " (GO server on port " + Shell.server().getPort() + ")");
        JSONObject loginUser = null;
        int printed = 0;
        int toasts = 0;
        int dialogs = 0;
        SecurityManager previous = Shell.trapExit();
        try {
            for (int i = 1; System.getProperty("page." + i) != null; i++) {
                String page = System.getProperty("page." + i);
                int colon = page.indexOf(':');
                String handler = colon < 0 ? page : page.substring(0, colon);
                JSONObject data = new JSONObject(colon < 0 ? "{}" : page.substring(colon + 1));
                if (!data.has("userInfo") && loginUser != null) {
                    data.put("userInfo", loginUser);
                }
                System.out.println("page -> " + handler + " " + data);
                shell.page(handler, data.toString());
                // Answers come back from the GO server stand-in; wait until the page has heard nothing new for a while.
                long quietUntil = System.currentTimeMillis() + 1500;
                while (System.currentTimeMillis() < quietUntil) {
                    Shell.idle();
                    List<String> messages = Shell.pageMessages();
                    for (; printed < messages.size(); printed++) {
                        System.out.println("page <- " + messages.get(printed));
                        JSONObject answer = new JSONObject(new JSONObject(messages.get(printed)).optString("responseData", "{}"));
                        if ("Login".equals(handler) && answer.has("userInfo")) {
                            loginUser = answer.getJSONObject("userInfo");
                        }
                        quietUntil = System.currentTimeMillis() + 1500;
                    }
                    if (toasts < ShadowToast.shownToastCount()) {
                        toasts = ShadowToast.shownToastCount();
                        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                    }
                    List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
                    for (; dialogs < shownDialogs.size(); dialogs++) {
                        Dialog dialog = shownDialogs.get(dialogs);
                        System.out.println("dialog: " + (dialog instanceof AlertDialog
                                ? shadowOf((AlertDialog) dialog).getTitle() + " " + shadowOf((AlertDialog) dialog).getMessage()
                                : dialog.toString()));
                    }
                    Thread.sleep(20);
                }
            }
        } catch (SecurityException exit) {
            System.out.println("app exited with status " + exit.getMessage().substring("exit ".length()));
        } finally {
            System.setSecurityManager(previous);
        }
    }
}

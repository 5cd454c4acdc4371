/* Stand-in for the 360 game SDK (com.qihoo.gamecenter.sdk), a sign-in and billing service that is not rebuilt here. */
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}

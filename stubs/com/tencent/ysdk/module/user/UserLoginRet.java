/* Stand-in for Tencent YSDK (com.tencent.ysdk), a sign-in and billing service that is not rebuilt here. */
package com.tencent.ysdk.module.user;

/** ret 0: signed in. */
public class UserLoginRet {

    public int ret;
    public String msg;
    public String open_id;
    public String access_token;
}

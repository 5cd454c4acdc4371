/* Stand-in for the 4399 game SDK (cn.m4399.operate), a sign-in and billing service that is not rebuilt here. */
package cn.m4399.operate;

public class User {

    private final String uid;
    private final String token;

    User(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}

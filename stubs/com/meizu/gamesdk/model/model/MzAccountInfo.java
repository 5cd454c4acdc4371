/* Stand-in for the Meizu game SDK (com.meizu.gamesdk), a sign-in and billing service that is not rebuilt here. */
package com.meizu.gamesdk.model.model;

public class MzAccountInfo {

    private final String name;
    private final String uid;
    private final String session;

    public MzAccountInfo(String name, String uid, String session) {
        this.name = name;
        this.uid = uid;
        this.session = session;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public String getSession() {
        return session;
    }
}

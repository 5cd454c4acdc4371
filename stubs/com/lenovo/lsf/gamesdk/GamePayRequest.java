/* Stand-in for the Lenovo game SDK (com.lenovo.lsf.gamesdk), a sign-in and billing service that is not rebuilt here. */
package com.lenovo.lsf.gamesdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class GamePayRequest {

    final Map<String, Object> params = new LinkedHashMap<>();

    public void addParam(String name, Object value) {
        params.put(name, value);
    }
}

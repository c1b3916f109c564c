/*
 * Serializes one key/value pair as a JSON object, e.g. map("token","t") gives {"token":"t"}.
 */
package com.valmetia.unityinteraction.tools;

import org.json.JSONObject;

import java.util.Collections;

public class JsonUtils {
    public static String map(String key, Object value) {
        return new JSONObject(Collections.singletonMap(key, value)).toString();
    }
}

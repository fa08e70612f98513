/*
 * Trims text down to its outermost JSON object and converts JSON strings or elements into typed
 * objects with Gson. Each converter creates a new Gson and returns null when parsing throws.
 */
package wellanex.tencent_clound_im.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class JsonUtils {
    /**
     * 格式化json{}
     */
    public static String formatJson(String jsonStr) {
        if (jsonStr == null) {
            return null;
        }
        // Text lacking either brace returns null.
        if (!jsonStr.contains("{") || !jsonStr.contains("}")) {
            return null;
        }
        if (!jsonStr.startsWith("{") || !jsonStr.endsWith("}")) {
            // Cuts from the first '{' through the last '}', e.g. 'data:{"a":1};' becomes
            // '{"a":1}'.
            jsonStr = jsonStr.substring(jsonStr.indexOf("{"), jsonStr.lastIndexOf("}") + 1);
        }
        return jsonStr;
    }


    /**
     * json转对象
     */
    public static <T> T jsonToObject(String json, Class<T> cls) {
        T t = null;
        // Null or empty text returns null without calling Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            t = gson.fromJson(json, cls);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return t;
    }


    /**
     * JsonElement转对象
     */
    public static <T> T jsonElementToObject(JsonElement jsonElement, Class<T> cls) {
        T t = null;
        try {
            Gson gson = new Gson();
            // Converts an already parsed tree; no string checks apply.
            t = gson.fromJson(jsonElement, cls);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return t;
    }

    /**
     * JsonString转对象
     */
    public static <T> T jsonStringToObject(String jsonString, Class<T> cls) {
        T t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(jsonString, cls);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return t;
    }
}

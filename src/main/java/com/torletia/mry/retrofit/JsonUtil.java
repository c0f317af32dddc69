/*
 * Wraps one Gson JsonObject, set with setJson, and reads typed values from it, including a server
 * reply's "rspCode" and "rspDesc" fields. setJson must run before any reader, because every reader
 * uses the held object. getInstance returns one shared instance, so calling setJson on it replaces
 * the object that every other user of that instance reads; newInstance gives a separate holder.
 * showError is static and does not touch that state.
 */
package com.torletia.mry.retrofit;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtil {
    private JsonObject obj;

    private Gson gson = new Gson();
    public static JsonUtil util;
    /**
     * Checks before taking the class lock and again inside it, so concurrent first calls construct
     * only one instance.
     */
    public static JsonUtil getInstance() {
        if (null == util) {
            synchronized (JsonUtil.class) {
                if (null == util) {
                    util = new JsonUtil();
                }
            }
        }
        return util;
    }
    public static JsonUtil newInstance() {
        return new JsonUtil();
    }

    public JsonUtil setJson(JsonObject obj) {
        this.obj = obj;
        return this;
    }

    public JsonObject getJson() {
        return obj;
    }

    /**
     * Gson converts the raw element. A missing key gives a null element and so a null result.
     */
    public String optString(String property) {
        return gson.fromJson(obj.get(property),String.class);
    }

    /**
     * The boxed result is unboxed on return, so a missing or JSON-null key throws
     * NullPointerException. Callers must make sure the key holds a value. The same applies to
     * optLong through optBoolean.
     */
    public int optInt(String property) {
        return  gson.fromJson(obj.get(property),Integer.class);
    }

    public long optLong(String property) {
        return  gson.fromJson(obj.get(property),Long.class);
    }

    public float optFloat(String property) {
        return  gson.fromJson(obj.get(property),Float.class);
    }

    public double optDouble(String property) {
        return  gson.fromJson(obj.get(property),Double.class);
    }

    public boolean optBoolean(String property) {
        return  gson.fromJson(obj.get(property),Boolean.class);
    }

    /**
     * Parses twice: optString first turns the element into a Java string, so the property must
     * hold JSON text inside a JSON string, for example "{\"id\":1}", which is then parsed into
     * classOfT. optObject, optArray and optModelList read their property the same way.
     */
    public<T> T optModel(String property,Class<T> classOfT) {
        return  gson.fromJson(optString(property),classOfT);
    }

    public JsonObject optObject(String property) {
        return  gson.fromJson(optString(property),JsonObject.class);
    }

    public JsonArray optArray(String property) {
        return gson.fromJson(optString(property),JsonArray.class);
    }

    public<T> List<T> optModelList(String property, Type type) {
        return  gson.fromJson(optString(property),type);
    }

    public Gson getGson() {
        return gson;
    }

    //rspCode 不为 "00" 时视为失败
    public boolean isFailed() {
        // A missing "rspCode" reads as null, which does not equal "00", so a reply without it
        // counts as failed.
        return !"00".equals(gson.fromJson(obj.get("rspCode"),String.class));
    }

    public String msg() {
        return gson.fromJson(obj.get("rspDesc"),String.class);
    }

    /**
     * Prints the stack trace, then shows a short toast with the exception message, falling back to
     * fixed text when the message is null or empty.
     */
    public static void showError(Context context,Throwable e) {
        e.printStackTrace();
        String error;
        if (TextUtils.isEmpty(e.getMessage())) {
            error = "未知错误";
        } else {
            error = e.getMessage();
        }
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
    }
}

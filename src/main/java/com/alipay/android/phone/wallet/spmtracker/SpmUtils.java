/*
 * Static helpers that turn an object into a string key and merge two flat JSON objects whose
 * values are strings.
 */
package com.alipay.android.phone.wallet.spmtracker;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SpmUtils {

    public static String getViewKey(Object view) {
        if ( view == null ) {
            return null;
        }
        if ( view instanceof String) {
            return  view.toString();
        }
        // Joins the class name and the decimal hash code with no separator. For example, a class
        // com.x.Page with hash 42 gives com.x.Page42.
        return view.getClass().getName() +  String.valueOf( view.hashCode() );
    }

    public static Map<String, String> parseJsonToMap(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            Map<String, String> tempMap = new HashMap<String, String>();
            Iterator<String> iterator = jsonObj.keys();
            while (iterator.hasNext()) {
                String tempKey = iterator.next();
                // The cast throws on any non-string value, such as a number, and the catch then
                // returns null for the whole object.
                String tempValue = (String) jsonObj.get(tempKey);
                tempMap.put(tempKey, tempValue);
            }
            return tempMap;
        } catch (Exception exception) {
            return null;
        }
    }

    public static String refreshParam(String param, String extParams) {
        try {
            if (TextUtils.isEmpty(param)) {
                return extParams;
            }
            if (TextUtils.isEmpty(extParams)) {
                return param;
            }

            Map<String, String> refererMap = parseJsonToMap(param);
            if (refererMap == null || refererMap.size() < 1) {
                return extParams;
            }
            Map<String, String> extParamsMap = parseJsonToMap(extParams);

            if (extParamsMap != null && extParamsMap.size() >= 1) {
                // Entries from param win on shared keys: param {a:"1"} and extParams {a:"2",b:"3"}
                // give {a:"1",b:"3"}. If extParams does not parse, param is returned unchanged.
                extParamsMap.putAll(refererMap);
                return new JSONObject(extParamsMap).toString();
            }
            return param;
        } catch (Exception e) {
            return "";
        }
    }
}

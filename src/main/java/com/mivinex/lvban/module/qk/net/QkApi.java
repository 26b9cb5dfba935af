/*
 * Builds requests for one backend and reads its JSON replies. A caller takes the object from
 * createBaseParams, adds its own fields and passes it to request, which posts it through
 * HttpHelper. The reply text then goes to checkResult to test its result code, and on success to
 * parseData to pull out the payload.
 */
package com.mivinex.lvban.module.qk.net;

import android.text.TextUtils;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.ToastUtil;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.module.qk.QkLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class QkApi {
    private static final String TAG = QkApi.class.getSimpleName();

    /**
     * urlPart goes between the fixed prefix and ".json", so "memeda/get_qk_config" gives a path
     * ending in "memeda/get_qk_config.json"; param must not be null, since toString is called on
     * it.
     */
    protected static String request(String urlPart, JSONObject param) {
        String url = "http://app.backend.example/doc/" + urlPart + ".json";
        return HttpHelper.post(url, param.toString(), "");
    }

    /**
     * Gives {"version":{"cv":<app version>},"ct":2,"app_id":1}; a JSONException is only printed,
     * so the object can come back partly filled.
     */
    protected static JSONObject createBaseParams() {
        JSONObject root = new JSONObject();
        try {
            JSONObject version = new JSONObject();
            version.put("cv", LvbanApp.getAppVersion());
            root.put("version", version);
            root.put("ct", 2);
            root.put("app_id", 1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return root;
    }

    /**
     * A reply that does not parse, or has no "data" object, gives an empty JSONObject instead of
     * null.
     */
    public static JSONObject parseData(String rc) {
        JSONObject data = null;
        try {
            JSONObject json_rc = new JSONObject(rc);
            data = json_rc.getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
            data = new JSONObject();
        }
        return data;
    }

    /**
     * code stays 0 when rc is empty, does not parse or has no int "rc"; getInt throws before msg
     * is read, so msg is then "". Only code 1 returns true. For code 0 the message shown depends
     * on connectivity; other codes keep the server's msg, e.g. {"rc":3,"msg":"x"} returns false
     * and shows "x" when showError is set.
     */
    public static boolean checkResult(String rc, boolean showError) {
        int code = 0;
        String msg = "";
        if (!TextUtils.isEmpty(rc)) {
            try {
                JSONObject root = new JSONObject(rc);
                code = root.getInt("rc");
                msg = root.optString("msg");
                QkLogger.log(TAG, "checkRC rc:" + code + " msg:" + msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        boolean result = false;
        switch (code) {
            case 1:
                result = true;
                break;
            default:
                // 没有结果码时提示网络问题
                if (code == 0) {
                    if (AppUtil.isNetworkConnected(LvbanApp.getApplicationInstance())) {
                        msg = "网络不给力，请稍候重试";
                    } else {
                        msg = "网络好像有点问题";
                    }
                }
                if (showError) {
                    ToastUtil.showToast(msg);
                }
                result = false;
                break;
        }
        return result;
    }
}

/*
 * Turns a decoded JSON string plus its FID into a NotifyMessage or ResponseMessage. It returns
 * null when the message only settles PendingRegistry entries or is dropped. Fields are read
 * through FieldParser's text scans, and any failure is wrapped in PacketParseException.
 */
package com.mivinex.lvban.common.tcpt.net.protocol;

import android.text.TextUtils;

import com.mivinex.lvban.common.tcpt.net.PendingRegistry;
import com.mivinex.lvban.common.tcpt.net.exception.PacketParseException;
import com.mivinex.lvban.common.tcpt.net.object.BasicMessage;
import com.mivinex.lvban.common.tcpt.net.object.NotifyMessage;
import com.mivinex.lvban.common.tcpt.net.object.ResponseMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**消息包(JSON)解析器
 */
public class MessageParser {

    /**
     * Any exception from parseBody, runtime ones included, is printed and rethrown carrying only
     * its toString text.
     */
    public static BasicMessage parse(short fid, String jsonStr)
            throws PacketParseException {

        BasicMessage bm = null;
        try {
            bm = MessageParser.parseBody(fid, jsonStr);
        } catch (Exception e) {

            e.printStackTrace();
            throw new PacketParseException(e.toString());

        }
        return bm;
    }

    private static final BasicMessage parseBody(short fid, String jsonStr)
            throws JSONException {
        BasicMessage msg = null;
        if (jsonStr != null && jsonStr.length() > 0) {

            long pid = FieldParser.parsePid(jsonStr);
            long tms = FieldParser.parseTms(jsonStr);

            // A non-positive FID is handled only by removing the resend entry for its PID, and no
            // message object is returned.
            if (fid <= 0) {
                PendingRegistry.removeResend(pid);
            } else if (tms <= 0 || PendingRegistry.removeRequest(tms)) {
                // FID 1545 passes the registry check but never produces a message.
                if (fid != 1545) {
                    String data = FieldParser.parseData(jsonStr);
                    int rc = FieldParser.parseRc(jsonStr);

                    // Only -1 and -2 become notifications; a TMS of 0 falls through to a
                    // ResponseMessage with timestamp 0.
                    if (tms < 0) { // 通知消息
                        msg = new NotifyMessage();
                        NotifyMessage notiMsg = (NotifyMessage) msg;
                        notiMsg.setFid(fid);
                        if (!TextUtils.isEmpty(data)) {
                            if (data.startsWith("[{")) {
                                notiMsg.setType(MessageTypeE.JSON_ARRAY_MSG);
                                notiMsg.setArray(new JSONArray(data));
                            } else {
                                notiMsg.setType(MessageTypeE.JSON_OBJECT_MSG);
                                notiMsg.setObject(new JSONObject(data));
                            }
                        }

                    } else {
                        msg = new ResponseMessage();
                        ResponseMessage responseMsg = (ResponseMessage) msg;
                        responseMsg.setFid(fid);
                        responseMsg.setTimestamp(tms);
                        responseMsg.setResultCode(rc);
                        // Unlike notifications, responses keep the whole raw string as data and
                        // store RC whatever its value.
                        responseMsg.setData(jsonStr);// 数据置入原始JSON字符串
                        if (517 == fid) {
                            responseMsg.setReturnValueCode(FieldParser.parseRvc(jsonStr));// 获取RVC属性
                        }
                        if (!TextUtils.isEmpty(data)) {
                            if (data.startsWith("[{")) {
                                responseMsg.setType(MessageTypeE.JSON_ARRAY_MSG);
                                responseMsg.setArray(new JSONArray(data));
                            } else {
                                responseMsg.setType(MessageTypeE.JSON_OBJECT_MSG);
                                responseMsg.setObject(new JSONObject(data));
                            }
                        }

                    }
                }
            }
        }

        return msg;
    }

}

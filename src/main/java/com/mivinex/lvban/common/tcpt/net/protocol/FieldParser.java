/*
 * Reads single fields from a JSON message string by plain text search; only a Data object gets a
 * real JSON parse. Each numeric parser finds its quoted key and takes the text after the colon up
 * to the next comma, or, when none follows, up to the second-last character. An absent key or an
 * empty value gives -1. For FID, RPID, PID and TMS, a present but unparseable value gives -2.
 */
package com.mivinex.lvban.common.tcpt.net.protocol;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FieldParser {

    /**
     * For {"FID":517,"TMS":9} the key is at index 1 and the value starts 6 characters later and
     * ends at the comma, giving 517. For {"TMS":9,"FID":5} no comma follows, so the closing brace
     * is cut and 5 results. A space after the colon makes parseShort fail, leaving -2.
     */
    public static short parseFid(String jsonStr) {
        short fid = -1;
        int fIndex = jsonStr.indexOf("\"FID\":");
        if (fIndex >= 0) {
            fid = -2;
            int tmp = jsonStr.indexOf(',', fIndex);
            if (tmp > 0) {
                String strFid = jsonStr.substring(fIndex + 6, tmp);
                if (strFid.length() > 0) {
                    try {
                        fid = Short.parseShort(strFid);
                    } catch (NumberFormatException ex) {
                    }
                } else
                    fid = -1;

            } else {
                String strFid = jsonStr.substring(fIndex + 6, jsonStr.length() - 1);
                if (strFid.length() > 0) {
                    try {
                        fid = Short.parseShort(strFid);
                    } catch (NumberFormatException ex) {
                    }
                } else
                    fid = -1;
            }

        }
        return fid;
    }

    /**
     * The quoted RPID key is 7 characters long, hence the offset 7; otherwise this follows
     * parseFid but returns a long.
     */
    public static long parseRpid(String jsonStr) {

        long rspTime = -1;
        int rIndex = jsonStr.indexOf("\"RPID\":");
        if (rIndex >= 0) {
            rspTime = -2;
            int tmp = jsonStr.indexOf(',', rIndex);
            if (tmp > 0) {
                String strRt = jsonStr.substring(rIndex + 7, tmp);
                if (strRt.length() > 0) {
                    try {
                        rspTime = Long.parseLong(strRt);
                    } catch (NumberFormatException ex) {
                    }
                } else
                    rspTime = -1;

            } else {
                String strRt = jsonStr.substring(rIndex + 7, jsonStr.length() - 1);
                if (strRt.length() > 0) {
                    try {
                        rspTime = Long.parseLong(strRt);
                    } catch (NumberFormatException ex) {
                    }
                } else
                    rspTime = -1;
            }

        }
        return rspTime;
    }

    /**
     * MessageParser passes this value to PendingRegistry.removeResend when the FID is not
     * positive.
     */
    public static long parsePid(String jsonStr) {
        long pid = -1;
        int rIndex = jsonStr.indexOf("\"PID\":");
        if (rIndex >= 0) {
            pid = -2;
            int tmp = jsonStr.indexOf(',', rIndex);

            String strRt;
            if (tmp > 0) {
                strRt = jsonStr.substring(rIndex + 6, tmp);
            } else {
                strRt = jsonStr.substring(rIndex + 6, jsonStr.length() - 1);
            }
            if (strRt.length() > 0) {
                try {
                    pid = Long.parseLong(strRt);
                } catch (NumberFormatException e) {
                }
            } else {
                pid = -1;
            }
        }

        return pid;
    }

    /**
     * MessageParser reads a negative result as a notification and passes a positive one to
     * PendingRegistry.removeRequest.
     */
    public static long parseTms(String jsonStr) {
        long tms = -1;
        int rIndex = jsonStr.indexOf("\"TMS\":");
        if (rIndex >= 0) {
            tms = -2;
            int tmp = jsonStr.indexOf(',', rIndex);

            String strRt;
            if (tmp > 0) {
                strRt = jsonStr.substring(rIndex + 6, tmp);
            } else {
                strRt = jsonStr.substring(rIndex + 6, jsonStr.length() - 1);
            }
            if (strRt.length() > 0) {
                try {
                    tms = Long.parseLong(strRt);
                } catch (NumberFormatException e) {
                }
            } else {
                tms = -1;
            }
        }

        return tms;
    }

    /**
     * There is no -2 case here: anything other than a non-empty run of digits, such as a minus
     * sign or a space, gives -1.
     */
    public static int parseRvc(String jsonStr) {
        int rvc = -1;
        int rIndex = jsonStr.indexOf("\"RVC\":");
        if (rIndex >= 0) {
            int tmp = jsonStr.indexOf(',', rIndex);
            String str;
            if (tmp > 0) {
                str = jsonStr.substring(rIndex + 6, tmp);
            } else {
                str = jsonStr.substring(rIndex + 6, jsonStr.length() - 1);
            }
            if (!TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str)) {
                rvc = Integer.parseInt(str);
            } else {
                rvc = -1;
            }
        }

        return rvc;
    }

    /**
     * The quoted RC key is 5 characters long, so the value starts at offset 5; the digit rule is
     * the same as in parseRvc.
     */
    public static int parseRc(String jsonStr) {
        int rc = -1;
        int rIndex = jsonStr.indexOf("\"RC\":");
        if (rIndex >= 0) {
            int tmp = jsonStr.indexOf(',', rIndex);

            String strRt;
            if (tmp > 0) {
                strRt = jsonStr.substring(rIndex + 5, tmp);
            } else {
                strRt = jsonStr.substring(rIndex + 5, jsonStr.length() - 1);
            }
            if (!TextUtils.isEmpty(strRt) && TextUtils.isDigitsOnly(strRt)) {
                rc = Integer.parseInt(strRt);
            } else {
                rc = -1;
            }
        }

        return rc;
    }

    /**
     * An object is cut out by a real JSON parse of the whole string, and an array of objects by
     * substring. Null results for empty input or when neither form appears, so an empty array or
     * an array of plain values also gives null.
     */
    public static String parseData(String jsonStr) {
        String data = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            if (jsonStr.indexOf("\"Data\":{") == -1) {

                int rIndex = jsonStr.indexOf("\"Data\":[{");
                if (rIndex != -1) {
                    // Offset 7 skips the quoted key and colon but keeps the bracket. The end is
                    // the last }] anywhere in the string, and the +2 keeps those two characters.
                    int endRtIndex = jsonStr.lastIndexOf("}]");
                    data = jsonStr.substring(rIndex + 7, endRtIndex + 2);
                }
            } else {
                try {
                    data = new JSONObject(jsonStr).getJSONObject("Data")
                            .toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    data = "";
                }
            }
        }
        return data;
    }

}

/*
 * Mutable holder of limit and payment fields, all public and set directly by callers, with no
 * logic besides toString.
 */
package com.mivinex.lvban.module.chat;

public class LimitInfo {
    public int rc;
    public int limit;
    public int limitCount;
    public int limitStar;
    public int limitVip;
    public int limitFree;
    public int limitOpen;

    public int hot;
    public int beanCount;
    public int needPay;

    public String message;

    @Override
    public String toString() {
        // Prints every field except limitFree and limitOpen.
        return "LimitInfo{" +
                "rc=" + rc +
                ", limit=" + limit +
                ", limitCount=" + limitCount +
                ", limitStar=" + limitStar +
                ", limitVip=" + limitVip +

                ", hot=" + hot +
                ", beanCount=" + beanCount +
                ", needPay=" + needPay +

                ", message='" + message + '\'' +
                '}';
    }
}

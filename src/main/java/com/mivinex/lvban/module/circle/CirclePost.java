/*
 * Plain data record; it holds values only and has no methods.
 */
package com.mivinex.lvban.module.circle;

public class CirclePost {
    public long id;
    public String body;
    public int count;
    public int status;
    public long time;
    public String title;
    public int type;
}

/*
 * Plain photo record; CircleImageAdapter loads its url into each row.
 */
package com.mivinex.lvban.module.circle;

public class CircleImageItem {
    public long id;
    public String url;
}

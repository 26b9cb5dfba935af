/*
 * Reply-screen data bean that adds image, second avatar and thumb URLs, a status (default 0), a
 * count and a timestamp to CircleMessage.
 */
package com.mivinex.lvban.module.circle;

/**
 * 此类为 回复界面使用的数据bean 此类是在CircleMessage的基础上扩展的
 */
public class CommentBean extends CircleMessage {

    public String imageUrl;
    public String avatarUrl2;
    public String thumbUrl;

    public int status = 0;

    public int count;

    public long timestamp;

}

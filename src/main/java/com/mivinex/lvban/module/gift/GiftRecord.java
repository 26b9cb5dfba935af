/*
 * A serializable record of one gift sent between two users: sender and receiver ids, the GiftInfo,
 * the quantity, an optional message and display details.
 */
package com.mivinex.lvban.module.gift;

import java.io.Serializable;

public class GiftRecord implements Serializable{
    private static final long serialVersionUID = -205869473156640937L;

    public long id;

    public long userId;

    public long destId;

    public GiftInfo gift;

    public int num;

    public String content;

    public String avatar;

    public String userName;

    public int module;

    public long tms;

    public long circleId;


}

/*
 * Serializable record of one guard, holding user id, nickname, avatar URL and price, with a
 * toString that lists all four fields.
 */
package com.mivinex.lvban.module.guard;

import java.io.Serializable;

public class GuardInfo implements Serializable {

  public long uid;
  public String nickname;
  public String avatar;
  public int price;

  @Override
  public String toString() {
    return "GuardInfo{" +
      "uid=" + uid +
      ", nickname='" + nickname + '\'' +
      ", avatar='" + avatar + '\'' +
      ", price=" + price +
      '}';
  }
}

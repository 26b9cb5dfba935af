/*
 * Uid and head image URL of one user from the reward users response.
 */
package com.mivinex.lvban.module.discovery;

class RewardUser {

    public long uid;
    public String headImg;

}

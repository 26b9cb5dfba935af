/*
 * Chat-list entry that extends MatchContact with a summary of the last message, an unread count,
 * block, stranger and pin fields, and lists of guards and gifts. The copy constructor calls
 * setContent, which copies the parent's fields and then the summary fields. guards, gifts and
 * guard are not copied, so a copy keeps its own freshly created empty values.
 */
package com.mivinex.lvban.module.chat;

import com.mivinex.lvban.module.gift.GiftRecord;
import com.mivinex.lvban.module.guard.GuardInfo;
import com.mivinex.lvban.module.match.MatchContact;
import com.mivinex.lvban.module.userinfo.UserInfo;

import java.util.ArrayList;

public class ChatContact extends MatchContact {

    public int msgNew; //未读新消息数量

    public int msgType; //last message type
    public String msgContent; //last message content
    public long msgTime; //last message time
    public int isBlock = 0;
    public int stranger;
    public long topTime;  //user sticks on the top time

    public ArrayList<GuardInfo> guards = new ArrayList<GuardInfo>(); //守护者列表
    public ArrayList<GiftRecord> gifts = new ArrayList<GiftRecord>(); //收到的礼物的记录
    public GuardInfo guard = new GuardInfo();

    public ChatContact() {
        super();
    }

    public ChatContact(ChatContact msg) {
        super();
        // The copy goes through setContent instead of super(msg), so this class's fields are
        // copied as well as the parent's.
        this.setContent(msg);
    }

    public ChatContact(MatchContact user) {
        super(user);
    }

    public ChatContact(UserInfo msg) {
        super(msg);
    }

    public void setContent(ChatContact msg) {
        super.setContent(msg);
        this.msgType = msg.msgType;
        this.msgContent = msg.msgContent;
        this.msgTime = msg.msgTime;
        // isPublic is not declared in this class but is copied here along with the message fields.
        this.isPublic = msg.isPublic;
        this.isBlock = msg.isBlock;
        this.stranger = msg.stranger;
        this.topTime = msg.topTime;

        // The unread count is carried over too, so a copied contact shows the same badge.
        msgNew = msg.msgNew;
    }
}

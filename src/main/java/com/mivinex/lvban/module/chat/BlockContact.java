package com.mivinex.lvban.module.chat;

import com.mivinex.lvban.module.match.MatchContact;

/**
 * The copy constructors do not copy blockTime, so it stays 0 until set.
 */
public class BlockContact extends ChatContact{
	/**
	 * Here,blockTime is a operate time ,just can know the time to block it.
	 */
	public long blockTime;
	
	public BlockContact(){
		super();
	}
	public BlockContact(ChatContact msg){
		super(msg);
	}
	public BlockContact(MatchContact msg){
		super(msg);
	}
}

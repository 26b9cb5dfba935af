/*
 * Data for one remark row: owner uid, target uid and remark name.
 */
package com.mivinex.lvban.module.match;

public class RemarkRecord {
	public long ownerId;
	public long targetUid;
	public String remarkName;
}

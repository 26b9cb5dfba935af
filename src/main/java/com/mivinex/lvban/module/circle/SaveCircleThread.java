/*
 * Background writer used by CircleModel.saveAttachments: it stamps every item with the given uid,
 * then deletes the stored rows for that uid and the first item's type and inserts the new list.
 */
package com.mivinex.lvban.module.circle;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

class SaveCircleThread extends Thread {
    final CircleModel owner;
    final List circles;
    final long uid;

    SaveCircleThread(CircleModel owner, List circles, long uid) {
        super();
        this.owner = owner;
        this.circles = circles;
        this.uid = uid;
    }

    public void run() {
        List<ContentValues> circleContentValues = new ArrayList<ContentValues>();
        for (CircleItem attach : (List<CircleItem>) circles) {
            attach.attachUid = uid;
            ContentValues attachmentContentValue = attach.toContentValues();
            circleContentValues.add(attachmentContentValue);
        }
        if (owner.attachDb != null) {
            StringBuilder selectionBuilder = new StringBuilder();
            // Reads element 0, so the list must be non-empty and all items are taken to share the
            // first item's type; with uid 42 and type 3 the selection is "attach_uid=42 and
            // type=3".
            selectionBuilder.append("attach_uid").append("=").append(((CircleItem) circles.get(0)).attachUid)
                    .append(" and ").append("type").append("=").append(((CircleItem) circles.get(0)).type);
            owner.attachDb.delete(selectionBuilder.toString(), null);
            owner.attachDb.insertList(circleContentValues);
        }
    }
}

/*
 * Background task that compresses a chosen photo, uploads it and records the returned id in the
 * model's pending profile. Type 6 uploads with server type 6 and every other type with 2; type 0
 * also compresses and uploads a second file. On success the task removes itself from the model's
 * uploadList. If a profile send was deferred and the list is now empty, it sends pendingInfo.
 * Failure paths return null and go through finishUpload instead.
 */
package com.mivinex.lvban.module.userinfo;

import android.text.TextUtils;

import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.task.Task;

import java.io.File;

class ProfilePhotoUploadTask implements Task<String[]> {
    final UserInfoModel model;
    private File file;
    private File file2;
    private UserImageCache processor;
    private int type;

    public ProfilePhotoUploadTask(UserInfoModel model, int type, File file, File file2,
            UserImageCache processor) {

        this.model = model;
        this.type = type;
        this.file = file;
        this.file2 = file2;
        this.processor = processor;
    }

    public String[] uploadAndPublish() {

        // Slot 0 holds the main photo id and slot 1 the second file's id, which is set only for
        // type 0. Unset slots stay null.
        String[] ids = new String[2];
        try {
            if (file != null && file.exists()) {
                File upload = null;
                String path;
                // The compressed temp copy is uploaded, not the source file. A missing processor
                // or an empty path leaves upload null, so the task ends with a null result.
                if (processor != null && !TextUtils.isEmpty(path = processor.compressToTemp(file))) {
                    upload = new File(path);
                }
                if (upload != null) {
                    Logger.debug("UserInfoModel", "upload task size:" + upload.length());
                    if (type == 6) {
                        ids[0] = model.uploadPhoto(upload, 6);
                    } else {
                        ids[0] = model.uploadPhoto(upload, 2);
                    }

                    // The temp copy is deleted once uploaded. This code does not touch the source
                    // file.
                    upload.delete();
                    if (type == 0) {
                        if (file2 != null && processor != null) {
                            path = processor.compressToTemp(file2);
                            if (!TextUtils.isEmpty(path)) {
                                File ori = new File(path);
                                ids[1] = model.uploadPhoto(ori,2);
                                ori.delete();
                            }
                        }
                    }

                    // The task leaves the queue before the size check, so its own entry cannot
                    // keep the deferred send waiting.
                    model.uploadList.remove(this);
                    // Type 0 sets the profile photo and the second id, and types 2 and 6 append to
                    // album or elite. For example, a type-2 task that got id "a1" adds "a1" to
                    // pendingInfo.album.
                    if (model.pendingInfo != null) {
                        if (type == 0) {
                            model.pendingInfo.photo = ids[0];
                            model.pendingInfo.photoOrg = ids[1];
                        } else if (type == 2) {
                            model.pendingInfo.album.add(ids[0]);
                        } else if (type == 6) {
                            model.pendingInfo.elite.add(ids[0]);
                        }
                    }
                    // send the pending profile once the last upload has finished
                    if(model.uploadPending && model.uploadList.size() == 0) {
                        model.scheduleUpload(model.pendingInfo);
                    }
                } else {
                    finishUpload();
                    return null;
                }
            } else {
                finishUpload();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception ends like a missing file: a null result and a possible deferred send.
            finishUpload();
            return null;
        }
        return ids;
    }

    /**
     * This removes the task only when a send is deferred. The send fires only if the removal
     * succeeded and emptied the list, so a task that was already removed cannot trigger it again.
     */
    private void finishUpload() {
        if (model.uploadPending && model.uploadList.remove(this) && model.uploadList.size() == 0) {
            model.scheduleUpload(model.pendingInfo);
        }
    }

    @Override
    public String[] call() {
        return uploadAndPublish();
    }
}

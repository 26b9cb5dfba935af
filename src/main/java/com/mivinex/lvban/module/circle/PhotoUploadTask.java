/*
 * Uploads the publish screen's photos in the background, then posts the dynamic. doInBackground
 * uploads each photo not yet marked sent, adds the returned server path to the activity's
 * photoPaths, marks the photo sent, and stops at the first null path or exception. onPostExecute
 * hides the progress bar and shows the send button again. It then either releases the dynamic with
 * content1 and the collected paths as a JSON array, or shows error 1 and clears isPublishing.
 */
package com.mivinex.lvban.module.circle;

import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;

class PhotoUploadTask extends AsyncTask<Object, Void, Object> {

    PublishActivity activity;

    PhotoUploadTask(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The result is true when every pending photo uploaded, false on a null path, or the
        // caught exception; onPostExecute branches on its type.
        Object result = true;

        activity.isPublishing = true;

        for (BeanPhoto tip : activity.photos) {
            // Photos already sent are skipped, so a retry after a failure only uploads the
            // remaining ones while photoPaths keeps the earlier paths.
            if (tip.isSended()) {
                continue;
            }

            File file = new File(tip.getOriginalPath());

            activity.userInfoTask.compressToTemp(file);

            try {
                String imagePath = activity.circleManager.uploadImage(file);
                if (imagePath != null) {
                    activity.photoPaths.add(imagePath);
                    tip.setSended(true);
                } else {
                    result = false;
                    break;
                }
            } catch (ClientProtocolException e) {
                result = e;
                e.printStackTrace();
                break;
            } catch (IllegalAccessException e) {
                result = e;
                e.printStackTrace();
                break;
            } catch (IOException e) {
                result = e;
                e.printStackTrace();
                break;
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        activity.pbLarge.setVisibility(View.GONE);
        activity.btnSend.setVisibility(View.VISIBLE);

        if (isCancelled()) {
            // On cancel the flag is cleared, and nothing is published and no error is shown.
            activity.isPublishing = false;
            return;
        }

        if (result instanceof Boolean) {
            if ((Boolean) result) {
                JSONArray jsonArray = new JSONArray();
                for (String image : activity.photoPaths) {
                    jsonArray.put(image);
                }
                // isPublishing stays true here until PublishSuccessListener or
                // PublishErrorListener clears it when the request finishes.
                activity.configManager.releaseDynamic(activity.userId, activity.content1, jsonArray,
                        new PublishSuccessListener(activity), new PublishErrorListener(activity));
            } else {
                activity.showPublishError(1);
                activity.isPublishing = false;
            }
        } else if (result instanceof Exception) {
            activity.showPublishError(1);
            activity.isPublishing = false;
        }
    }
}

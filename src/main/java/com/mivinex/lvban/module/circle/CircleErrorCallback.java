/*
 * Error listener for the resource request in CircleModel.refreshCircles; a failure only prints its
 * stack trace and stores nothing.
 */
package com.mivinex.lvban.module.circle;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mivinex.lvban.common.net.BaseErrorListener;

class CircleErrorCallback extends BaseErrorListener {
    final CircleModel owner;

    CircleErrorCallback(CircleModel owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onError(VolleyError error) {
        error.printStackTrace();
    }
}

/*
 * When the dialog button is clicked, passes the stored survey id and the activity's userId to
 * openContact.
 */
package com.mivinex.lvban.module.discovery;

import android.content.DialogInterface;

class SurveyDialogListener implements DialogInterface.OnClickListener {

    final SurveyActivity activity;
    final long surveyId;

    SurveyDialogListener(SurveyActivity activity, long surveyId) {
        this.activity = activity;
        this.surveyId = surveyId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openContact(surveyId, activity.userId);
    }
}

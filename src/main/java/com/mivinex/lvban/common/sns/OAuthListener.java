/*
 * Callbacks an OAuthDialog reports to: success values, user cancel, provider error, or page-load
 * failure.
 */
package com.mivinex.lvban.common.sns;

import android.os.Bundle;

public interface OAuthListener {
	public void onComplete(Bundle values);
    public void onCancel();
    public void onOAuthException(OAuthException error);
    public void onDialogError(DialogError error);
}

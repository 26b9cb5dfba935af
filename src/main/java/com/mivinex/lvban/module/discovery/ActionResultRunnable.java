/*
 * Acts on the result code of a guard action reply on the UI thread. Success updates the member
 * row, and the other codes show a toast, a pay dialog or a dialog that leads to StarActivity.
 */
package com.mivinex.lvban.module.discovery;

import com.mivinex.lvban.common.net.JsonProtocol;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.module.iapppay.PayDialog;
import com.mivinex.lvban.module.qk.QkToast;

import org.json.JSONObject;

class ActionResultRunnable implements Runnable {
  final ActionResponseListener parent;
  final JSONObject response;
  
  ActionResultRunnable(ActionResponseListener p, JSONObject r) {
    parent = p;
    response = r;
  }
  
  @Override
  public void run() {
    int[] state = new int[1];
    String[] msg = new String[1];
    // The one-element state and msg arrays are passed to the parser, but this method reads neither
    // afterwards; only the returned code picks the branch.
    int res = JsonProtocol.parseMsUserInfo(response, state, msg);
    if (res == 0) {
      QkToast.show("");

      // On success, the current user's id and photo become the member's race fields, and the
      // adapter refresh redraws the row with them.
      parent.item.raceUid = parent.outer.fragment.userId;
      parent.item.raceAvatar = parent.outer.fragment.photoUrl;
      parent.outer.fragment.adapter.notifyDataSetChanged();
    } else if (res == 2) {
      QkToast.show("");
      // Code 2 opens a PayDialog for the current user on the fragment's activity.
      PayDialog pd = new PayDialog(parent.outer.fragment.getActivity(), 12,
                                   parent.outer.fragment.userId, "");
      pd.show();
    } else if (res == 3) {
      LbDialog dialog = new LbDialog(parent.outer.fragment.getActivity());
      dialog.setMessage("").setButton(-1, "", null);
      // The negative button hands off to StarDialogClickListener, which opens StarActivity.
      dialog.setButton(-2, "", new StarDialogClickListener(this));
      dialog.show();
    } else if (res == 1 || res == -1) {
      QkToast.show("");
    }
  }
}

/*
 * Receives the guard dialog callbacks for a ranking page. On confirm, it finds the member whose
 * uid equals the static selectedUid and sends the chosen action through the fragment's
 * ContactRepository. ActionResponseListener then handles the reply.
 */
package com.mivinex.lvban.module.discovery;

import com.mivinex.lvban.module.guard.GuardCallback;
import com.mivinex.lvban.module.qk.QkToast;

class TopListGuardCallback implements GuardCallback {
  final TopListFragment fragment;

  TopListGuardCallback(TopListFragment f) {
    fragment = f;
  }

  @Override
  public void onCancelClicked() {
  }

  @Override
  public void onEnsureClicked(int action) {
    // The lookup needs a selected uid, a non-empty item list and an adapter; otherwise a toast
    // shows the selected uid and list size.
    if (TopListFragment.selectedUid != 0 && fragment.items != null && fragment.items.size() != 0
                                                && fragment.adapter != null) {
      for (RankMember item : fragment.items) {
        if (item.uid != TopListFragment.selectedUid) {
          continue;
        }
        // Only the first member with a matching uid is sent; the loop stops right after.
        fragment.contactService.loadList(fragment.userId, item.uid, item.gender, action,
                                         new ActionResponseListener(this, item));
        break;
      }
    } else {
      QkToast.show(TopListFragment.selectedUid + "" + fragment.items.size());
    }
  }

  @Override
  public void onChecked(boolean succeed, boolean first) {
  }
}

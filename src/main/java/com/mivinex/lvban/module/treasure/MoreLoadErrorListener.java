/*
 * Posts a MoreLoadErrorFinisher on the activity's handler when a load-more request fails.
 */
package com.mivinex.lvban.module.treasure;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MoreLoadErrorListener
  implements Response.ErrorListener
{
  final WinListListener pager;
  final long requestTime;

  MoreLoadErrorListener(WinListListener pager, long requestTime)
  {
    this.pager = pager;
    this.requestTime = requestTime;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    // finish no sooner than one second after the request was sent
    long delay = 1000L - (System.currentTimeMillis() - this.requestTime);
    // For example, a failure 300 ms after the request waits 700 ms, while after 1500 ms the
    // negative delay is clamped to 0.
    if (delay < 0L)
      delay = 0L;
    this.pager.activity.handler.postDelayed(new MoreLoadErrorFinisher(this), delay);
  }
}

/*
 * Handler that runs two self-rescheduling loops on a DiscoveryFragment, told apart by the message
 * code. Code 1 re-posts itself every second, and code 2 re-posts itself after a delay that varies.
 * Each loop runs only after some caller posts its first message, and any other code is dropped.
 */
package com.mivinex.lvban.module.discovery;

import android.os.Handler;
import android.os.Message;

import com.mivinex.lvban.AppUtil;

class TimerHandler extends Handler
{
    final DiscoveryFragment fragment;

    TimerHandler(DiscoveryFragment paramDiscoveryFragment)
    {
        fragment = paramDiscoveryFragment;
    }

    public void handleMessage(Message paramMessage)
    {
        super.handleMessage(paramMessage);
        switch (paramMessage.what)
        {
            default:
                return;
            case 1:
                // refreshes progress and countdown once a second
                if (fragment.rewardManager != null)
                {
                    fragment.updateProgress();
                    fragment.updateCountdown();
                }
                // The message is re-posted even while rewardManager is null, so the tick keeps
                // polling until the manager exists.
                fragment.handler.sendEmptyMessageDelayed(1, 1000L);
                return;
            // Case 2 has no body and falls out of the switch into the code below.
            case 2:
        }
        // raises the shown count by a random step after a random delay
        if ((fragment.rewardManager != null) && (fragment.rewardManager.stats != null))
        {
            fragment.rewardManager.stats.count += AppUtil.randomInRange(1, fragment.rewardManager.stats.maxIncrement);
            fragment.descView.setText(fragment.rewardManager.stats.count + "");
            fragment.handler.sendEmptyMessageDelayed(2, AppUtil.randomInRange(1000, fragment.rewardManager.stats.maxDelay));
            return;
        }
        // While there are no stats yet, the view is left alone and the message retries after a
        // fixed second.
        fragment.handler.sendEmptyMessageDelayed(2, 1000L);
    }
}

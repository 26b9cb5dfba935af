/*
 * Hides or shows the fragment's rank tip and photo as the list scrolls. It compares each scroll
 * against the first visible position and top that were saved the last time scrolling went idle.
 * Upward movement hides the tip, and returning shows it again with the photo reloaded.
 */
package com.mivinex.lvban.module.discovery;

import android.view.View;
import android.widget.AbsListView;

import com.mivinex.lvban.common.imagefetcher.ImageLoader;

class TopListScrollListener implements AbsListView.OnScrollListener {
  final TopListFragment fragment;

  TopListScrollListener(TopListFragment f) {
    fragment = f;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // Nothing changes unless updateTip turned the tip on.
    if (fragment.tipVisible) {
      if (fragment.firstVisiblePosition == firstVisibleItem) {
        if (fragment.listView.getChildAt(fragment.firstVisiblePosition) != null) {
          int top = fragment.listView.getChildAt(fragment.firstVisiblePosition).getTop();
          // Same first item: a smaller top means the content moved up, so the tip hides. For
          // example, a saved top of 0 and a current top of -30 hides it, and a top of 0 or more
          // shows it.
          if (fragment.firstVisibleTop > top) {
            fragment.tipText.setVisibility(View.GONE);
            fragment.photoView.setVisibility(View.GONE);
          } else if (fragment.firstVisibleTop <= top) {
            fragment.tipText.setVisibility(View.VISIBLE);
            fragment.photoView.setVisibility(View.VISIBLE);
            ImageLoader.loadCircleUrlWithPlaceholder(fragment.getActivity(), fragment.photoUrl, fragment.gender,
                         fragment.photoView);
          }
        }
      } else if (firstVisibleItem > fragment.firstVisiblePosition) {
        fragment.tipText.setVisibility(View.GONE);
        fragment.photoView.setVisibility(View.GONE);
      } else {
        fragment.tipText.setVisibility(View.VISIBLE);
        fragment.photoView.setVisibility(View.VISIBLE);
        ImageLoader.loadCircleUrlWithPlaceholder(fragment.getActivity(), fragment.photoUrl, fragment.gender,
                     fragment.photoView);
      }
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    fragment.scrollState = scrollState;
    // State 0 is SCROLL_STATE_IDLE; the snapshot is only taken when scrolling stops, so it is the
    // baseline for the next scroll.
    if (fragment.scrollState == 0) {
      fragment.firstVisiblePosition = fragment.listView.getFirstVisiblePosition();
      if (fragment.listView.getChildAt(fragment.firstVisiblePosition) != null) {
        fragment.firstVisibleTop = fragment.listView.getChildAt(fragment.firstVisiblePosition).getTop();
      }
    }
  }
}

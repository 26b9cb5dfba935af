/*
 * Marker interface: a FrameView subtype that adds no members.
 */
package com.mivinex.lvban.module.userinfo.profile;

import com.mivinex.lvban.common.frame.FrameView;

public interface FooterView extends FrameView {

}

package com.mivinex.lvban.module.userinfo;

/**
 * Has no members and defines no behaviour.
 */
class BackgroundListenerStub {

}

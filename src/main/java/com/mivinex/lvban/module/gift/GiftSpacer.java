/*
 * Declares an empty package-private class that has no members.
 */
package com.mivinex.lvban.module.gift;

class GiftSpacer {
}

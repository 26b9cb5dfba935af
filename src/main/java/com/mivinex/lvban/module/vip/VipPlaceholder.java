/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.mivinex.lvban.module.vip;

class VipPlaceholder {
}

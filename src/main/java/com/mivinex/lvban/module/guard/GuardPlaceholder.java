/*
 * Declares an empty package-private class with no members.
 */
package com.mivinex.lvban.module.guard;

class GuardPlaceholder {
}

/*
 * Package-private class with no state and only an empty constructor.
 */
package com.mivinex.lvban.module.games;

class EmptyHolder {

    EmptyHolder() {
    }
}

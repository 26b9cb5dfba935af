/*
 * Package-private empty class with no fields, methods or declared constructor.
 */
package com.mivinex.lvban.module.games;

class EmptyMarker {
}

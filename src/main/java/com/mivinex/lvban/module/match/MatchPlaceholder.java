/*
 * Declares an empty package-private class with no fields, methods or behaviour.
 */
package com.mivinex.lvban.module.match;

class MatchPlaceholder {
}

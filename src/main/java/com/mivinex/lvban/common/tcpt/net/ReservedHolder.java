/*
 * Empty package-private class with no fields or methods.
 */
package com.mivinex.lvban.common.tcpt.net;

class ReservedHolder {
}

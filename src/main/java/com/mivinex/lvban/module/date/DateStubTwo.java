/*
 * Empty package-private class; it declares no fields or methods.
 */
package com.mivinex.lvban.module.date;

class DateStubTwo {

}

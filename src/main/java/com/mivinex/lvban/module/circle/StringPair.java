/*
 * Mutable holder of two public string fields, with no behavior.
 */
package com.mivinex.lvban.module.circle;

public class StringPair {

    public String first;
    public String second;

}

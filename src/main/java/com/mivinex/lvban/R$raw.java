/*
 * Holds raw resource IDs, numbered consecutively from 2131099648 in declaration order.
 */
package com.mivinex.lvban;

public final class R$raw {

	public static final int launcher_sound = 2131099648;
	public static final int sendmassage= 2131099649;
}

/*
 * Holds integer resource IDs, each a compile-time constant inlined into callers.
 */
package com.mivinex.lvban;

public final class R$integer {
	public static final int abc_max_action_buttons = 2131361792;

	public static final int client_type = 2131361793;


	public static final int pay_type = 2131361794;
}

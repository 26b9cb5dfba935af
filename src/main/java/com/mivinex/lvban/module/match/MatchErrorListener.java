/*
 * Error listener for MatchManager requests that hands the manager's application context to
 * BaseErrorListener.
 */
package com.mivinex.lvban.module.match;

import com.mivinex.lvban.common.net.BaseErrorListener;

class MatchErrorListener extends BaseErrorListener {

	final MatchManager manager;

	public MatchErrorListener(MatchManager m) {
		super(m.context);
		manager = m;
	}

}

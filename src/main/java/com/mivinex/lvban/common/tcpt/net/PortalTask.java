package com.mivinex.lvban.common.tcpt.net;

/**
 * Runs portal() on TaskExecutor. Any failure, such as having no network, is only printed.
 */
final class PortalTask implements Runnable {
	@Override
	public void run() {
		try {
			TravelerClient.getInstance().portal();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

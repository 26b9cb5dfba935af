package com.mivinex.lvban.common.tcpt.net;

final class PortalTask implements Runnable {
	@Override
	public void run() {
		try {
			TravelerClient.getInstance().portal2();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

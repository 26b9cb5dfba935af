/*
 * Maps each request body class to its packet class with an instanceof chain and hands the body's
 * toJsonValue result to that packet's constructor.
 */
package com.mivinex.lvban.common.tcpt.packet;

import com.mivinex.lvban.common.tcpt.net.Packet;

/**
 * 根据数据包类型创建对应的packet
 */
public class PacketFactory {

	
	/**
	 * Returns null for a null body, for a PacketBody subclass that is not listed, or when
	 * conversion throws. The first matching branch wins, so a subclass of a listed body gets its
	 * parent's packet.
	 */
	public static Packet createPacket(PacketBody body){
		Packet ret = null;
		try {
			if(body != null) {
				if(body instanceof MessageBody)
					ret = new CreateMessagePacket(body.toJsonValue());
				else if(body instanceof PlanBody)
					ret = new EditPlanPacket(body.toJsonValue());
				else if(body instanceof ProfileBody) 
					ret = new EditProfilePacket(body.toJsonValue());
				else if(body instanceof PlanVersionBody)
					ret = new GetPlanPacket(body.toJsonValue());
				else if(body instanceof ContactPairBody)
					ret = new ProsecuteContactPacket(body.toJsonValue());
				else if(body instanceof ResetPasswordBody)
					ret = new ResetPasswordPacket(body.toJsonValue()); 
				else if(body instanceof SetBlackListBody)
					ret = new SetBlackListPacket(body.toJsonValue()); 
				else if(body instanceof SyncResourceBody)
					ret = new SyncResourcePacket(body.toJsonValue());
				else if(body instanceof UploadCompleteBody)
					ret = new UploadCompletePacket(body.toJsonValue());
				else if(body instanceof ResourceResultBody)
					ret = new CheckResourcePacket(body.toJsonValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
}

/*
 * Events a push client reports to its owner: connection state, heartbeats, auth success and
 * incoming payloads, either raw or split into opcode, ids, result code and body. IMManager
 * implements it and acts only on authSuccess and the six-argument messageReceived.
 */
package com.lanredor.academy.onetake.support.IMUtils;

import java.net.InetAddress;
import java.util.Observable;

interface PushClientCallback
{


	void connectError(Exception connectError);
	void connected(boolean rawIp, InetAddress inetAddress, final int port, String token);
	void disconnected();
	void errorNotKnown();
	void readPointNotValid(int lastGoodRead);
	void compareAndSetError();
	void sendHeartBeat();
	void heartBeatReceived();
	void messageReceived(String message);
	/**
	 * Split form of a received frame; IMManager reads only msgId and message.
	 */
	void messageReceived(Long receivedOpCode,
						 Long receivedId,
						 Long respondingTo,
						 Long resultCode,
						 Long msgId,
						 String message);
	void authSuccess();
	void messageReceivedOther(String data);
	void update(Observable observable, Object data);


}

/*
 * Opcode values for the push connection's message kinds; most requests have a reply code one
 * above, such as auth 0x07 and 0x08.
 */
package com.lanredor.academy.onetake.support.IMUtils;

interface OP_CONST
{

	int OP_HANDSHARE = 0x00;
	int OP_HANDSHARE_REPLY = 0x01;
	int OP_HEARTBEAT = 0x02;
	int OP_HEARTBEAT_REPLY = 0x03;
	int OP_SEND_SMS = 0x04;
	int OP_SEND_SMS_REPLY = 0x05;
	int OP_DISCONNECT_REPLY = 0x06;
	int OP_AUTH = 0x07;
	int OP_AUTH_REPLY = 0x08;

	int OP_TEST = 0xFE;
	int OP_TEST_REPLY = 0xFF;

}

/*
 * Callback contract for websocket open and close, passed to getWebSocketConnector.
 */
package com.amazon.ods.kindleconnect.tcomm;

public interface WebSocketOpenCloseNotifier
{
	public abstract void onOpen();
	/**
	 * Called when the websocket is closed
	 */
	public abstract void onClose();
}

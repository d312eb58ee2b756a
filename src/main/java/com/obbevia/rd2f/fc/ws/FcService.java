/*
 * Remote interface of the service: singleCall handles one request and call handles a container of
 * requests, each authenticated by user id and password.
 */
package com.obbevia.rd2f.fc.ws;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface FcService extends Remote {
	
	/**
	 * 处理单个请求
	 */
	public FcResponse singleCall(String userId, String password, FcRequest request) throws RemoteException;
	
	/**
	 * 处理批量请求
	 */
	public FcResponseContainer call(String userId, String password, FcRequestContainer requests) throws RemoteException;
}

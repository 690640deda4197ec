package com.obtalix.ipuray_net.util;

/**
 * Callbacks a socket worker reports through, each tagged with an index: connect success or error,
 * a received message, thread close and creation error.
 */
public interface OnSocketActiveListener {
	void OnSocketConnectSuccess(int i,int iIndex);
	void OnSocketConnectError(int iErrorCode,int iIndex);
	void OnReceive(int id,int iIndex, String m1, String m2, String m3,
			String m4, String m5, String m6);
	void OnThreadclose(int id,int iIndex);	//表示这个线程范闭，只需要报警是哪一个线程就行了
	void OnCreatError(int iIndex);	//连接出现错误
}

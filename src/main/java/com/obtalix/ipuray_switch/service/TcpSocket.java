/*
 * Keeps one TCP client connection to a peer. connect starts a background thread that makes up to
 * 19 connection attempts and reports success or failure to the listener. On success the same
 * thread loops, reading up to 4096 bytes at a time and passing each GBK-decoded chunk to getcmd.
 * Outgoing commands are built by cmdToStr, encoded as GBK and written by SendInfoThread tasks on a
 * single-thread executor, so sends keep their submission order. mySocket and connectNet are shared
 * by the reader, the send thread and callers, and a send that finds no usable socket calls
 * releaseSocket, which closes it and calls connect again.
 */
package com.obtalix.ipuray_switch.service;

import android.content.Context;
import android.util.Log;

import com.obtalix.ipuray_net.util.OnSocketActiveListener;
import com.obtalix.ipuray_net.util.ReceiveDataDeal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Client for one TCP peer. Connecting and reading run on one background thread, and sends run in
 * order on one send thread. All text goes over the wire as GBK.
 */
public class TcpSocket {
	private volatile Socket mySocket = null; // tcpsocket
	private String serverIp=""; // 对端IP地址
	private int serverPort = 0; // 对端IP端口
	private int reconnectTime = 0; // 连接尝试次数
	private volatile Thread connectNet = null; // 启动接收数据线程
	/**
	 * Zero core threads, at most one worker and an unbounded queue: tasks run one at a time in
	 * submission order, and the idle worker exits after 60 seconds.
	 */
	private final ThreadPoolExecutor sendExecutor = new ThreadPoolExecutor(0, 1, 60L,
			TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	private int myId = 0;
	/**
	 * Read by the connect loop: once true, it stops retrying and reports OnSocketConnectError
	 * instead of success.
	 */
	private boolean flag_cancle = false; // 取消连接的标志位
	/**
	 * Nothing shown sets this to false, so releaseSocket always goes on to call connect.
	 */
	private boolean isReConnect = true;

	private SocketAddress my_sockaddr;
	private InetAddress addr;
	private Context mContext;
	public OnSocketActiveListener onSocketActiveListener;
	
	public void setOnSocketActiveListener(OnSocketActiveListener onSocketActiveListener) {
		this.onSocketActiveListener = onSocketActiveListener;
	}

	/**
	 * Only stores the peer settings and opens no connection; client becomes the id passed to every
	 * listener callback.
	 */
	public TcpSocket(Context context, String ip, int port, int client) {
		System.out.println("serverIp:" + ip + "serverPort:" + port + "  myId:"
				+ client);
		serverIp = ip;
		myId = client;
		serverPort = port;
		mContext = context;
	}

	//连接网络
	public boolean connect(String ip) {
		// With no reader thread, it starts a fresh one aimed at ip. Otherwise it only tears down
		// the current connection and sets flag_cancle, which leaves connectNet null so the next
		// call starts again. It returns true either way.
		if (connectNet == null) {
			Log.d("MySocket","scoket thread is run");
			flag_cancle = false;
			serverIp = ip;
			// The thread opens the socket, so connect returns before any connection exists; the
			// result arrives through the listener.
			connectNet = new Thread(new socketconnect());
			connectNet.start();
		} else {
			disconnect();
			flag_cancle = true;
		}
		return true;
	}
	
	//断开连接
	public boolean disconnect() {
		// Closing the socket makes a blocked read on the reader thread fail, which ends its loop.
		// If close throws, this returns false and leaves both fields set.
		if (connectNet != null) {
			if (mySocket != null)
				try {
					mySocket.close();
				} catch (IOException ioe) {
					return false;
				}
			mySocket = null;
			connectNet = null;
		}
		return true;
	}

	// 当返回端有数据返回时处理返回数据
	private void getcmd(String receive) {
		Log.d("tcp*****socket收到数据",receive);
		// Text containing <start> is passed on whole with id 5 and port 0 instead of being parsed.
		if (receive.indexOf("<start>") == -1) {
			ReceiveDataDeal receivedata = new ReceiveDataDeal();
			String cmdStr = receivedata.analysisData(receive);
			// Each string returned by analysisData is fed back into it for the next command. The
			// loop ends on an empty string or "The data is null", or on "the cmd is ok" after that
			// command has been delivered.
			while (!(cmdStr.equals(""))&& !cmdStr.equals("The data is null")) {
				String cmd = receivedata.getCmd();
				String para1 = receivedata.getPara1();
				String para2 = receivedata.getPara2();
				String para3 = receivedata.getPara3();
				String para4 = receivedata.getPara4();
				Log.d("MySocket-收到2", receive);
				if (onSocketActiveListener != null) {
					onSocketActiveListener.OnReceive(myId, serverPort, cmd, para1, para2, para3, para4, null);
				}
				if (cmdStr.equals("the cmd is ok"))
					break;
				cmdStr = receivedata.analysisData(cmdStr);
			}
		} else {
			if (onSocketActiveListener != null) {
				onSocketActiveListener.OnReceive(5, 0, receive, "", "", "", "", "");
			}
		}
	}
	

	/**
	 * Queues the send, so no network I/O runs on the caller's thread.
	 */
	public void sendInfo(String cmd, String para1, String para2, String para3,
			String para4, int num) {
		SendInfoThread send = new SendInfoThread();
		send.setCmd(cmd, para1, para2, para3, para4, num);
		sendExecutor.execute(send);
	}

	// 发送数据 发送数据到网络
	public class SendInfoThread implements Runnable {
		private String cmd;
		private String para1;
		private String para2;
		private String para3;
		private String para4;
		private int num;
	
		void setCmd(String cmd, String para1, String para2, String para3,
				String para4, int num) {
			this.cmd = cmd;
			this.para1 = para1;
			this.para2 = para2;
			this.para3 = para3;
			this.para4 = para4;
			this.num = num;
		}
		
		public void run() {
			// The volatile field is read once, so the checks and the write use the same socket
			// even if another thread clears mySocket in between. If the socket is missing,
			// unconnected or closed, or there is no reader thread, the message is dropped and
			// releaseSocket runs.
			Socket socket = mySocket;
			if ((socket == null) || (connectNet == null)
					|| (!socket.isConnected()) || (socket.isClosed())) {
				releaseSocket();
				return;
			}
			try {
				byte[] sendBuf;
				String tmp;
				// num 5 sends para1 wrapped as <start>…<over> and ignores the other fields.
				if(num == 5)
					tmp = "<start>"+para1+"<over>";
				else
					tmp = cmdToStr(cmd, para1, para2, para3, para4, num);
				int  len = 0;
				Log.d("MySocket-发送", tmp);
				byte [] bt = tmp.getBytes("GBK");
				// After the copy, len equals bt.length, so the whole encoded string is written.
				sendBuf = new byte[bt.length];
				for(int i = 0;i<bt.length;i++)
					sendBuf[len++] = bt[i];
				 OutputStream myoutput = socket.getOutputStream();
				 myoutput.write(sendBuf, 0, len);
				 myoutput.flush();
			
			} catch (IOException ex) {
				// A failed write is only logged: the message is lost and no reconnect starts from
				// here.
				Log.i("sendInfo", "IOException:" + ex);
			}
		}
	}

	// 发送数据结构封装
	private static String cmdToStr(String cmd, String para1, String para2,
			String para3, String para4, int num) {
		// num is how many of para1..para4 to append, each after a '|'. Values above 4 act as 4,
		// and zero or less appends none. Example: cmd "set", para1 "1", para2 "0", num 2 gives
		// ":set|1|0;".
		String text = "";
		text += ":" + cmd;
		if (num-- > 0)
			text += "|" + para1;
		if (num-- > 0)
			text += "|"+ para2;
		if (num-- > 0)
			text += "|"+ para3;
		if (num-- > 0)
			text += "|"+ para4;
		text += ";";
		return text;
	}
	
	/**
	 * Close errors are ignored because the socket is dropped either way.
	 */
	private void releaseSocket() {
		if (mySocket != null) {
			try {
				mySocket.close();
			} catch (IOException ioe) {
				
			}
			mySocket = null;
		}
		if(isReConnect){
			connect(serverIp);
		}
	}

	private class socketconnect implements Runnable {
		public void run() {
			 // The count restarts on each thread run. It rises before the check, so attempts
			 // happen at counts 1 to 19, and the loop ends when it reaches 20.
			 reconnectTime = 0;
			do {
				
				if (mySocket == null)
					try {
						reconnectTime++;
						if (reconnectTime < 20) {
							mySocket = new Socket();
							InetAddress addr = InetAddress.getByName(serverIp);
							SocketAddress my_sockaddr = new InetSocketAddress(addr, serverPort);
							// Each attempt waits at most 1.5 seconds. A timeout or a failed host
							// lookup clears mySocket so the next pass tries again.
							mySocket.connect(my_sockaddr, 1500);
						}
					} catch (Exception e) {
						mySocket = null;
					}
			} while ((flag_cancle == false)
					&& (reconnectTime < 20)&&((mySocket == null)||
							(mySocket.isClosed())||(mySocket.isConnected()==false)));
			// A count of 20 means every attempt failed, and a set flag_cancle means the caller
			// aborted. Both report OnSocketConnectError.
			if ((reconnectTime < 20) && (flag_cancle == false)) {
				Log.i("MySocket", "Connect is success;");
				if (onSocketActiveListener != null) {
					onSocketActiveListener.OnSocketConnectSuccess(myId, serverPort);
				}
				while ((mySocket != null)&&(mySocket.isConnected())&&(mySocket.isClosed()==false)
						) {
					try {
						// Each read is decoded and passed to getcmd by itself, with no buffering
						// carried between reads.
						byte[] data = new byte[4096];
						InputStream myInput = mySocket.getInputStream();
						int len = 0;
						len = myInput.read(data);
						// -1 means the peer closed its end. Throwing sends it down the same
						// cleanup path as a read error.
						if (len < 0) {
							throw (new IOException("remote connect closed"));
						}
						String str = "";
						String strrec_data = "";
						strrec_data = new String(data,0,len,"GBK");
						str += strrec_data;
						getcmd(str);// 处理获取到的命令
					} catch (IOException ie) {
						// The socket is closed and cleared and the error is reported, then the
						// loop ends. connectNet is left set, so the next connect call takes its
						// disconnect branch.
						if (mySocket != null)
						{
								try {
			    	 					mySocket.close();
			    				} catch (IOException e) 
			    	 			{
			    					Log.d("mySocket","e1.getMessage()="+e.getMessage());
			    	 			}
								mySocket = null;
								if (onSocketActiveListener != null) {
									onSocketActiveListener.OnSocketConnectError(myId, serverPort);
								}
						}
						Log.d("mySocket","e.getMessage()="+ie.getMessage());
						break;
					}
				}

			} else {
				if (onSocketActiveListener != null) {
					onSocketActiveListener.OnSocketConnectError(myId, serverPort);
				}
				Log.i("MySocket", "Connect is interrup_1");
			}
			Log.i("MySocket", "Connect is interrup_2");
		}
	}

}

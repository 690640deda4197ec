/*
 * Runs a TCP client for one server. connect starts a worker thread that retries the connection,
 * reports the outcome to an OnSocketActiveListener, sends an initial command and then reads GBK
 * text until the link drops. Received chunks are buffered in valueData until a frame is complete,
 * then handed to the listener: raw when myId is 3, otherwise split into command and parameters by
 * ReceiveDataDeal. sendInfo encodes ":cmd|p1...;" frames through cmdToStr and writes each from its
 * own short-lived thread. mySocket, connectNet and flag_cancle are shared between the caller's
 * thread and these worker threads.
 */
package com.obtalix.ipuray_net.util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class MySocket {
    //socket定义
    private InetAddress addr;
    /**
     * Set and cleared both by the worker thread and by disconnect; null means not connected.
     */
    private Socket mySocket = null;
    private SocketAddress my_sockaddr;
    private String serverIp;
    private int serverPort = 0;
    /**
     * Counts the connection attempts made by the current worker run.
     */
    private int reconnectTime = 0;
    //数据处理用的变量
    private String valueData;
    /**
     * Non-null while a worker thread exists. connect uses it to choose between starting and
     * stopping, and the worker clears it when it exits.
     */
    private Thread connectNet = null;
    //本类所使用的变量定义
    private int myId = 0;
    //本类所使用的工具变量
    public OnSocketActiveListener onSocketActiveListener;
    /**
     * Set by a connect call that finds a worker already running. A worker still in its retry loop
     * leaves the loop and takes the error path.
     */
    private boolean flag_cancle = false;
    private Context mContext;


    /**
     * Only stores the settings; no connection is made until connect is called.
     */
    public MySocket(Context context, String severip, int serverport,
                    int myid) {

        System.out.println("serverIp:" + severip + "serverPort:" + serverport
                + "  myId:" + myid);

        serverIp = severip;
        myId = myid;
        serverPort = serverport;
        mContext = context;

    }

    /**
     * Returns true while the socket is connected and open; false before the first connection and
     * after disconnect, when mySocket is null.
     */
    public boolean isClose() {

        boolean result = false;

        if (mySocket != null && mySocket.isConnected() && !mySocket.isClosed()) {
            result = true;
        }

        return result;
    }

    //socket开启线程进行连接
    public boolean connect(String Ip, String cmd, String para1, String para2,
                           String para3, String para4, int num) {

        // Acts as a toggle. The first call starts a worker for Ip; a call while a worker exists
        // tears it down and marks it cancelled instead of reconnecting, so a reconnect needs a
        // further call. The result is always true.
        if (connectNet == null) {
            Log.d("MySocket", "socket thread is run");
            flag_cancle = false;
            serverIp = Ip;
            //使用新的服务器ip进行连接尝试
            connectNet = new Thread(new socketconnect(cmd, para1, para2, para3,
                    para4, num));
            connectNet.start();
        } else {
            // Closing the socket makes a blocked read in the worker throw, which ends its read
            // loop.
            disconnect();
            flag_cancle = true;
        }

        return true;
    }

    //socket注销线程
    public boolean disconnect() {

        // Returns false only when closing the socket throws, and then leaves connectNet and
        // mySocket set. Otherwise it clears both, even when no socket was open yet; with no worker
        // it does nothing.
        boolean temp = true;

        if (connectNet != null) {// 如果线程已经开启
            if (mySocket != null) {
                try {
                    mySocket.close();
                } catch (IOException e) {
                    return false;
                }
            }

            connectNet = null;
            mySocket = null;
        }

        return temp;
    }

    /**
     * Appends each received chunk to valueData and dispatches once a frame is complete. For myId 3
     * a ';' alone is enough, and only the latest chunk is passed on. For other IDs both ':' and
     * ';' must appear in the buffer, so ":A|1" followed by "2;" is dispatched once as ":A|12;".
     */
    private void isCanGetCmd(String strrec_data, int myID) {

        valueData += strrec_data;
        if (myID == 3) {
            int cmdEnd = valueData.indexOf(";");
            if (cmdEnd >= 0) {// is can get the cmd
                getcmd(strrec_data, myID);
                valueData = "";
            }
        } else {
            int cmdStart = valueData.indexOf(":");
            int cmdEnd = valueData.indexOf(";");

            if (cmdStart >= 0 && cmdEnd >= 0) {// is can get the cmd
                getcmd(valueData, myID);
                valueData = "";
            }
        }

    }

    //处理收到的数据
    private void getcmd(String str, int myID) {

        String cmd = "";// 指令
        String para1 = "";// 参数1
        String para2 = "";// 参数2
        String para3 = "";// 参数3
        String para4 = "";// 参数4

        ReceiveDataDeal receivedata;
        // myId 3 gets no parsing: the whole text goes to the listener as the command, with empty
        // parameters.
        if (myID == 3) {
            Log.d("MySocket-收到", str);
            if (onSocketActiveListener != null) {
                onSocketActiveListener.OnReceive(this.myId, this.serverPort, str, para1, para2, para3, para4, null);
            }
        } else {
            if (valueData.indexOf(":") >= 0 && valueData.indexOf(";") >= 0) {
                // analysisData parses the first frame and returns either a status or the remaining
                // text. The loop reports each parsed command and feeds the returned text back in,
                // stopping on an empty result, "The data is null" or "the cmd is ok". Several
                // frames in one buffer therefore produce several OnReceive calls.
                receivedata = new ReceiveDataDeal();
                String tempStr = receivedata.analysisData(str);
                cmd = receivedata.getCmd();
                para1 = receivedata.getPara1();
                para2 = receivedata.getPara2();
                para3 = receivedata.getPara3();
                para4 = receivedata.getPara4();
                while (!tempStr.equals("") && !tempStr.equals("The data is null")) {// no cmd into this while loop

                    Log.d("MySocket-收到", str);
                    if (onSocketActiveListener != null) {
                        onSocketActiveListener.OnReceive(this.myId, this.serverPort, cmd, para1, para2, para3, para4, null);
                    }

                    if (tempStr.equals("the cmd is ok")) {
                        break;
                    } else {
                        tempStr = receivedata.analysisData(tempStr);
                        cmd = receivedata.getCmd();
                        para1 = receivedata.getPara1();
                        para2 = receivedata.getPara2();
                        para3 = receivedata.getPara3();
                        para4 = receivedata.getPara4();
                    }
                }

            }
        }


    }

    /**
     * Each call spawns its own thread, so two quick calls may reach the socket in either order.
     * Nothing is sent, and no error is reported, when there is no socket or worker.
     */
    public void sendInfo(String cmd, String para1, String para2, String para3,
                         String para4, int num) {

        SendInfoThread si = new SendInfoThread();
        si.setCmd(cmd, para1, para2, para3, para4, num);
        Thread sendInfoThread = new Thread(si);
        sendInfoThread.start();

    }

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

        /**
         * Write errors are only logged; the caller never learns of them.
         */
        @Override
        public void run() {
            // 发送消息
            if ((mySocket != null) && (connectNet != null)) {
                try {

                    // The encoded frame starts in a 200-byte buffer, which grows when the frame
                    // is longer.
                    byte[] sendBuf = new byte[200];
                    int bufLen = 0;

                    String tempCMD = cmdToStr(cmd, para1, para2, para3, para4,
                            num);
                    Log.d("MySocket-发送", tempCMD);

                    // Encoded as GBK, the same charset the reader decodes with.
                    byte[] temp = tempCMD.getBytes("GBK");
                    if (temp.length > sendBuf.length) {
                        sendBuf = new byte[temp.length];
                    }

                    // bufLen ends equal to temp.length, so only the encoded bytes are written and
                    // the unused tail of the 200-byte buffer is never sent.
                    for (int i = 0; i < temp.length; i++) {
                        sendBuf[bufLen++] = temp[i];
                    }

                    // 从socket连接中确认输出流
                    OutputStream outSocket = mySocket.getOutputStream();

                    // 把sendBuf这个字符数组通过socket的输出提供给服务端
                    outSocket.write(sendBuf, 0, bufLen);
                    outSocket.flush();

                } catch (IOException eFromServer) {

                    Log.i("sendInfo", "IOException:" + eFromServer);
                }
            }
        }

    }

    //指令转换
    private static String cmdToStr(String cmd, String para1, String para2,
                                   String para3, String para4, int num) {

        // Joins cmd and the first num parameters with '|', between ':' and ';'. With cmd "A",
        // parameters "x" and "y" and num 2 this gives ":A|x|y;". A num of 0 or less gives ":A;",
        // values above 4 act as 4, and a null parameter within the count is appended as the text
        // null.
        String temp = ":";// 第一个字节固定为冒号
        temp += cmd;
        if (num-- > 0)
            temp += ("|" + para1);
        if (num-- > 0)
            temp += ("|" + para2);
        if (num-- > 0)
            temp += ("|" + para3);
        if (num-- > 0)
            temp += ("|" + para4);
        temp += (";");
        return temp;
    }

    //设置监听函数
    public void setOnSocketActiveListener(
            OnSocketActiveListener onSocketActiveListener) {
        this.onSocketActiveListener = onSocketActiveListener;
    }

    //socket 线程
    private class socketconnect implements Runnable {
        /**
         * Initial command and parameters, sent once through sendInfo right after the connection
         * succeeds.
         */
        String cmd;
        String para1;
        String para2;
        String para3;
        String para4;
        int num;

        public socketconnect(String received_cmd, String received_para1,
                             String received_para2,
                             String received_para3,
                             String received_para4,
                             int received_num) {

            cmd = received_cmd;
            para1 = received_para1;
            para2 = received_para2;
            para3 = received_para3;
            para4 = received_para4;
            num = received_num;
        }

        @Override
        public void run() {
            //尝试连接 若已连接 直接进行通讯
            byte[] data = new byte[4096];
            InputStream inputSocket;

            reconnectTime = 0;

            // retry until connected, cancelled or out of attempts
            do {
                // Attempts are made only while the counter is below 20, so at most 19 connects of
                // up to 500 ms each are tried before the loop ends with the counter at 20. A
                // failed attempt resets mySocket to null, so the next pass tries again.
                if (mySocket == null) {
                    try {
                        reconnectTime++;
                        if (reconnectTime < 20) {
                            mySocket = new Socket();
                            addr = InetAddress.getByName(serverIp);
                            my_sockaddr = new InetSocketAddress(addr,
                                    serverPort);
                            mySocket.connect(my_sockaddr, 500);
                        }
                    } catch (Exception e) {
                        mySocket = null;
                    }
                }
            } while (!flag_cancle && reconnectTime < 20
                    && ((mySocket == null) || mySocket.isClosed()
                    || !mySocket.isConnected()));

            // This local copy lets the read loop keep its own socket even if disconnect or a newer
            // worker replaces mySocket. The mySocket == sock checks below clear the field only
            // while it still holds this socket.
            final Socket sock = mySocket;
            // The failure branch covers both running out of attempts and cancellation by connect.
            if (reconnectTime < 20 && !flag_cancle) {
                Log.i("MySocket", "Connect is success;");
                if (onSocketActiveListener != null) {
                    onSocketActiveListener.OnSocketConnectSuccess(
                            myId, serverPort);
                }

                // The initial command goes out on its own thread while this one moves on to
                // reading.
                sendInfo(cmd, para1, para2, para3, para4, num);

                while ((sock != null)
                        && ((sock.isConnected()) == true)
                        && ((sock.isClosed()) == false)) {
                    try {
                        data = new byte[4096];
                        inputSocket = sock.getInputStream();

                        // read blocks until data arrives. A result of -1 means the peer closed the
                        // stream; it is turned into an IOException so both endings share the
                        // cleanup below.
                        int i = inputSocket.read(data);
                        if (i >= 0) {// 接收到消息

                            String strrec_data = new String(data, 0, i, "GBK");
                            isCanGetCmd(strrec_data, myId);
                        } else {
                            throw new IOException("remote connect closed");
                        }


                    } catch (IOException eFromServer) {

                        if (sock != null) {
                            try {
                                sock.close();
                            } catch (IOException e1) {
                                Log.d("mySocket",
                                        "e1.getMessage()=" + e1.getMessage());
                            }
                            if (mySocket == sock) {
                                mySocket = null;
                            }
                        }

                        Log.d("mySocket",
                                "e.getMessage()=" + eFromServer.getMessage());

                        break;

                    }

                }

            } else {

                if (onSocketActiveListener != null) {
                    onSocketActiveListener.OnSocketConnectError(myId,
                            serverPort);
                }
                if (sock != null) {
                    try {
                        sock.close();
                    } catch (IOException e2) {
                        Log.d("mySocket", "e2.getMessage()=" + e2.getMessage());
                    }
                    if (mySocket == sock) {
                        mySocket = null;
                    }
                }

                Log.i("MySocket", "Connect is interrup_1");
            }

            // Reached on both the success and the failure branch, so each worker run ends with an
            // OnThreadclose call.
            if (onSocketActiveListener != null) {
                onSocketActiveListener.OnThreadclose(myId, serverPort);
            }

            // Clearing connectNet last lets the next connect call start a new worker.
            connectNet = null;
            Log.i("MySocket", "Connect is interrup_2");
        }

    }


}

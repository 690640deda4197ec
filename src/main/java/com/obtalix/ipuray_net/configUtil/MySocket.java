/*
 * Keeps one TCP connection to a server on a background thread and passes what it receives to an
 * OnSocketActiveListener. connect starts a thread that retries the connection, reports success or
 * failure, then reads chunks of up to 4096 bytes. Each chunk is decoded as GBK and routed through
 * getcmd, which either forwards the raw text or splits it into commands with ReceiveDataDeal.
 * sendInfo writes each outgoing message on its own short-lived thread, as ":cmd|p1|...;" text or a
 * "<start>...<over>" frame. mySocket, connectNet and flag_cancle are shared by the caller's
 * thread, the connection thread and the send threads without locking.
 */
package com.obtalix.ipuray_net.configUtil;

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

public class MySocket {
    /**
     * Replaced and cleared by both the connection thread and disconnect; send threads read it to
     * write.
     */
    private Socket mySocket = null;

    private String serverIp;
    private int serverPort = 0;
    private int reconnectTime = 0;
    private SocketAddress my_sockaddr;
    private InetAddress addr;

    /**
     * Non-null while a connection thread exists. connect and disconnect use it to decide whether a
     * session is active, and send threads refuse to write when it is null.
     */
    private Thread connectNet = null;

    private int myId = 0;
    /**
     * Checked by the retry loop; once true, the loop stops and the thread reports a connection
     * error.
     */
    private boolean flag_cancle = false;
    private Context mContext;


    /*通过命令接收socket返回信息，外部接口类方便调用通用方法*/
    public MySocket(Context context, String serverIp, int port, int id) {
        // Logs the target to standard output; the IP given here is replaced by the one passed to
        // connect.
        System.out.println("serverIp:" + serverIp + "serverPort:" + port + "  myId:" + id);
        this.serverIp = serverIp;
        this.myId = id;
        this.serverPort = port;
        mContext = context;
    }

    /**
     * Acts as a toggle. With no thread it starts one for the given ip; otherwise it tears the
     * current session down and sets the cancel flag, so a second call disconnects and a third
     * reconnects. It returns true in both cases, even when the close inside disconnect fails.
     */
    public boolean connect(String ip) {
        if (connectNet == null) {
            Log.d("MySocket", "scoket thread is run");
            flag_cancle = false;
            serverIp = ip;
            connectNet = new Thread(new socketconnect());
            connectNet.start();
        } else {
            disconnect();
            // The flag is set after disconnect cleared the socket, so a thread still retrying sees
            // it on its next loop check and leaves through the error path.
            flag_cancle = true;
        }
        return true;
    }

    /**
     * Does nothing when no thread exists. If closing the socket throws, it returns false and
     * leaves both fields set, so connect still treats the session as running. A successful close
     * makes a blocked read on the connection thread throw, which ends that thread.
     */
    public boolean disconnect() {
        boolean result = true;
        if (connectNet != null) {
            if (mySocket != null) {
                try {
                    mySocket.close();
                } catch (IOException ioe) {
                    return false;
                }
            }
            mySocket = null;
            connectNet = null;
        }

        return result;
    }

    /**
     * Runs the whole session on one thread: a retry phase, one success or error callback, then a
     * blocking read loop until the stream ends or fails.
     */
    private class socketconnect implements Runnable {

        @Override
        public void run() {
            reconnectTime = 0;
            // Each pass with no socket counts one attempt with a 1.5-second timeout. Attempts run
            // while the counter is below 20, so attempts 1 to 19 are made and the pass that raises
            // it to 20 only ends the loop. A failed address lookup also counts as an attempt.
            do {
                if (mySocket == null) {
                    try {
                        reconnectTime++;
                        if (reconnectTime < 20) {
                            mySocket = new Socket();
                            InetAddress addr = InetAddress.getByName(serverIp);
                            SocketAddress my_sockaddr = new InetSocketAddress(addr, serverPort);
                            mySocket.connect(my_sockaddr, 1500);
                        }
                    } catch (Exception e) {
                        mySocket = null;
                    }
                }
            } while ((flag_cancle == false) && (reconnectTime < 20) && ((mySocket == null) ||
                    (mySocket.isClosed() || (mySocket.isConnected() == false))));

            // The socket is copied to a local because disconnect can null the field from another
            // thread at any time.
            final Socket sock = mySocket;
            // Reaching 20 attempts and being cancelled both lead to OnSocketConnectError, even if
            // the socket had connected before the cancel was seen.
            if ((reconnectTime >= 20) || (flag_cancle == true)) {
                if (onSocketActiveListener != null) {
                    onSocketActiveListener.OnSocketConnectError(myId, serverPort);
                }
                if (sock != null) {
                    try {
                        sock.close();
                    } catch (IOException e2) {
                        Log.d("mySocket", "e2.getMessage()=" + e2.getMessage());
                    }
                    // The field is cleared only if it still refers to this socket, so a socket set
                    // up by a later connection is left alone.
                    if (mySocket == sock) {
                        mySocket = null;
                    }
                }
                Log.i("MySocket", "Connect is interrup_1");
            } else {
                Log.i("MySocket", "Connect is success;");
                if (onSocketActiveListener != null) {
                    onSocketActiveListener.OnSocketConnectSuccess(myId, serverPort);
                }

                // Each read returns whatever bytes arrived, up to 4096, so one server message may
                // be split across chunks or several may share one; getcmd handles each chunk on
                // its own.
                while (sock != null && sock.isConnected() && (!sock.isClosed())) {
                    InputStream in;
                    try {
                        byte data[] = new byte[4096];
                        in = sock.getInputStream();
                        int buf = in.read(data);
                        // A return of -1 means the server closed the stream; turning it into an
                        // IOException sends it through the same close-and-exit path as a read
                        // error.
                        if (buf < 0) {
                            throw new IOException("remote connect closed");
                        }
                        String strrec_data = new String(data, 0, buf, "GBK");
                        getcmd(strrec_data);
                    } catch (IOException e) {
                        if (sock != null) {
                            try {
                                sock.close();
                            } catch (IOException e1) {
                                Log.d("mySocket", "e1.getMessage()=" + e1.getMessage());
                            }
                            if (mySocket == sock) {
                                mySocket = null;
                            }
                        }
                        Log.d("mySocket", "e.getMessage()=" + e.getMessage());
                        break;
                    }
                }
            }
            Log.i("MySocket", "Connect is interrup_2");
        }
    }

    /**
     * Chunks containing "<start>" or "IP|01-" go to the listener whole, with 5 and 0 in the id and
     * port arguments. Other chunks are fed to analysisData repeatedly, each returned string
     * becoming the next input. Every result other than "" or "The data is null" dispatches the
     * parsed cmd and four parameters, and "the cmd is ok" stops the loop after its dispatch.
     */
    private void getcmd(String msg) {
        if (msg.indexOf("<start>") != -1) {
            if (onSocketActiveListener != null) {
                onSocketActiveListener.OnReceive(5, 0, msg, "", "", "", "", "");
            }
        } else if (msg.indexOf("IP|01-") != -1) {
            if (onSocketActiveListener != null) {
                onSocketActiveListener.OnReceive(5, 0, msg, "", "", "", "", "");
            }
        } else {
            ReceiveDataDeal ReceiveData = new ReceiveDataDeal();
            String temp = msg;
            while (true) {
                temp = ReceiveData.analysisData(temp);
                if ((!temp.equals("")) && (!temp.equals("The data is null"))) {
                    String cmdme = ReceiveData.getCmd();
                    String para1 = ReceiveData.getPara1();
                    String para2 = ReceiveData.getPara2();
                    String para3 = ReceiveData.getPara3();
                    String para4 = ReceiveData.getPara4();
                    // Logs the whole chunk, not just the parsed command, once per dispatched
                    // command.
                    Log.d("MySocket-收到2", msg);

                    if (onSocketActiveListener != null) {
                        onSocketActiveListener.OnReceive(myId, serverPort, cmdme, para1, para2,
                                para3, para4, null);
                    }
                    if (temp.equals("the cmd is ok")) {
                        break;
                    }
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Returns at once; each call starts its own thread, so two quick calls may reach the socket in
     * either order.
     */
    public void sendInfo(String para_0, String para_1, String para_2, String para_3, String
            para_4, int paraNum) {
        SendInfoThread sendinfo = new SendInfoThread();
        sendinfo.setCmd(para_0, para_1, para_2, para_3, para_4, paraNum);
        Thread mhread = new Thread(sendinfo);
        mhread.start();
    }

    /**
     * Holds one message's fields; setCmd must be called before the thread is started, since run
     * reads them without further checks.
     */
    public class SendInfoThread implements Runnable {
        private String cmd;
        private String para1;
        private String para2;
        private String para3;
        private String para4;
        private int num;


        void setCmd(String para_0, String para_1, String para_2, String para_3, String para_4,
                    int paraNum) {
            cmd = para_0;
            para1 = para_1;
            para2 = para_2;
            para3 = para_3;
            para4 = para_4;
            num = paraNum;
        }

        @Override
        public void run() {
            String strsend_data = null;
            int send_num = 0;
            OutputStream out;
            // Writes only when a socket and connection thread exist and the socket is connected
            // and open; otherwise the message is logged as failed and dropped.
            if ((mySocket != null) && (connectNet != null) && mySocket.isConnected() && (!mySocket
                    .isClosed())) {
                try {
                    // One byte of TCP urgent data goes out before every message; if that fails the
                    // error is printed and the write is still attempted.
                    mySocket.sendUrgentData(0xFF);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    // The GBK-encoded payload starts in a 200-byte buffer, which grows when the
                    // payload is longer.
                    byte[] send_data = new byte[200];
                    byte[] temp = null;
                    int i;
                    // A count of 5 ignores cmd and the other parameters and frames para1 alone,
                    // e.g. para1 "abc" gives "<start>abc<over>".
                    if (num == 5) {
                        strsend_data = "<start>" + para1 + "<over>";
                    } else {
                        strsend_data = cmdToStr(cmd, para1, para2, para3, para4, num);
                    }
                    Log.d("MySocket-发送", strsend_data);
                    temp = strsend_data.getBytes("GBK");
                    if (temp.length > send_data.length) {
                        send_data = new byte[temp.length];
                    }
                    // send_num ends equal to the encoded length, so only the payload is written
                    // and not the zero bytes left over in a 200-byte buffer.
                    for (i = 0; i < temp.length; i++) {
                        send_data[send_num++] = temp[i];
                    }
                    out = mySocket.getOutputStream();
                    out.write(send_data, 0, send_num);
                    out.flush();
                } catch (IOException e) {
                    Log.i("sendInfo", "IOException:" + e);
                }
            } else {
                Log.i("sendInfo", "失败");
            }
        }
    }

    /**
     * Each count adds one parameter in order, up to four. cmd "K2" with count 2 and parameters "3"
     * and "x" gives ":K2|3|x;", a count of 0 or less gives ":K2;", and any count of 4 or more
     * gives all four.
     */
    private static String cmdToStr(String cmd_temp, String para1_temp, String para2_temp, String
            para3_temp, String para4_temp, int num_temp) {
        int num = 0;
        String head = ":" + cmd_temp;

        num = num_temp - 1;
        if (num_temp > 0) {
            head = head + "|" + para1_temp;
        }

        if (num > 0) {
            head = head + "|" + para2_temp;
        }

        num--;
        if (num > 0) {
            head = head + "|" + para3_temp;
        }

        num--;
        if (num > 0) {
            head = head + "|" + para4_temp;
        }

        head = head + ";";

        return head;
    }

    /**
     * Public, so callers may also assign it directly; every callback runs on the connection
     * thread, not on the thread that called connect.
     */
    public OnSocketActiveListener onSocketActiveListener;

    public void setOnSocketActiveListener(OnSocketActiveListener
                                                  onSocketActiveListener) {
        this.onSocketActiveListener = onSocketActiveListener;
    }
}

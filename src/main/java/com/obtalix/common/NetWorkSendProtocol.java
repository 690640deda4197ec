/*
 * Runs one-shot TCP exchanges with a device. sendSimpleData starts a controlThread, which
 * connects, reports the connect result through OnTcpNetWorkListener, sends the bytes, waits up to
 * three seconds for a reply and hands it back as unsigned ints before closing the socket.
 * initSocket, sendData, send, Receive and uninstallSocket all work on the socket and streams held
 * in this object's fields, so they only make sense in that order and on one thread at a time.
 * setListener has to be called before any exchange, because run and sendData call the listener
 * without a null check.
 */
package com.obtalix.common;

import android.util.Log;

import com.obtalix.ipuray_net.util.ReceiveDataDeal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one socket and its streams in instance fields. Each initSocket call replaces them for
 * every thread using this instance, so sendSimpleData's threads take turns on it.
 */
public class NetWorkSendProtocol {

    private PrintWriter printwriter;
    private Socket socket;
    private int timeout = 500;
    private OnTcpNetWorkListener listener;
    private OnSaveAreaParamsListener saveAreaParamsListener;

    private int totalpages;
    private int currentindex;
    private String filePath;
    private List<String> filenames = new ArrayList<String>();
    private InputStream mInStream;
    private OutputStream mOutStream;

    /**
     * Returns at once. Results arrive later on the new thread through the listener, tagged with
     * socketindex so the caller can tell exchanges apart.
     */
    public void sendSimpleData(byte[] senddata, String ip, int port, String idcode, int socketindex) {
        controlThread control = new controlThread(ip, port, senddata, socketindex);
        control.start();
    }

    /**
     * Copies count bytes starting at begin: for example, a 10-byte src with begin 2 and count 3
     * gives src[2], src[3] and src[4]. If begin plus count runs past the end, it throws
     * ArrayIndexOutOfBoundsException.
     */
    public byte[] subBytes(byte[] src, int begin, int count) {
        byte[] senddata = new byte[count];
        for (int i = 0; i < count; i++)
            senddata[i] = src[begin + i];
        return senddata;
    }

    /**
     * Carries one exchange's target and payload. run reads these fields while it executes, so
     * change them through the setters only before start.
     */
    public class controlThread extends Thread {
        private String ip;
        private int port;
        private byte[] senddata;
        private int socketindex;

        public controlThread(String ip, int port, byte[] senddata, int socketindex) {
            this.ip = ip;
            this.port = port;
            this.senddata = senddata;
            this.socketindex = socketindex;
        }

        public int getSocketindex() {
            return socketindex;
        }

        public void setSocketindex(int socketindex) {
            this.socketindex = socketindex;
        }

        public byte[] getSenddata() {
            return senddata;
        }

        public void setSenddata(byte[] senddata) {
            this.senddata = senddata;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        @Override
        public void run() {
            // One exchange at a time on this instance: each uses the shared socket and streams.
            synchronized (NetWorkSendProtocol.this) {
                boolean connect = initSocket(ip, port);
                if (!connect) {
                    Log.d("NetWorkSendProtocol", "连接失败");
                    // Status 0 means the connection could not be opened; status 1 below means it
                    // was.
                    listener.onStatus(0, socketindex);//连接失败
                    uninstallSocket();
                } else {//连接成功
                    listener.onStatus(1, socketindex);
                    // A null payload turns the exchange into a connect check only: status 1 is
                    // reported and the socket is closed.
                    if (senddata == null) {//无需发送数据，停止返回
                        uninstallSocket();
                    } else {
                        try {
                            sendData(senddata, socketindex);//发送数据
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure while sending or reading is reported as a broken socket
                            // for this index, and finally still closes the socket.
                            listener.breakSocket(socketindex);
                        } finally {
                            uninstallSocket();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only when a reply arrived and was handed to onBackBytes; a timeout or a null
     * from Receive gives false.
     */
    public boolean sendData(byte[] senddata, int socketindex) throws Exception {
        boolean isdataok = false;
        send(senddata);//发送
        long currenttime = System.currentTimeMillis();
        // Polls every 10 ms for up to 3000 ms until the first reply bytes are available.
        while (mInStream.available() == 0 && System.currentTimeMillis() - currenttime < 3000) {
            Thread.sleep(10);
        }
        long thisttime = System.currentTimeMillis();
        // Both tests are needed, so bytes that arrive right at the limit still go to Receive
        // rather than being treated as a timeout.
        if (thisttime - currenttime >= 3000 && mInStream.available() == 0) {//如果超过3秒仍然获取不到数据，则断开连接
            listener.breakSocket(socketindex);
            uninstallSocket();
        } else {
            int[] backdata = Receive();
            if (backdata != null) {
                listener.onBackBytes(backdata, socketindex);
                isdataok = true;
            }
        }
        return isdataok;
    }

    /**
     * Reads the bytes that are available at the moment of the call in a single read. It returns
     * null only when no socket has been created yet.
     */
    public int[] Receive() throws Exception {
        if (socket == null) {
            return null;
        }
        int count = 0;
        // Loops without sleeping until at least one byte is available; sendData calls this only
        // after available() has turned nonzero.
        while (count == 0) {
            count = mInStream.available();
        }
        byte[] buff = new byte[count];
        int[] returndata = new int[count];
        mInStream.read(buff);
        String strrec_data;
        // GBK decoding serves only the log line; the returned values come from the raw bytes.
        strrec_data = new String(buff, "GBK");
        Log.d("NetWorkSendProtocol接收", strrec_data);

        for (int i = 0; i < count; i++) {
            // Masking with 0xFF turns signed bytes into 0 to 255: byte -1 becomes 255, and 0x7F
            // stays 127.
            returndata[i] = buff[i] & 0xFF;
        }
        return returndata;
    }

    public void send(byte[] data) {
        try {
            // Writes exactly the first 31 bytes of data, so callers must supply at least 31. An
            // IOException is only printed, and the method still returns normally.
            mOutStream.write(data, 0, 31);
            Log.d("NetWorkSendProtocol发送",data.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Flushing the PrintWriter, which wraps the socket's output stream, pushes the written
        // bytes out.
        printwriter.flush();
    }


    public boolean initSocket(String ip, int port) {
        boolean isok = true;
        // A new Socket replaces the field before connecting, so even a failed attempt leaves a
        // socket for uninstallSocket to close.
        socket = new Socket();
        InetSocketAddress isa = new InetSocketAddress(ip, port);
        try {
            // Connect waits at most timeout, which is 500 ms; a refused or slow connection lands
            // in the catch and returns false.
            socket.connect(isa, timeout);
            mInStream = socket.getInputStream();
            mOutStream = socket.getOutputStream();
            printwriter = new PrintWriter(socket.getOutputStream(), true);
        } catch (IOException e) {
            e.printStackTrace();
            isok = false;
        }
        return isok;
    }


    /**
     * Closing the socket also closes the streams taken from it; a failure to close is only
     * printed.
     */
    public void uninstallSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    public OnTcpNetWorkListener getListener() {
        return listener;
    }

    public void setListener(OnTcpNetWorkListener listener) {
        this.listener = listener;
    }

    public OnSaveAreaParamsListener getSaveAreaParamsListener() {
        return saveAreaParamsListener;
    }

    public void setSaveAreaParamsListener(OnSaveAreaParamsListener saveAreaParamsListener) {
        this.saveAreaParamsListener = saveAreaParamsListener;
    }

    /**
     * onStatus gets 1 or 0 for connect success or failure, onBackBytes gets the reply as unsigned
     * ints, and breakSocket signals a timeout or a failed exchange.
     */
    public interface OnTcpNetWorkListener {
        void onStatus(int i, int socketindex);

        void onBackBytes(int[] bytes, int socketindex);

        void breakSocket(int socketindex);//断开连接

        void onTcpProcess(int process, int pages, int currentindex);
    }

    public interface OnSaveAreaParamsListener {
        void onStatus(int status, int socketindex);
    }

    //处理主控板数据
    private void getcmd(String str) {
        ReceiveDataDeal receivedata = new ReceiveDataDeal();
        String result = receivedata.analysisData(str);
        // Feeds the string through analysisData and then each returned remainder. It stops on an
        // empty result or "The data is null", or after logging once the result is "the cmd is ok".
        while (!result.equals("") && !result.equals("The data is null")) {
            receivedata.getCmd();
            receivedata.getPara1();
            receivedata.getPara2();
            receivedata.getPara3();
            receivedata.getPara4();

            Log.d("MySocket-收到2", str);
            if (result.equals("the cmd is ok")) {
                break;
            }
            result = receivedata.analysisData(result);
        }
    }
}

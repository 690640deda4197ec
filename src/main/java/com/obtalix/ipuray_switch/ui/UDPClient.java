/*
 * Sends a text command over UDP to the phone's Wi-Fi address and waits for one reply on port 6002,
 * passing it to an OnSocketActiveListener. sendMessage starts a BroadCastUdp thread that binds
 * port 6001 and builds the packet. That thread then calls connReceiveUdp, which starts a
 * ReceiveUdp thread that sends the packet and waits, resending after each 5-second timeout up to
 * five times. The sockets, packet, loop flag statue and receiver thread conn are fields shared by
 * these threads, and close resets them. Set the listener before sendMessage, because errors and
 * replies are reported only when it is non-null.
 */
package com.obtalix.ipuray_switch.ui;

import android.content.Context;
import android.util.Log;

import com.obtalix.ipuray_net.util.OnSocketActiveListener;
import com.obtalix.ipuray_net.util.WifiConnect;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UDPClient {

    /**
     * Used both as the local port the send socket binds and as the destination port of the packet.
     */
    private int port = 6001;
    private String ip;
    private String ip_code;
    private String TAG = "UDPClient";
    private Context mContext;

    private DatagramSocket udpSocket;
    public DatagramSocket udprecSocket1;
    DatagramPacket dataPacket = null;
    private boolean statue = false;
    /**
     * Receive timeouts allowed before giving up; with the 5-second timeout that is about 25
     * seconds of waiting.
     */
    private static final int MAXNUM = 5;

    private Thread conn = null;

    private OnSocketActiveListener onSocketActiveListener;

    private int myId;

    public UDPClient(Context mContext, int myId) {

        this.myId = myId;
        this.mContext = mContext;
    }

    /**
     * 发送指令
     */

    public boolean sendMessage(String cmd, String para1, String para2, String para3, String para4, int num) {

        WifiConnect wifiConnect = new WifiConnect(mContext);
        // A zero address means no Wi-Fi address is available; the error is reported and nothing is
        // sent, yet the method still returns true.
        if (wifiConnect.GetIPAddress() == 0) {    //如果本地没有获取wif网，提供错误接口
            if (onSocketActiveListener != null) {
                onSocketActiveListener.OnSocketConnectError(myId, port);
            }
        } else {
            // The packet target is this phone's own Wi-Fi address as formatted by intToIp with
            // mode 0.
            ip = wifiConnect.intToIp(wifiConnect.GetIPAddress(), 0);
            Log.d(TAG, "" + ip);
            String data = cmd;
            Thread senddata = new Thread(new BroadCastUdp(data));
            senddata.start();
        }
        return true;
    }

    /*
    获取本地IP
     */
    public String getIp_code() {
        WifiConnect wifiConnect = new WifiConnect(mContext);
        // Uses intToIp with mode 1, whereas sendMessage uses mode 0 for the send target.
        String ip_code = wifiConnect.intToIp(wifiConnect.GetIPAddress(), 1);
        return ip_code;
    }

    public class BroadCastUdp extends Thread {
        private String dataString;

        public BroadCastUdp(String s) {
            super();
            dataString = s;

            Log.i("BroadCastUdp", dataString);
        }

        /**
         * This thread only builds the socket and the packet. The sending happens in ReceiveUdp's
         * loop, and the receiver starts only if creation succeeded.
         */
        public void run() {

            try {
                System.out.println("1");

                udpSocket = new DatagramSocket(port);
                byte[] data = dataString.getBytes();
                InetAddress broadcastAddr = InetAddress.getByName(ip);
                dataPacket = new DatagramPacket(data, data.length, broadcastAddr, port);
            } catch (Exception e) {
                System.out.println("\ufffd\ufffd\ufffd\ufffdsocket\ufffd\ufffd\ufffd\ufffd");
                if (onSocketActiveListener != null) {
                    onSocketActiveListener.OnCreatError(myId);
                }
                return;
            }
            // Reached only when both the socket and the packet were built, because the receive
            // loop sends dataPacket through udpSocket.
            connReceiveUdp();
        }
    }

    public class ReceiveUdp implements Runnable {
        byte[] data = new byte[1024];
        private String result;
        DatagramPacket packet;

        @Override
        public void run() {
            try {
                // Replies arrive on fixed port 6002, apart from the 6001 send socket; the timeout
                // makes receive throw after 5 seconds so the loop can resend.
                udprecSocket1 = new DatagramSocket(6002);
                udprecSocket1.setSoTimeout(5 * 1000);
            } catch (Exception e1) {
                e1.printStackTrace();
                close();
                conn = null;
                if (onSocketActiveListener != null) {
                    onSocketActiveListener.OnCreatError(myId);
                }
            }
            // If binding failed, close has already cleared this field, so the loop is skipped.
            if (udprecSocket1 != null) {
                System.out.println("接收SOCKET线程开始1");
                int errorNum = 0; // 设定超时5次
                statue = true;
                packet = new DatagramPacket(data, data.length);
                // Each pass resends the command and waits once; for example, three timeouts
                // followed by a reply mean four sends and one OnReceive.
                while (statue && errorNum < MAXNUM) {
                    try {
                        udpSocket.send(dataPacket);
                    } catch (IOException e1) {
                        if (onSocketActiveListener != null) {
                            onSocketActiveListener.OnSocketConnectError(myId, port);
                        }
                    }
                    try {
                        udprecSocket1.receive(packet);
                        result = new String(packet.getData(), packet.getOffset(),
                                packet.getLength());
                        // The address text starts with '/', which substring(1) drops to leave the
                        // plain sender address.
                        String ip = packet.getAddress().toString().substring(1);
                        System.out.println("UDPRe---result--->" + result);
                        Log.v("UDPRe---result--->", result);
                        if (onSocketActiveListener != null) {
                            onSocketActiveListener.OnReceive(myId, port, result, "", "", "", "", ip);
                        }
                        // One reply is enough: both sockets are closed and the loop ends.
                        close();
                        statue = false;
                    } catch (IOException e) {
                        // "接收SOCKET错误
                        errorNum = errorNum + 1;
                        System.out.println("接收SOCKET错误");
                    }
                }
                if (errorNum >= MAXNUM) {
                    close();
                }
                System.out.println("接收SOCKET线程结束1");
            }
        }
    }


    public boolean connReceiveUdp() {
        // With no receiver thread, any leftover receive socket is closed before a fresh ReceiveUdp
        // starts.
        if (conn == null) {
            if (udprecSocket1 != null) {
                try {
                    udprecSocket1.close();
                } catch (Exception e) {
                    return false;
                }
                udprecSocket1 = null;
            }

            conn = new Thread(new ReceiveUdp());
            conn.start();

            return true;
        } else {
            // With a receiver running, closing its socket makes its blocking receive fail, the
            // flags are reset and the call repeats once to start a new receiver; if the socket is
            // already null, nothing new starts and true is returned.
            if (udprecSocket1 != null) {
                try {
                    udprecSocket1.close();
                } catch (Exception e) {
                    return false;
                }
                udprecSocket1 = null;
                statue = false;
                conn = null;
                connReceiveUdp();
            }
            return true;
        }
    }


    /**
     * 设置回调指针
     */

    public void setOnSocketActiveListener(
            OnSocketActiveListener onSocketActiveListener) {
        this.onSocketActiveListener = onSocketActiveListener;
    }

    /**
     * The send socket is closed but kept in its field; the receive socket, loop flag and thread
     * field are reset only when a receive socket exists.
     */
    private void close() {
        if (udpSocket != null) {

            try {
                udpSocket.close();

            } catch (Exception e) {
                // "关闭SOCKET线程错误
                e.printStackTrace();
            }
        }
        if (udprecSocket1 != null) {

            try {
                udprecSocket1.close();
            } catch (Exception e) {

            }
            statue = false;
            udprecSocket1 = null;
            conn = null;

        }
    }


}

/*
 * Formats a command and its parameters into a ":cmd|p1|...;" string and sends it as one UDP
 * datagram from a short-lived worker thread. sendMessage looks up the address through WifiConnect
 * and reports OnSocketConnectError when that address is 0. Otherwise it stores the converted
 * address in ip, which the worker reads when it runs. The same port is used for the local bind and
 * for the destination.
 */
package com.obtalix.ipuray_net.util;

import android.content.Context;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 *
 *发送端Scoket，发送各种UDP命令
 *
 */

public class UdpScoketSend {
    private String TAG = "UdpscoketSend";
    private Context mContext;
    private int myId;
    private int port;
    private OnSocketActiveListener onSocketActiveListener;

    private String ip;
    private String ip_code;

    public UdpScoketSend(Context context, int port, int myid){
        super();
        this.port = port;
        this.myId = myid;
        this.mContext = context;
    }

//发送信息
    public boolean sendMessage(String cmd,String ch,String co,String slaset,String data,int cmdlength){
        WifiConnect wifiConnect = new WifiConnect(mContext);
        if(wifiConnect.GetIPAddress()==0){
            if(onSocketActiveListener!=null){
                onSocketActiveListener.OnSocketConnectError(myId,port);
            }
        }
        else{
            ip = wifiConnect.intToIp(wifiConnect.GetIPAddress(),0);
            Log.d(TAG,""+ip);
            Thread senddata = new Thread(new BroadCastUdp(cmdToStr(cmd,ch,co,slaset,data,cmdlength)));
            senddata.start();
        }
        // Returns true on both branches; failures reach the caller only through the listener.
        return true;
    }

    public String getIp_code(){
        WifiConnect wifiConnect = new WifiConnect(mContext);
        return wifiConnect.intToIp(wifiConnect.GetIPAddress(),1);
    }

    /**
     * Only its run method is used, as the Runnable of a plain Thread; the constructor argument is
     * the payload text, not an address.
     */
    public class BroadCastUdp extends Thread {
        private String dataString;
        private DatagramSocket ds;

        public BroadCastUdp(String ip) {
            this.dataString = ip;
            Log.i("BroadCastUdp",ip);
        }

        public void run() {
            DatagramPacket dp = null;
            try {
                System.out.println("1");
                // If binding or resolving ip throws, OnCreatError is reported, and ds or dp may be
                // left null.
                ds = new DatagramSocket(port);

                byte[] msg = dataString.getBytes();
                InetAddress destination = InetAddress.getByName(ip);
                dp = new DatagramPacket(msg, msg.length, destination, port);


            } catch (Exception e) {
                System.out.println("\ufffd\ufffd\ufffd\ufffdsocket\ufffd\ufffd\ufffd\ufffd");
                if(onSocketActiveListener!=null){
                    onSocketActiveListener.OnCreatError(myId);
                }
            }
            // Runs even when setup failed; any exception here, including one from a null socket or
            // packet, reports OnSocketConnectError.
            try {
                ds.send(dp);
            } catch (Exception e) {
                if(onSocketActiveListener!=null){
                    onSocketActiveListener.OnSocketConnectError(myId, port);
                }
                System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0774\ufffd\ufffd\ufffd");
            }
            if (ds!=null) {
                try {
                    ds.close();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
            System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u07f3\u033d\ufffd\ufffd\ufffd");
        }
    }


    /**
     * cmdNum is how many of the four parameters to append, in order. For example, cmd "AP", ch
     * "a", co "b" with cmdNum 2 gives ":AP|a|b;"; 0 or less gives ":AP;"; 4 or more appends all
     * four. A null parameter that gets appended becomes the text "null".
     */
    private static String cmdToStr(String cmd,String ch, String co, String sla, String data, int cmdNum){
        String cmdStr = ":"+cmd;
        if (cmdNum>0)
            cmdStr += "|"+ch;
        cmdNum--;
        if (cmdNum>0)
            cmdStr += "|"+co;
        cmdNum--;
        if (cmdNum>0)
            cmdStr += "|"+sla;
        cmdNum--;
        if (cmdNum>0)
            cmdStr += "|"+data;
        cmdNum--;
        cmdStr +=";";

        return cmdStr;
    }


    public void setOnSocketActiveListener(
            OnSocketActiveListener onSocketActiveListener) {
        this.onSocketActiveListener = onSocketActiveListener;
    }

}

/*
 * Listens for UDP datagrams on one local port in a background thread and passes each decoded
 * command to an OnSocketActiveListener. Each command is tagged with this receiver's id, its port
 * and the sender's address. connReceiveUdp starts the receive thread, or closes the open socket
 * and starts it again. disReceiveUdp closes the socket, which unblocks receive and ends the loop.
 * The socket, the thread and the running flag are shared between the caller's thread and the
 * receive thread.
 */
package com.obtalix.ipuray_net.util;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 *
 *收端监听Scoket，接受所有的UDP数据；并调用统一的命令收发监听类OnSocketActiveListener进行回复
 *
 */

public class UdpScoketReceive {
    private int myId;
    /**
     * Running flag of the receive loop; volatile because the caller's thread clears it while the
     * receive thread reads it.
     */
    private volatile boolean statue = false;
    private int port;
    private Thread conn = null;
    private OnSocketActiveListener onSocketActiveListener;
    public DatagramSocket udprecSocket1;

    public UdpScoketReceive(int port, int myid) {
        super();
        this.port = port;
        this.myId = myid;
    }

    public boolean connReceiveUdp(){
        // Starts a thread when none exists, or when the socket is gone and the old thread has
        // ended; if the socket is null but the thread is still alive, nothing is started and true
        // is returned.
        if (conn == null || (udprecSocket1 == null && !conn.isAlive())) {
            conn = new Thread(new ReceiveUdp());
            conn.start();
        } else if(udprecSocket1!=null) {
            // Restart path: closes the open socket, resets the shared state and recurses once;
            // conn is now null, so the recursive call takes the start branch.
            try {
                udprecSocket1.close();
            } catch (Exception e) {
                return false;
            }
            statue = false;
            udprecSocket1 = null;
            conn = null;
            connReceiveUdp();
        }
        return true;
    }

    public boolean disReceiveUdp() {
        if (udprecSocket1!=null) {
            try {
                udprecSocket1.close();
            } catch (Exception e) {
                return false;
            }
            udprecSocket1 = null;
            conn = null;
            statue = false;
        }
        return true;
    }

//ReceiveUdpSocket
    public class ReceiveUdp implements Runnable{
        byte[] data = new byte[1024];
        @Override
        public void run(){
            //1.创建Socket
            try {
                // Binding can fail, for example when the port is already in use; then
                // udprecSocket1 stays null and the thread ends without reading.
                udprecSocket1 = new DatagramSocket(port);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            //2.指定要接收的包裹信息
            DatagramPacket packet ;
            // Local copy, so the loop keeps using this socket even after another thread nulls or
            // replaces the field.
            DatagramSocket socket = udprecSocket1;
            if(socket!=null){
                System.out.println("接收SOCKET线程开始1");
                statue=true;
                packet = new DatagramPacket(data, data.length);
                while (statue){		//控制下是否关闭
                    try {
                        //3.接收数据(此处是阻塞的)
                        socket.receive(packet);
                        String result = new String(packet.getData(),packet.getOffset(),packet.getLength());
                        String ip = packet.getAddress().toString().substring(1);
                        System.out.println("UDPRe---result--->" + result);
                        getcmd(result,ip);
                    } catch (IOException e) {
                        // Closing the socket from disReceiveUdp or a restart makes receive throw;
                        // the flag is cleared only when the failed socket is still the current
                        // one, so a stale thread does not stop a newer loop.
                        if (socket == udprecSocket1) {
                            statue = false;
                        }
                        System.out.println("接收SOCKET错误");
                        break;
                    }
                }
                System.out.println("接收SOCKET线程结束1");
            }
        }
    }

    private void getcmd(String cmddata,String ip) {
        // Payloads containing <start> are forwarded whole as the command with empty parameters;
        // all others go through ReceiveDataDeal, since one datagram may hold several commands.
        if (cmddata.indexOf("<start>") == -1) {//数据不独立的情况
            ReceiveDataDeal receivedata = new ReceiveDataDeal();//数据的分配、拆分
            String result = receivedata.analysisData(cmddata);
            // result is fed back into analysisData as the rest of the input, so each pass emits
            // one command until an empty result, "The data is null" or "the cmd is ok" ends the
            // loop.
            while ((!result.equals(""))&&(!result.equals("The data is null"))) {//数据中还有独立数据
                //数据摘取
                String cmd = receivedata.getCmd();//获取命令
                String ch = receivedata.getPara1();
                String co = receivedata.getPara2();
                String slaset = receivedata.getPara3();
                String data = receivedata.getPara4();
                //发到用户接口
                if (onSocketActiveListener != null) {
                    onSocketActiveListener.OnReceive(myId, port, cmd, ch, co, slaset, data,ip);
                }

                if (result.equals("the cmd is ok")) {//数据刚好完整
                    break;
                }
                result = receivedata.analysisData(result);
            }
        } else {//数据独立
            if (onSocketActiveListener != null) {
                onSocketActiveListener.OnReceive(myId, port, cmddata, "", "", "", "", ip);
            }
        }
    }

    public void setOnSocketActiveListener(OnSocketActiveListener onSocketActiveListener) {
        this.onSocketActiveListener = onSocketActiveListener;
    }

}

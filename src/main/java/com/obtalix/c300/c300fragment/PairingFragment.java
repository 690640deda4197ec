/*
 * Runs automatic code matching for the chosen brand. A worker thread walks the brand's codes and
 * sends each one as a "02"-prefixed hex payload over MQTT, waiting 3 seconds between codes. It
 * posts progress and end-of-list messages to a Handler that updates the UI. The mpv button starts,
 * pauses and resumes the walk, and "like" accepts the current code and moves the pager to step 2.
 * The static num_index records the last code sent, for the debug and success pages.
 */
package com.obtalix.c300.c300fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.c300.ConfigurationActivity;
import com.obtalix.common.utils.Utils;
import com.obtalix.ipuray_net.util.BrandNum;
import com.obtalix.ipuray_net.util.MySendMassageForMqtt;
import com.obtalix.ipuray_net.util.RemoteControlTool;
import com.obtalix.ipuray_net_Two.R;

public class PairingFragment extends Fragment implements View.OnClickListener {
    private Context mContext;
    private View rootView;
    private MySendMassageForMqtt sendMassageForMqtt;

    /**
     * Static and shared; DebugFragment calls fYiBan on it.
     */
    public static RemoteControlTool ctrlTools = new RemoteControlTool();

    private int[] arrayBrand;

    private BrandNum brandNum;
    /**
     * Static, so it outlives this fragment. DebugFragment steps it, and SuccessFragment sends
     * arrayBrand[num_index].
     */
    public static int num_index = 0;
    /**
     * Set by the worker thread for each code and read on the main thread for display.
     */
    private int SelecrNum;
    private Button mpv;
    private TextView state_txt;
    /**
     * True means the next start press must create the thread; false means it only resumes. Handler
     * message 2 sets it back to true.
     */
    private Boolean isFirst = true;
    private Button like;
    private TextView warm_txt;

    private void updateState(final String status) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                state_txt.setText(status);
                state_txt.setGravity(4);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_air_matching_pairing, container, false);
        mContext = getActivity();
        return rootView;
    }

    /**
     * The sender and BrandNum are created once; the code array is reloaded on every resume.
     */
    private void initDate() {
        if (sendMassageForMqtt == null) {
            sendMassageForMqtt = new MySendMassageForMqtt(mContext);
        }
        if (brandNum == null) {
            brandNum = new BrandNum();
        }
        arrayBrand = brandNum.getBrandNum(brandNum.getBrandList(mContext).get(ConfigurationActivity.selectPosition));
    }

    /**
     * Runs on every resume, so views are looked up again and their listeners replaced.
     */
    private void initView() {
        state_txt = (TextView) rootView.findViewById(R.id.pair_state);
        warm_txt = (TextView) rootView.findViewById(R.id.textView);
        like = (Button) rootView.findViewById(R.id.like);
        like.setOnClickListener(this);
        mpv = (Button) rootView.findViewById(R.id.mpv);
        mpv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's own label is the state. The start label means the walk is idle or
                // paused, and the stop label means it is running.
                if (mpv.getText().equals(getString(R.string.STAR_PP))) {
                    if (isFirst) {
                        runnableDemo.start();
                        isFirst = false;
                    } else {
                        runnableDemo.resume();
                    }
                    warm_txt.setText(getString(R.string.SLA_22));
                    mpv.setText(getString(R.string.STOP_PP));
                } else if (mpv.getText().equals(getString(R.string.STOP_PP))) {
                    warm_txt.setText(getString(R.string.SLA_26));
                    mpv.setText(getString(R.string.STAR_PP));
                    runnableDemo.suspend();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        initDate();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the sending thread, asleep or suspended, so it sends and posts no more, and drops
        // what it posted already.
        Thread t = runnableDemo.t;
        if (t != null) {
            t.interrupt();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.like:
                // Shows the current code before the confirm dialog opens.
                updateState(getString(R.string.SELET_NUM) + SelecrNum);
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.IS_PUT))
                        .setContentText(getString(R.string.PUT_NUM)  + SelecrNum)
                        .setConfirmText(getString(R.string.SURE_PUT))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                ConfigurationActivity.mPager.setCurrentItem(2);
                                ConfigurationActivity.stepsView.setCompletedPosition(2);

                                //增加日语和英语不显示长长的品牌信息的逻辑
                                if(Utils.getLanguageIsEN(getContext())){
                                    ConfigurationActivity.pair_text.setVisibility(View.GONE);
                                }else {
                                    ConfigurationActivity.pair_text.setText("" + SelecrNum);
                                }
                                sDialog.cancel();

                            }
                        })
                        .show();
                // Pauses right after the dialog is shown, without waiting for a choice. The worker
                // checks the flag after its sleep, so no further code is sent.
                runnableDemo.suspend();
                break;
        }
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment. what 1
     * reports progress and what 2 reports the end of the list.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Shows the PP_NUM text followed by the code just sent and a closing
                    // parenthesis.
                    updateState(getString(R.string.PP_NUM) + SelecrNum + ")");
                    break;
                case 2:

                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.ListEnd))
                            .setContentText(getString(R.string.StartAgain))
                            .setConfirmText(getString(R.string.Dialog1_06))
                            .setConfirmClickListener(null)
                            .show();

                    warm_txt.setText(getString(R.string.SLA_26));
                    mpv.setText(getString(R.string.STAR_PP));

                    // run clears t as it exits, so the next start press can create a new thread
                    // that walks the list from index 0 again.
                    isFirst = true;
                    break;
            }
        }
    };

    /**
     * There is one worker per fragment; the string given is used as the thread's name.
     */
    final RunnableDemo runnableDemo = new RunnableDemo("\u5339\u914d\u7ebf\u7a0b");

    class RunnableDemo implements Runnable {
        private String threadName;
        public Thread t;
        /**
         * suspend() sets this and resume() clears it. The worker reads it under this object's lock
         * after each sleep.
         */
        boolean suspended = false;
        public Message msg = Message.obtain();

        RunnableDemo(String name) {
            threadName = name;
        }

        public void run() {
            try {
                // Always starts at index 0, whatever num_index held before.
                for (int i = 0; i < (arrayBrand.length); i++) {
                    num_index = i;
                    SelecrNum = arrayBrand[i];
                    sendMassageForMqtt.sendmessage("KR", ConfigurationActivity.remID
                            , String.format("02%04X", arrayBrand[i]), "", "");
                    mHandler.sendEmptyMessage(1);

                    // Waits 3000 ms between codes, so 10 codes take about 30 seconds.
                    Thread.sleep(3000);
                    synchronized (this) {
                        // The while loop re-checks the flag after each wakeup, so only a cleared
                        // flag lets the walk continue.
                        while (suspended) {
                            wait();
                        }
                    }

                }
                // Sent only when every code has gone out without an interrupt.
                mHandler.sendEmptyMessage(2);

            } catch (InterruptedException e) {
                System.out.println("Thread " + threadName + " interrupted.");
            }
            // Clearing t lets start() create a fresh thread later.
            t = null;
            System.out.println("Thread " + threadName + " exiting.");
        }

        public void start() {
            System.out.println("Starting " + threadName);
            // A second start while a thread exists does nothing.
            if (t == null) {
                t = new Thread(this, threadName);
                t.start();
            }
        }

        public void suspend() {
            suspended = true;
        }

        /**
         * notify must be called while holding this object's monitor, which the synchronized
         * modifier provides.
         */
        synchronized public void resume() {
            suspended = false;
            notify();
        }
    }
}

/*
 * Drives the smart-config broadcast of the wizard. afterOnCreated binds the views, and the
 * checkbox gates the Next button. Next starts an EsptouchAsyncTask with the saved SSID and
 * password and the BSSID of the phone's current Wi-Fi. The task shows a progress dialog that can
 * interrupt the broadcast, runs Esptouch on a worker thread and hands its first result to
 * showResult. mProgressDialog is shared by the task and the fragment: onDestroy stops the task and
 * sets the field to null, so a result that arrives later is dropped.
 */
package com.obtalix.ipuray_net_Two.esp_fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obtalix.ipuray_net.EspSmartLink.EspWifiAdminSimple;
import com.obtalix.ipuray_net.EspSmartLink.EsptouchTask;
import com.obtalix.ipuray_net.EspSmartLink.IEsptouchResult;
import com.obtalix.ipuray_net.EspSmartLink.IEsptouchTask;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.ui.EspSmartConfigActivity;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Second step of smart configuration. Once the user confirms that the device is waiting for
 * smart config, the SSID and password stored in the activity by EspFragment1 are sent with
 * Esptouch. On success the device's address is shown and OK closes the activity; when no device
 * answers, the user can switch to AP configuration (ApFragment1) or close.
 */
public class EspFragment2 extends BaseFragment {

    private GifImageView helpGIV;
    private TextView helpTV;
    private CheckBox cb_config;
    private Button bt_next;
    private EspWifiAdminSimple mWifiAdmin;
    private ProgressDialog mProgressDialog;
    /**
     * Only the latest task is held; each press of Next makes a new one, and onDestroy can stop
     * only this one.
     */
    private EsptouchAsyncTask mTask;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_esp2;
    }

    @Override
    protected void afterOnCreated(Bundle savedInstanceState) {
        // Reads the phone's current Wi-Fi connection. It supplies the BSSID when Next is pressed
        // and converts the SSID on the worker thread.
        mWifiAdmin = new EspWifiAdminSimple(getActivity());
        initView();
        initEvent();
    }

    private void initView() {
        helpGIV = (GifImageView) getView().findViewById(R.id.helpGIV);
        helpGIV.setImageResource(R.drawable.smart_config);
        helpTV = (TextView) getView().findViewById(R.id.helpTV);
        helpTV.setText(R.string.hold_device_button_until_light_flashes_fast);
        cb_config = (CheckBox) getView().findViewById(R.id.cb_config);
        cb_config.setText(getString(R.string.device_light_is_flashing_fast));
        bt_next = (Button) getView().findViewById(R.id.bt_next);
        // Next stays disabled until the checkbox is ticked.
        bt_next.setEnabled(false);
    }

    private void initEvent() {
        cb_config.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bt_next.setEnabled(isChecked);
            }
        });
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EspSmartConfigActivity activity = (EspSmartConfigActivity) getActivity();
                mTask = new EsptouchAsyncTask();
                // The parameter order (SSID, BSSID, password) is the order doInBackground reads
                // them as params[0..2]. The BSSID is the one of the network the phone is on at the
                // moment of the click.
                mTask.execute(activity.getApSsid(), mWifiAdmin.getWifiConnectedBssid(), activity.getApPassword());
            }
        });
    }

    private class EsptouchAsyncTask extends AsyncTask<String, Void, List<IEsptouchResult>> {

        /**
         * Guards mEsptouchTask, which the worker thread creates while the UI thread may interrupt
         * it. An interrupt before the task exists finds null and does nothing.
         */
        private final Object mLock = new Object();
        private IEsptouchTask mEsptouchTask;

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage(getString(R.string.smartConfig));
            mProgressDialog.setCanceledOnTouchOutside(false);
            // Touches outside the dialog cannot cancel it, so this listener runs only when the
            // dialog itself is cancelled, for example with the Back key.
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    synchronized (mLock) {
                        if (mEsptouchTask != null) {
                            mEsptouchTask.interrupt();
                        }
                    }
                }
            });
            mProgressDialog.show();
        }

        @Override
        protected List<IEsptouchResult> doInBackground(String... params) {
            synchronized (mLock) {
                mEsptouchTask = new EsptouchTask(mWifiAdmin.getWifiConnectedSsidAscii(params[0]), params[1],
                        params[2], getActivity().getApplicationContext());
            }
            // Asks for one device result. This call blocks the worker thread, which is why the
            // interrupt is reachable only through the dialog's cancel and through stopEsptouch.
            return mEsptouchTask.executeForResults(1);
        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            // mProgressDialog is null once onDestroy has run, and getActivity() is null once the
            // fragment is detached. In either case no dialog can be shown, so the result is
            // ignored.
            if (getActivity() == null || mProgressDialog == null) {
                return;
            }
            IEsptouchResult firstResult = result.get(0);
            // A cancelled result means the user closed the progress dialog, so no outcome dialog
            // follows.
            if (firstResult.isCancelled()) {
                return;
            }
            mProgressDialog.dismiss();
            if (firstResult.isSuc()) {
                // On success the message shows the device's BSSID and its IP address, separated by
                // two spaces.
                showResult(getString(R.string.set_success) + "\n" + firstResult.getBssid() + "  "
                        + firstResult.getInetAddress().getHostAddress(), false);
            } else {
                // Passing true adds the AP-mode button next to OK.
                showResult(getString(R.string.no_device_answered_try_ap_mode), true);
            }
        }

        void stopEsptouch() {
            synchronized (mLock) {
                if (mEsptouchTask != null) {
                    mEsptouchTask.interrupt();
                }
            }
        }
    }

    /**
     * The outcome dialog. OK closes the activity; after a failure the AP button moves on to AP
     * configuration instead.
     */
    private void showResult(String message, boolean failed) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((EspSmartConfigActivity) getActivity()).finishTheActivity();
                    }
                });
        if (failed) {
            builder.setNegativeButton(getString(R.string.ap_mode), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // The AP step takes the whole container. Because the transaction is added to
                    // the back stack as "esp2", Back returns to this step.
                    ft.replace(R.id.fragmentLayout, new ApFragment1());
                    ft.addToBackStack("esp2");
                    ft.commit();
                }
            });
        }
        builder.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the broadcast when the step is left before it ends.
        if (mTask != null) {
            mTask.stopEsptouch();
        }
        // The dialog belongs to the activity window, so it is dismissed here if the step is left
        // while it is showing. Setting the field to null afterwards makes a late onPostExecute
        // return early.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }
}

/*
 * Final page of the matching flow. It shows the name of the C300 at ConfigurationActivity.position
 * and the remote ID. Its button marks that device as configured, saves the application's device
 * list through DBManager, and sends the matched code. It then closes the activity. The code array
 * is loaded once, when the view is created, from selectPosition.
 */
package com.obtalix.c300.c300fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obtalix.c300.ConfigurationActivity;
import com.obtalix.ipuray_net.db.DBManager;
import com.obtalix.ipuray_net.util.BrandNum;
import com.obtalix.ipuray_net.util.C300Tools;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.MySendMassageForMqtt;
import com.obtalix.ipuray_net_Two.R;

public class SuccessFragment extends Fragment implements View.OnClickListener {

    private MyApplication app;
    private DBManager dbManager;
    private MySendMassageForMqtt sendMassageForMqtt;
    private View rootView;
    private TextView successDev, successRet;
    private Button successBtn;

    private BrandNum brandNum;
    private int[] arrayBrand;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_air_matching_success, container, false);
        dbManager = new DBManager(getActivity());
        app = (MyApplication) getActivity().getApplicationContext();
        sendMassageForMqtt = new MySendMassageForMqtt(getActivity());
        initDate();
        initView();
        return rootView;
    }

    private void initDate() {
        brandNum = new BrandNum();
        // This loads in onCreateView rather than onResume, so it uses the brand selected at
        // creation time.
        arrayBrand = brandNum.getBrandNum(brandNum.getBrandList(getActivity()).get(ConfigurationActivity.selectPosition));
    }

    private void initView() {
        successDev = (TextView) rootView.findViewById(R.id.success_dev_txt);
        successRet = (TextView) rootView.findViewById(R.id.success_ret_txt);
        successBtn = (Button) rootView.findViewById(R.id.success_btn);
        successBtn.setOnClickListener(this);
        // Entries of the application's device list must be C300Tools, or the cast throws.
        successDev.setText(((C300Tools) app.getC300list().get(ConfigurationActivity.position)).getName());
        successRet.setText(ConfigurationActivity.remID);
    }


    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.success_btn:
                ((C300Tools) app.getC300list().get(ConfigurationActivity.position)).setConfigFlag("1");
                dbManager.setMyRemotoList(app.getC300list());
                sendMassageForMqtt.sendmessage("KR", ConfigurationActivity.remID
                        , String.format("01%04X", arrayBrand[PairingFragment.num_index]), "", "");

                getActivity().finish();

                break;
        }
    }
}

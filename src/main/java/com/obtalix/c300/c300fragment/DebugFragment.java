/*
 * Offers a grid of manual test commands for the remote whose ID is ConfigurationActivity.remID.
 * Each command goes out over MQTT as a "KR" message with a hex payload. Items 0 to 2 send fixed
 * codes. Items 3 and 4 step back and forth through the chosen brand's code list, moving
 * PairingFragment's static num_index, which the pairing and success pages also use. Item 5 moves
 * the pager to the last step. onResume reloads the brand's codes from selectPosition.
 */
package com.obtalix.c300.c300fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obtalix.c300.ConfigurationActivity;
import com.obtalix.common.utils.Utils;
import com.obtalix.ipuray_net.adapter.DebugGridAdapter;
import com.obtalix.ipuray_net.db.DBManager;
import com.obtalix.ipuray_net.grildview.LineGridView;
import com.obtalix.ipuray_net.util.BrandNum;
import com.obtalix.ipuray_net.util.MySendMassageForMqtt;
import com.obtalix.ipuray_net_Two.R;

public class DebugFragment extends Fragment {
    private Context mContext;
    private View rootView;
    private MySendMassageForMqtt sendMassageForMqtt;
    /**
     * Lives on the instance, so a recreated fragment starts again with the "0400" branch.
     */
    private boolean AirOn = true;
    private LineGridView lineGridView;
    private DBManager dbManager;
    private int[] arrayBrand;
    private int now_serial;
    private TextView tv_serialNum;
    private BrandNum brandNum;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_air_matching_debug, container, false);
        mContext = getActivity();
        dbManager = new DBManager(mContext);
        sendMassageForMqtt = new MySendMassageForMqtt(mContext);
        brandNum = new BrandNum();
        InitGridView();
        return rootView;
    }

    private void updateState(final String status) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                tv_serialNum.setText(status);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (brandNum == null) {
            brandNum = new BrandNum();
        }
        // The codes are reloaded on each resume so that a brand chosen after creation takes
        // effect. selectPosition must be a valid index into the brand list, or get throws.
        arrayBrand = brandNum.getBrandNum(brandNum.getBrandList(mContext).get(ConfigurationActivity.selectPosition));
    }

    private void InitGridView() {
        tv_serialNum = (TextView) rootView.findViewById(R.id.debug_tv_serialNum);
        lineGridView = (LineGridView) rootView.findViewById(R.id.frag_air_debug_lineGridView);
        lineGridView.setAdapter(new DebugGridAdapter(mContext));
        lineGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0:
                        // String.format with no arguments returns the text unchanged, so the
                        // payload is just "0501".
                        sendMassageForMqtt.sendmessage("KR", ConfigurationActivity.remID
                                , String.format("0501"), "", "");
                        // This string is only logged and never sent.
                        final String info = PairingFragment.ctrlTools.fYiBan() + "|\u5236\u51b7";
                        Log.e("TAG", info);
                        break;
                    case 1:
                        sendMassageForMqtt.sendmessage("KR", ConfigurationActivity.remID
                                , String.format("0504"), "", "");
                        final String info2 = PairingFragment.ctrlTools.fYiBan() + "|\u5236\u70ed";
                        Log.e("TAG", info2);
                        break;
                    case 2:
                        // Presses alternate between sending "0400" and "04FF".
                        if (AirOn) {
                            sendMassageForMqtt.sendmessage("KR", ConfigurationActivity.remID
                                    , String.format("0400"), "", "");
                            AirOn = false;
                        } else {
                            sendMassageForMqtt.sendmessage("KR", ConfigurationActivity.remID
                                    , String.format("04FF"), "", "");
                            AirOn = true;
                        }


                        break;
                    case 3:
                        // The index is clamped to the array length and then stepped down. For
                        // example, with 5 codes and num_index 7, it clamps to 5, drops to 4 and
                        // sends arrayBrand[4]. At 0 it stays at 0 and resends the first code. An
                        // empty array throws at the lookup below.
                        if (PairingFragment.num_index > arrayBrand.length) {
                            PairingFragment.num_index = arrayBrand.length;
                        }
                        if (PairingFragment.num_index > 0) {
                            PairingFragment.num_index--;
                        }
                        // The payload is "02" plus the code as four hex digits. For example, 300
                        // becomes "02012C".
                        final String str = String.format("02%04X", arrayBrand[PairingFragment.num_index]);
                        sendMassageForMqtt.sendmessage("KR", ConfigurationActivity.remID
                                , str, "", "");
                        break;
                    case 4:

                        // The index is clamped to the last valid position, then moved up only
                        // while it is below the last index. With 5 codes and num_index 4, it stays
                        // at 4 and resends the last code.
                        if (PairingFragment.num_index > arrayBrand.length - 1) {
                            PairingFragment.num_index = arrayBrand.length - 1;
                        }
                        // The upper bound comes from a fresh lookup at the current selectPosition
                        // rather than from arrayBrand.
                        if (PairingFragment.num_index < brandNum.getBrandNum(brandNum.getBrandList(
                                mContext).get(ConfigurationActivity.selectPosition)).length - 1) {
                            PairingFragment.num_index++;
                        }
                        final String str1 = String.format("02%04X", arrayBrand[PairingFragment.num_index]);
                        sendMassageForMqtt.sendmessage("KR", ConfigurationActivity.remID
                                , str1, "", "");
                        break;
                    case 5:
                        // Page 3 is the final page, and marking step 3 complete finishes the step
                        // bar.
                        ConfigurationActivity.mPager.setCurrentItem(3);
                        ConfigurationActivity.stepsView.setCompletedPosition(3);
                        //增加日语和英语不显示长长的品牌信息的逻辑
                        if (Utils.getLanguageIsEN(mContext)) {
                            ConfigurationActivity.debug_text.setVisibility(View.GONE);
                        } else {
                            ConfigurationActivity.debug_text.setText(getString(R.string.finish));
                        }
                        break;
                    default:
                        break;
                }

            }
        });

    }

}

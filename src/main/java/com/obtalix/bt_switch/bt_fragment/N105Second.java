package com.obtalix.bt_switch.bt_fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtalix.ipuray_net.util.ForBtnClickListener;
import com.obtalix.ipuray_net_Two.R;

//这个是c200的页面
/**
 * Control panel of the c200 switch: two buttons, btnone (toggles the load) and btntwo. Both clicks
 * go to the ForBtnClickListener (the host activity), which writes the command.
 */
public class N105Second extends Fragment implements View.OnClickListener {

    private ImageView btnOne, btnTwo;
    private ForBtnClickListener forBtnClickListener;

    public N105Second() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_n105_second, container, false);
        btnOne = (ImageView) view.findViewById(R.id.btnone);
        btnOne.setOnClickListener(this);
        btnTwo = (ImageView) view.findViewById(R.id.btntwo);
        btnTwo.setOnClickListener(this);
        return view;
    }

    public void setForBtnClickListener(ForBtnClickListener forBtnClickListener) {
        this.forBtnClickListener = forBtnClickListener;
    }

    @Override
    public void onClick(View v) {
        if (forBtnClickListener != null) {
            forBtnClickListener.BtnClick(v);
        }
    }
}

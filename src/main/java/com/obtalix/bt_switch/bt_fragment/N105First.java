package com.obtalix.bt_switch.bt_fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalix.ipuray_net.util.ForBtnClickListener;
import com.obtalix.ipuray_net.util.Utils;
import com.obtalix.ipuray_net_Two.R;

//这个是n360的页面
/**
 * Control panel of the n360 fan light: light on/off, fan on/off, three speeds, speed up/down and
 * the timer. It has the buttons of the ncf280 panel and shares its layout. Every click goes to the
 * ForBtnClickListener (the host activity), which tells the buttons apart by id and writes the new
 * state; setButtonsta shows the state the switch reports ("ZT"), as hex: byte 0 is the light
 * (100 on, 228 off), byte 1 the fan (60/80/100 low/mid/high, 228 off).
 */
public class N105First extends Fragment implements View.OnClickListener {

    private ImageView BtnHigh, BtnMid, BtnLow, LightBtn, BtnAdd, BtnSub, BtnSwitch;
    private ImageView iv_timer;
    private TextView tv_timer;
    private ForBtnClickListener forBtnClickListener;

    /**
     * State last given to setButtonsta, kept so the panel shows it once its views exist.
     */
    private String BtnSta;

    public N105First() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ncf280, container, false);
        initView(view);
        if (BtnSta != null) {
            setButtonsta(BtnSta);
        }
        return view;
    }

    private void initView(View view) {
        BtnLow = (ImageView) view.findViewById(R.id.BtnLeft);
        BtnLow.setOnClickListener(this);
        BtnMid = (ImageView) view.findViewById(R.id.BtnMid);
        BtnMid.setOnClickListener(this);
        BtnHigh = (ImageView) view.findViewById(R.id.BtnRight);
        BtnHigh.setOnClickListener(this);
        BtnSub = (ImageView) view.findViewById(R.id.BtnSub);
        BtnSub.setOnClickListener(this);
        BtnAdd = (ImageView) view.findViewById(R.id.BtnAdd);
        BtnAdd.setOnClickListener(this);
        BtnSwitch = (ImageView) view.findViewById(R.id.OnOffBtn);
        BtnSwitch.setOnClickListener(this);
        LightBtn = (ImageView) view.findViewById(R.id.light_onoff);
        LightBtn.setOnClickListener(this);
        iv_timer = (ImageView) view.findViewById(R.id.set_right);
        iv_timer.setOnClickListener(this);
        tv_timer = (TextView) view.findViewById(R.id.tv_timer);
        tv_timer.setOnClickListener(this);
    }

    /**
     * Shows the reported state. Before the views exist the state is only kept; values not listed
     * leave the images as they are.
     */
    public void setButtonsta(String btnsta) {
        BtnSta = btnsta;
        if (LightBtn == null) {
            return;
        }
        int[] stanum = Utils.hexStringToIntArray(btnsta);
        if (stanum[0] == 100) {
            LightBtn.setImageResource(R.drawable.turn_on);
        } else if (stanum[0] == 228) {
            LightBtn.setImageResource(R.drawable.turn_off);
        }
        if (stanum[1] == 100) {
            BtnHigh.setImageResource(R.drawable.right_blue);
            BtnMid.setImageResource(R.drawable.mid_gray);
            BtnLow.setImageResource(R.drawable.left_gray);
            BtnSwitch.setImageResource(R.drawable.fun_off);
        } else if (stanum[1] == 80) {
            BtnHigh.setImageResource(R.drawable.right_gray);
            BtnMid.setImageResource(R.drawable.mid_blue);
            BtnLow.setImageResource(R.drawable.left_gray);
            BtnSwitch.setImageResource(R.drawable.fun_off);
        } else if (stanum[1] == 60) {
            BtnHigh.setImageResource(R.drawable.right_gray);
            BtnMid.setImageResource(R.drawable.mid_gray);
            BtnLow.setImageResource(R.drawable.left_blue);
            BtnSwitch.setImageResource(R.drawable.fun_off);
        } else if (stanum[1] == 228) {
            BtnHigh.setImageResource(R.drawable.right_gray);
            BtnMid.setImageResource(R.drawable.mid_gray);
            BtnLow.setImageResource(R.drawable.left_gray);
            BtnSwitch.setImageResource(R.drawable.fun_on);
        }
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

/*
 * Shows a control panel for one device model: a light toggle, three speed buttons, a power switch,
 * plus and minus buttons, and a timer area. The fragment sends nothing itself. Every click goes to
 * a ForBtnClickListener that the host sets, and the host pushes device state back through
 * setButtonsta and the timer setters. setButtonsta turns a hex status string into image choices
 * and also keeps the string, so getButtonSta can return it. The setters touch views made in
 * onCreateView, so they work only after the view exists.
 */
package com.obtalix.bt_switch.bt_fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalix.ipuray_net.util.ForBtnClickListener;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.Utils;
import com.obtalix.ipuray_net_Two.R;

//这个是ncf280的页面
public class ncf280Fragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the arguments in onCreate; null when no arguments were set.
     */
    private String mParam1;
    private String mParam2;
    private ImageView BtnHigh, BtnMid, BtnLow, LightBtn, BtnAdd, BtnSub, BtnSwitch;
    private TextView tv_timer;
    private ImageView iv_timer;


    private MyApplication app;

    public ncf280Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ncf280Fragment.
     */
    public static ncf280Fragment newInstance(String param1, String param2) {
        // The strings travel in a Bundle rather than through the constructor, so the platform can
        // rebuild the fragment with the same values through the required empty constructor.
        ncf280Fragment fragment = new ncf280Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ncf280, container, false);
        // The cast throws a ClassCastException if the application object is not a MyApplication.
        app = (MyApplication) getActivity().getApplicationContext();

        initView(view);
        return view;
    }

    private void initView(View view) {

        // Layout ids and fields differ by name: BtnLeft is kept as BtnLow, BtnRight as BtnHigh and
        // OnOffBtn as BtnSwitch.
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

        // Both the timer icon and the timer text are click targets, so the listener can receive
        // either view for the timer.
        iv_timer = (ImageView) view.findViewById(R.id.set_right);
        iv_timer.setOnClickListener(this);
        tv_timer = (TextView) view.findViewById(R.id.tv_timer);
        tv_timer.setOnClickListener(this);
    }

    /**
     * Holds the last string passed to setButtonsta, starting from this fixed default until one
     * arrives.
     */
    private String BtnSta = "E43C6565";//如果能收到数据则为当前的值，否则等于默认值

    /**
     * Expects at least two decoded values, since indexing fewer would throw. In the first slot,
     * 100 shows the light image as turn_on and 228 as turn_off; any other value keeps the current
     * image.
     */
    public void setButtonsta(String btnsta) {
        BtnSta = btnsta;
        int[] stanum = Utils.hexStringToIntArray(btnsta);
        if (stanum[0] == 100) {
            LightBtn.setImageResource(R.drawable.turn_on);
        } else if (stanum[0] == 228) {
            LightBtn.setImageResource(R.drawable.turn_off);
        }
        // The second slot picks the speed display. 100 highlights the right button, 80 the middle
        // and 60 the left, each with fun_off. 228 highlights the left button and shows fun_on. Any
        // other value leaves all four images unchanged.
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
            BtnLow.setImageResource(R.drawable.left_blue);
            BtnSwitch.setImageResource(R.drawable.fun_on);
        }
    }

    /**
     * Sets plain text, unlike setTimerView, which first parses its string as HTML markup.
     */
    public void setTimeTv(String time) {
        tv_timer.setText(time);
    }


    public void setTimerView(String html) {
        tv_timer.setText(Html.fromHtml(html));
    }


    public String getButtonSta() {
        return BtnSta;
    }

    /**
     * Null until the host sets it; while it is null, clicks do nothing.
     */
    private ForBtnClickListener forBtnClickListener;

    public void setForBtnClickListener(ForBtnClickListener forBtnClickListener) {
        this.forBtnClickListener = forBtnClickListener;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // One handler serves all nine registered views, so the listener must tell them apart by v,
        // for example by its id.
        if (forBtnClickListener != null) {
            forBtnClickListener.BtnClick(v);
        }
    }
}

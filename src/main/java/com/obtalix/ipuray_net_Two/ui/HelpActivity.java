/*
 * Shows a help page of up to six question and answer pairs for the product named by the "product"
 * string extra. initView binds every view field from R.layout.activity_help, and initData then
 * fills the texts from string resources, so initData relies on initView having run first. Each
 * product branch also hides the blocks it does not use or reveals illustration images. A click on
 * the right title text opens the About page through MyOnClickListener.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalix.common.ui.AboutActivity;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.ipuray_net_Two.R;

public class HelpActivity extends BaseAppActivity {

    /**
     * Fields pair by number: qusN holds a question and anwN holds its answer.
     */
    private TextView qus1, qus2, qus3, qus4, qus5, qus6;
    private TextView anw1, anw2, anw3, anw4, anw5, anw6;
    /**
     * Twelve image views are bound, but only iv_help1, iv_help2 and iv_help7 are made visible
     * here, all in the "u_switch" case.
     */
    private ImageView iv_help1, iv_help2, iv_help3, iv_help4, iv_help5, iv_help6, iv_help7, iv_help8,
            iv_help9, iv_help10, iv_help11, iv_help12;
    private View view1, view2, view3, view4, view5, view6;
    /**
     * These are bound to R.id.layout5 and R.id.layout6, not to ids numbered 1 and 2. The products
     * that fill fewer than six pairs are the ones that hide them.
     */
    private View layout1, layout2;
    private String product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_help;
    }

    @Override
    public void initData() {
        // The switch below needs this extra to match one of the listed keys. An unlisted key
        // leaves every text and the title as the layout defines them.
        product = getIntent().getStringExtra("product");
        switch (product) {
            // Only four pairs are filled, so both the layout5 and layout6 views are hidden.
            case "bt_switch":
                setTitleText(R.string.help_bt);
                qus1.setText(getString(R.string.b_que1));
                anw1.setText(getString(R.string.b_anw1));
                qus2.setText(getString(R.string.b_que2));
                anw2.setText(getString(R.string.b_anw2));
                qus3.setText(getString(R.string.b_que3));
                anw3.setText(getString(R.string.b_anw3));
                qus4.setText(getString(R.string.b_que4));
                anw4.setText(getString(R.string.b_anw4));
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);
                break;
            // All six pairs are filled and nothing is hidden or revealed.
            case "c300":
                setTitleText(R.string.help_c);
                qus1.setText(getString(R.string.c_que1));
                anw1.setText(getString(R.string.c_anw1));
                qus2.setText(getString(R.string.c_que2));
                anw2.setText(getString(R.string.c_anw2));
                qus3.setText(getString(R.string.c_que3));
                anw3.setText(getString(R.string.c_anw3));
                qus4.setText(getString(R.string.c_que4));
                anw4.setText(getString(R.string.c_anw4));
                qus5.setText(getString(R.string.c_que5));
                anw5.setText(getString(R.string.c_anw5));
                qus6.setText(getString(R.string.c_que6));
                anw6.setText(getString(R.string.c_anw6));
                break;
            // Five pairs are filled, so only layout6 (field layout2) is hidden.
            case "i_switch":
                setTitleText(R.string.help_i);
                qus1.setText(getString(R.string.i_que1));
                anw1.setText(getString(R.string.i_anw1));
                qus2.setText(getString(R.string.i_que2));
                anw2.setText(getString(R.string.i_anw2));
                qus3.setText(getString(R.string.i_que3));
                anw3.setText(getString(R.string.i_anw3));
                qus4.setText(getString(R.string.i_que4));
                anw4.setText(getString(R.string.i_anw4));
                qus5.setText(getString(R.string.i_que5));
                anw5.setText(getString(R.string.i_anw5));
                layout2.setVisibility(View.GONE);
                break;
            // Six pairs are filled. The first and fourth answers also get their extra views shown:
            // view1 with iv_help1 and iv_help2, and view4 with iv_help7.
            case "u_switch":
                setTitleText(R.string.help_u);
                qus1.setText(getString(R.string.u_que1));
                anw1.setText(getString(R.string.u_anw1));
                view1.setVisibility(View.VISIBLE);
                iv_help1.setVisibility(View.VISIBLE);
                iv_help2.setVisibility(View.VISIBLE);
                qus2.setText(getString(R.string.u_que2));
                anw2.setText(getString(R.string.u_anw2));
                qus3.setText(getString(R.string.u_que3));
                anw3.setText(getString(R.string.u_anw3));
                qus4.setText(getString(R.string.u_que4));
                anw4.setText(getString(R.string.u_anw4));
                view4.setVisibility(View.VISIBLE);
                iv_help7.setVisibility(View.VISIBLE);
                qus5.setText(getString(R.string.u_que5));
                anw5.setText(getString(R.string.u_anw5));
                qus6.setText(getString(R.string.u_que6));
                anw6.setText(getString(R.string.u_anw6));
                break;
            // "hub" sets no title or text, so the page keeps whatever the layout itself contains.
            case "hub":
                break;
        }
    }

    @Override
    public void initView() {
        // Each lookup must match an id in activity_help, because initData writes to these fields
        // without null checks.
        qus1 = ((TextView) findViewById(R.id.qus1));
        qus2 = ((TextView) findViewById(R.id.qus2));
        qus3 = ((TextView) findViewById(R.id.qus3));
        qus4 = ((TextView) findViewById(R.id.qus4));
        qus5 = ((TextView) findViewById(R.id.qus5));
        qus6 = ((TextView) findViewById(R.id.qus6));

        anw1 = ((TextView) findViewById(R.id.anw1));
        anw2 = ((TextView) findViewById(R.id.anw2));
        anw3 = ((TextView) findViewById(R.id.anw3));
        anw4 = ((TextView) findViewById(R.id.anw4));
        anw5 = ((TextView) findViewById(R.id.anw5));
        anw6 = ((TextView) findViewById(R.id.anw6));

        iv_help1 = (ImageView) findViewById(R.id.iv_help1);
        iv_help2 = (ImageView) findViewById(R.id.iv_help2);
        iv_help3 = (ImageView) findViewById(R.id.iv_help3);
        iv_help4 = (ImageView) findViewById(R.id.iv_help4);
        iv_help5 = (ImageView) findViewById(R.id.iv_help5);
        iv_help6 = (ImageView) findViewById(R.id.iv_help6);
        iv_help7 = (ImageView) findViewById(R.id.iv_help7);
        iv_help8 = (ImageView) findViewById(R.id.iv_help8);
        iv_help9 = (ImageView) findViewById(R.id.iv_help9);
        iv_help10 = (ImageView) findViewById(R.id.iv_help10);
        iv_help11 = (ImageView) findViewById(R.id.iv_help11);
        iv_help12 = (ImageView) findViewById(R.id.iv_help12);

        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view5 = findViewById(R.id.view5);
        view6 = findViewById(R.id.view6);

        layout1 = findViewById(R.id.layout5);
        layout2 = findViewById(R.id.layout6);
        // The right title text leads to the About page.
        setRightText(getString(R.string.about)).setOnClickListener(MyOnClickListener);
    }

    /**
     * One listener serves two ids: iv_left finishes this page and tv_right opens AboutActivity.
     * Clicks from any other view id are ignored.
     */
    public View.OnClickListener MyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_left:
                    finish();
                    break;
                case R.id.tv_right: {
                    Intent intent = new Intent();
                    intent.setClass(HelpActivity.this, AboutActivity.class);
                    startActivity(intent);
                }
                break;
            }
        }
    };

}

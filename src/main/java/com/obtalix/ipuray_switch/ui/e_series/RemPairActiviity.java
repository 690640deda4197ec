/*
 * Drives pairing of an air-conditioner remote. The user picks a brand from a popup list, which
 * loads that brand's list of codes. A background thread can then send each code in turn every four
 * seconds, or the user can step through the codes by hand and confirm one. Each grid button maps
 * to a command suffix that control or startPair wraps in a pipe-delimited RM_KR command and sends
 * through MySendMassageForJsonMqtt. The field i is the shared cursor into arrayNum: the pairing
 * thread advances it, the previous and next buttons move it, and the confirm button sends the code
 * it points to.
 */
package com.obtalix.ipuray_switch.ui.e_series;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.utils.Utils;
import com.obtalix.ipuray_net.adapter.PairGridViewAdapter;
import com.obtalix.ipuray_net.grildview.LineGridView;
import com.obtalix.ipuray_net.util.BrandNum;
import com.obtalix.ipuray_net.util.ByteUtil;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.ProDialogCustom;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net.util.RemoteControlTools;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.RemoteModle;
import com.obtalix.ipuray_switch.been.StartPair;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.daimajia.numberprogressbar.OnProgressBarListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RemPairActiviity extends BaseAppActivity implements OnProgressBarListener {
    public static int num_index = 0;
    public static RemoteControlTools ctrlTools = new RemoteControlTools();
    private View a6_settimer_title;
    private TextView configTxt;
    private LineGridView mLineGridView;
    private Context mContext;
    private List<String> brandArray;
    private ArrayAdapter<String> arrayAdapter;
    private PopupWindow mPop;
    private ListView brandList;
    private int width;
    private View layout;
    private TextView brandTV;
    private ImageView brandIV;
    /**
     * Remote ID taken from the RemoteModle extra; incoming messages are filtered by it, and
     * outgoing commands carry it as both ComID and RemoteID.
     */
    private String RemoteID;
    /**
     * Read from SharedPreferencesUtils.getEComId; it is the second field of every RM_KR command
     * and the target passed to sendmessage.
     */
    private String u370switch_id;
    private ReceiveBroadcase receiveBroadcase;
    private ProDialogCustom proDialogCustom;
    private MySendMessage mySendMessage;
    /**
     * Power toggle state for grid position 6; it starts true, so the first press sends 0400 and
     * the next sends 04FF.
     */
    private boolean AirOn = true;
    /**
     * Codes of the selected brand, replaced on each brand pick; it stays null until a brand is
     * chosen, and the grid guards against that by checking the brand label.
     */
    private int[] arrayNum;
    private boolean referFlag = false;//测试空调的标志位
    private BrandNum brandNum;
    private RemoteModle myRem = null;
    private AlertDialog alert = null;
    private AlertDialog.Builder builder = null;
    private MySendMassageForJsonMqtt msgService;
    /**
     * i is the cursor into arrayNum, written both by the pairing thread and by the grid buttons on
     * the UI thread.
     */
    private int i,now_serial;
    /**
     * Handles broadcasts parsed by ReceiveBroadcase; it only receives them while registered,
     * between onResume and onPause.
     */
    private ReceiveBroadcase.OnReceiveDataListener receiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {


        @Override
        public void OnReceive(String strFrom, String strTo, String strCmd, String strRemoteID, String strValue) {
            // Only messages whose remote ID matches this remote's ID are handled; all others are
            // ignored.
            if (strRemoteID.equals(RemoteID)) {
                // DIS opens a wait dialog only if none is showing, so repeated DIS messages don't
                // stack dialogs.
                if ("DIS".equals(strFrom)) {
                    if (proDialogCustom == null) {
                        proDialogCustom = new ProDialogCustom(mContext, getString(R.string.loading), getString(R.string.wait));
                        proDialogCustom.show();
                    }
                } else if ("Reconnect".equals(strFrom)) {
                    if (proDialogCustom != null) {
                        proDialogCustom.dismiss();
                        // Cleared so that the next DIS creates a fresh dialog.
                        proDialogCustom = null;

                    }

                } else if ("KR".equals(strFrom)) {

                    if ("P".equals(strValue)) {

                        // P is acted on only after the confirm button of grid position 2 has set
                        // referFlag; it then closes that dialog, resets the flag and leaves the
                        // screen.
                        if (referFlag) {
                            alert.dismiss();
                            referFlag = false;
                            finish();
                        }
                    }
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.fragment_config_three;
    }

    @Override
    public void initView() {

        a6_settimer_title = findViewById(R.id.a6_settimer_title);
        // Hides the timer title that is part of the shared layout.
        a6_settimer_title.setVisibility(View.GONE);
        mContext = RemPairActiviity.this;
        mySendMessage = new MySendMessage(mContext);
        receiveBroadcase = new ReceiveBroadcase(mContext);
        receiveBroadcase.setOnReceiveDataListener(receiveDataListener);

        // The activity must be started with a RemoteModle under the extra remoteModle, because its
        // remote ID is read right away.
        myRem = (RemoteModle) this.getIntent().getSerializableExtra("remoteModle");
        RemoteID = myRem.getRemoteID();
        u370switch_id = SharedPreferencesUtils.getEComId(this);
        msgService = new MySendMassageForJsonMqtt(mContext);
        setTitleText(R.string.air_conditioner_reset);
        brandNum = new BrandNum();
        layout = findViewById(R.id.midLayout);
        // Screen width in pixels, used to size the brand popup.
        width = this.getWindowManager().getDefaultDisplay().getWidth();
        configTxt = (TextView) findViewById(R.id.configThreeTxt);
        mLineGridView = (LineGridView) findViewById(R.id.config_three_gridview);
        brandTV = (TextView) findViewById(R.id.modelTV);
        brandTV.setOnClickListener(listener);
        brandIV = (ImageView) findViewById(R.id.modelIV);
        brandIV.setOnClickListener(listener);
        brandArray = getBrandList();
        mLineGridView.setAdapter(new PairGridViewAdapter(mContext));
        mLineGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Until a brand is picked, the label still shows the selectBrand text and arrayNum
                // is null, so every button only shows a reminder dialog.
                if (brandTV.getText().equals(getString(R.string.selectBrand))) {
                    builder = new AlertDialog.Builder(mContext);
                    alert = builder.setTitle(getString(R.string.ConNum)).setMessage(getString(R.string.selectBrand)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                        }
                    }).create();
                    alert.show();
                } else {
                    switch (position) {
                        case 0:
                            // start creates the thread only on the first press; later presses only
                            // resume a suspended loop, and once the loop has ended neither call
                            // sends anything more.
                            runnablePair.start();
                            runnablePair.resume();
                            configTxt.setText(getString(R.string.SLA_22));

                            break;
                        case 1:
                            // The loop halts before sending the next code, leaving i on the last
                            // code sent, which the confirm and step buttons then use.
                            runnablePair.suspend();
                            configTxt.setText(getString(R.string.SLA_28));
                            break;
                        case 2:
                            builder = new AlertDialog.Builder(mContext);
                            alert = builder.setTitle(getString(R.string.ConNum)).setMessage(getString(R.string.advice)).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    alert.cancel();
                                }
                            }).setPositiveButton(getString(R.string.refer), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    referFlag = true;
                                    // Sends the code at i with prefix 01 instead of 02; for
                                    // example, code 300 gives 01012C.
                                    control(String.format("01%04X", arrayNum[i]));

                                    finish();
                                }
                            }).create();
                            alert.show();
                            break;
                        case 3:
                            // Positions 3 to 5 send fixed suffixes that do not depend on the code
                            // cursor.
                            control(String.format("0501"));
                            break;
                        case 4:
                            control(String.format("0504"));
                            break;
                        case 5:
                            control(String.format("0502"));
                            break;
                        case 6:
                            if (AirOn) {
                                control(String.format("0400"));
                                AirOn = false;
                            } else {
                                control(String.format("04FF"));
                                AirOn = true;
                            }
                            break;
                        case 7:
                            // At the first code the cursor stays at 0 and that code is sent again.
                            if (i > 0) {
                                i --;
                            }
                            control(String.format("02%04X", arrayNum[i]));
                            break;
                        case 8:
                            // At the last index the cursor stays put, so the last code is resent
                            // rather than reading past arrayNum.
                            if (i < arrayNum.length - 1) {
                                i ++;
                            }
                            control(String.format("02%04X", arrayNum[i]));
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void initData() {

    }


    /**
     * Builds a new ListView and PopupWindow on every call, so each brand click gets a fresh popup
     * over brandArray.
     */
    private void initSelectPopup() {
        brandList = new ListView(this);
        arrayAdapter = new ArrayAdapter<String>(this, R.layout.popwindow_layout_text, brandArray);
        brandList.setAdapter(arrayAdapter);
        brandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long id) {
                String currentBrand = brandArray.get(postion);
                brandTV.setText(currentBrand);
                configTxt.setText(getString(R.string.SLA_26));
                // Selecting a brand replaces the code list that pairing and the step buttons index
                // into. i goes back to the first code.
                i = 0;
                arrayNum = brandNum.getBrandNum(currentBrand);
                mPop.dismiss();
            }
        });
        // The popup is as wide as the screen minus 80 dp converted to pixels; the true argument
        // makes it focusable so it takes touches.
        mPop = new PopupWindow(brandList, width - ByteUtil.dip2px(getApplicationContext(), 80.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.bg_corner);
        mPop.setBackgroundDrawable(drawable);
        mPop.setFocusable(true);
        mPop.setOutsideTouchable(true);
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPop.dismiss();
            }
        });
    }


    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.modelTV:
                case R.id.modelIV:
                    initSelectPopup();
                    if (mPop != null) {
                        if (!mPop.isShowing()) {
                            // Shown below midLayout, offset by 10 pixels on each axis.
                            mPop.showAsDropDown(layout, 10, 10);

                        }
                    }
                    break;
            }
        }
    };

    /**
     * Returns one of two hard-coded brand lists, chosen by Utils.getLanguageIsEN. The picked entry
     * is passed as shown to BrandNum.getBrandNum, so that lookup receives the name in the current
     * language.
     */
    private List<String> getBrandList() {
        List<String> mBrandList;
        this.getResources().getConfiguration().locale.getCountry();
        if (Utils.getLanguageIsEN(this)) {
            mBrandList = new ArrayList<>(Arrays.asList("Gree", "Haier", "Mei", "Changhong", "Zhigao",
                    "Huabao", "Kelong", "TCL", "Granz", "Hua Ling", "Chunlan", "Oaks", "Sandian",
                    "Changfeng", "Xinke", "Aucoma", "Hisense", "Flying Deer", "Dongbao", "Dongxinbao",
                    "Xinfei", "GLEE", "HUAWEI", "JOHNSO", "KT02_D001", "KT02_D002", "KTY001", "KTY003",
                    "KTY004", "KTY004", "KTY005", "SOGO", "Edron", "Aite", "Ollie", "Auke", "Snow",
                    "Goldstar", "Beijing Jingdian", "Polka", "Bole", "Bosch", "Doctor", "Colorstar",
                    "Changling", "Chengyuan", "Chuanghua", "Big Venus", "Thumb", "Winter and Summer",
                    "Shield'an", "Gaoluhua", "Gel", "Ancient Bridge", "Guangda", "Huagao", "Yellow River",
                    "HSBC", "Toyota HSBC", "Carrefour", "Jasper", "Jinsong", "Kangjia", "UNI_AIR",
                    "Kangli", "Blue Wave", "Le Hua", "Likel", "Ningbo Huikang", "Seven Stars", "Riverside",
                    "Rio", "Sami", "Shanxing", "Shangling", "Gentleman Treasure", "Wind Wind Wind",
                    "Wind Wind Wind Flying Deer", "Shuai Kang", "Shuang Ling", "Double Deer", "Pine Star",
                    "Soy", "Tian Yuan", "Marlboro", "Power", "Wittery", "Fog Peak", "Sigma", "West Cold",
                    "Xianke", "Cygnus", "Duckling", "Xin Le", "Star and", "Panda", "Yangzi", "Yao Ma",
                    "Elix", "Yingyin", "Jade Rabbit", "Zhongyi", "Zodan", "NISO", "Sanyo", "Mitsubishi",
                    "LG", "Samsung", "Toshiba", "Hitachi", "Music", "Kaili", "Fujitsu", "Sound Treasure",
                    "Big Gold", "Whirlpool", "YORK", "Cool House", "Modern", "AKIRA", "KLIMATAIR",
                    "LOREN-SEBO", "NIKKO", "SUNBURG", "Rice Field", "TOYO", "Flying Song", "Changfu",
                    "Kolin", "ALPIN", "AMCOR", "AMICO", "BOERKA", "CONSUL", "ELCO", "ELECTER", "FEDDERS",
                    "NORCA", "SPEED", "TADIAIR", "TADIRAN", " Less known", "Other brands"));
        } else {
            mBrandList = new ArrayList<>(Arrays.asList("格力", "海尔", "美的", "长虹", "志高", "华宝", "科龙", "TCL", "格兰仕", "华凌", "春兰", "奥克斯", "三钻",
                    "长风", "新科", "澳柯玛", "海信", "飞鹿", "东宝", "东新宝", "新飞", "GLEE", "HUAWEI", "JOHNSO", "KT02_D001", "KT02_D002", "KTY001", "KTY003",
                    "KTY004", "KTY005", "SOGO", "爱德龙", "爱特", "奥力", "澳科", "白雪", "高士达", "北京京电", "波尔卡", "波乐", "波士高", "博士", "彩星", "长岭", "诚远",
                    "创华", "大金星", "大拇指", "冬夏", "盾安", "高路华", "格尔", "古桥", "光大", "华高", "黄河", "汇丰", "东洋汇丰", "佳乐", "杰士达", "金松", "康佳",
                    "UNI_AIR", "康丽", "蓝波", "乐华", "利凯尔", "宁波惠康", "七星", "日彩", "日江", "日索", "沙美", "山星", "上菱", "绅宝", "胜风", "胜风飞鹿", "帅康", "双菱",
                    "双鹿", "松星", "索伊", "天元", "万宝", "威力", "威特力", "雾峰", "西格玛", "西冷", "先科", "小天鹅", "小鸭", "新乐", "新凌", "星和", "熊猫", "扬子", "耀马", "伊莱克斯",
                    "迎燕", "玉兔", "中意", "佐丹", "NISO", "三洋", "三菱", "LG", "三星", "东芝", "日立", "乐声", "开利", "富士通", "声宝", "大金", "惠而浦", "YORK", "凉宇", "现代",
                    "AKIRA", "KLIMATAIR", "LOREN-SEBO", "NIKKO", "SUNBURG", "稻田", "TOYO", "飞歌", "长府", "歌林", "ALPIN", "AMCOR", "AMICO", "BOERKA", "CONSUL", "ELCO", "ELECTER",
                    "FEDDERS", "NORCA", "SPEED", "TADIAIR", "TADIRAN", "杂牌组装机", "其他品牌"));
        }
        return mBrandList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupting makes a pending sleep or wait throw InterruptedException, which ends run; t
        // is null if pairing never started.
        if (runnablePair.t != null) {
            runnablePair.t.interrupt();
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here and registering in onResume means broadcasts are handled only while
        // the screen is in the foreground.
        receiveBroadcase.unRegister();
    }

    @Override
    public void onResume() {
        super.onResume();
        receiveBroadcase.onRegister();


    }


    @Override
    public void onProgressChange(int current, int max) {

    }

    /**
     * Runs the automatic pairing loop on its own thread; suspend and resume pause it through the
     * suspended flag and this object's monitor.
     */
    class RunnablePair implements Runnable {
        private String threadName;
        public Thread t;
        boolean suspended = false;


        RunnablePair(String name) {
            threadName = name;

        }

        public void run() {
            try {
                Log.d("test*****", "thread is run");

                // The loop writes the outer field i, not a local, so the buttons see the current
                // code. Each code is sent, then held for 4 seconds before the pause check and the
                // next code.
                for (i = 0; i < arrayNum.length; i++) {
                    startPair(arrayNum[i]);
                    Thread.sleep(4 * 1000);
                    synchronized (this) {
                        while (suspended) {
                            wait();
                        }
                    }
                }
                // After the last code the cursor is left on the final index, so the step and
                // confirm buttons continue from there.
                i = arrayNum.length - 1;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        public void start() {
            // A second call does nothing while t is set, including after the thread has finished.
            if (t == null) {
                t = new Thread(this, threadName);
                t.start();

            }
        }

        public void suspend() {
            suspended = true;

        }

        /**
         * Synchronized so that notify can wake the wait in run, which waits on this same object.
         */
        synchronized public void resume() {
            suspended = false;
            notify();
        }
    }

    RunnablePair runnablePair = new RunnablePair("匹配线程");

    /**
     * The parameter i shadows the field and holds the code value itself, not an index. For
     * example, code 300 yields RM_KR|<ecom id>|<remote id>|02012C, which is wrapped in a StartPair
     * with api ControlRemote and sent as KR to u370switch_id.
     */
    private void startPair(int i) {
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("RM_KR").append("|").append(u370switch_id).append("|").append(myRem.getRemoteID()).append("|").append(String.format("02%04X", i));
        StartPair basebeen = new StartPair();
        basebeen.setCmd(sBuffer.toString());
        basebeen.setComID(RemoteID);
        basebeen.setApi("ControlRemote");
        basebeen.setRemoteID(myRem.getRemoteID());

        msgService.sendmessage("KR", U370Api.getJson(basebeen), u370switch_id, "", "");
    }
    /**
     * Uses the same envelope as startPair, but the caller supplies the whole suffix, such as 0501
     * or a formatted 01 or 02 code.
     */
    private void control(String relayID) {

        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("RM_KR").append("|").append(u370switch_id).append("|").append(myRem.getRemoteID()).append("|").append(relayID);
        StartPair basebeen = new StartPair();
        basebeen.setCmd(sBuffer.toString());
        basebeen.setApi("ControlRemote");
        basebeen.setComID(RemoteID);
        basebeen.setRemoteID(myRem.getRemoteID());

        msgService.sendmessage("KR", U370Api.getJson(basebeen), u370switch_id, "", "");
    }

}

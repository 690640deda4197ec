/*
 * Form screen that adds a new alarm unit or edits an existing one, chosen by the "page" intent
 * extra: 0 means add, 1 means edit. onCreate reads the stored user_ticket preference, then runs
 * init, initView and initEvent in that order. In edit mode init fetches the record, and
 * callbackForGetData passes it through handler to updataView, which fills the form. In add mode
 * the category list is fetched into typeArray2 and offered in a popup, and the button validates
 * the fields and posts them; category "5" first picks a router through SelectRouterActivity and
 * then posts through addDevice. One shared dialog field holds the loading dialog, and handler
 * closes it and finishes the screen on success.
 */
package com.obtalix.alarm;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalix.alarm.been.AlaramPlatFormModel;
import com.obtalix.alarm.been.CategoryModel;
import com.obtalix.common.been.BaseApi;
import com.obtalix.common.dialog.DialogCreat;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.ui.e_series.SelectRouterActivity;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AlarmPlatformActivity extends BaseAppActivity implements
		View.OnClickListener{

	private Context mContext;
	private String ticket;
	private MyApplication app;
	/**
	 * Mode flag read from the "page" extra; initEvent only handles 0 and 1, so any other value
	 * leaves the button and type views without listeners.
	 */
	private int STARTTAG;
	private EditText et_num;
	private EditText et_name;
	private EditText et_dec;
	private EditText et_phone1;
	private EditText et_phone2;
	private EditText et_phone3;
	private EditText et_phone4;
	private EditText et_phone5;
	private Button btn_add;
	private TextView tv_type;
	private ImageView iv_type;
	private ArrayAdapter<String> arrayAdapter;
	private PopupWindow mPop;
	private ListView typeList;
	private LinearLayout linearLayout1;
	/**
	 * Display names rebuilt from typeArray2 each time the popup is built; this is the list the
	 * ArrayAdapter shows.
	 */
	private List<String> typeArray = new ArrayList<String>();//listView存储类型数据容器
	/**
	 * Stays null until the category request returns its success message; initSelectPopup refuses
	 * to build a popup while it is null.
	 */
	private List<CategoryModel.Data> typeArray2;
	/**
	 * Selected pcaCode; it stays empty until a popup item is chosen or updataView sets it, and the
	 * add checks reject an empty value.
	 */
	private String mCategory ="";//设备类别  e500等
	/**
	 * The single loading dialog shared by every request; null means none is showing, and each path
	 * that creates one checks for null first.
	 */
	private DialogCreat dialog;
	/**
	 * Record id from the "ID" extra; it is used to fetch the record and is forwarded to the sensor
	 * screen.
	 */
	private String alarmID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//取出用户ticket
		ticket = (String) SharedPreferencesUtils.getParam(this, "user_ticket", "");
		init();
		initView();
		initEvent();
	}

	@Override
	public int intiLayout() {
		return R.layout.activity_alarm_platform;
	}
	
	private void init(){

		Intent in = getIntent();
		// A missing extra defaults to 0, so the screen opens in add mode.
		STARTTAG = in.getIntExtra("page", 0);
		alarmID = in.getStringExtra("ID");
		app = (MyApplication) getApplicationContext();
		mContext = this;
		// Edit mode starts the fetch here, before the views are bound; the reply is applied later
		// through handler.
		if(STARTTAG == 1){
			getData();
			View tv_right = setRightText(getString(R.string.sensor));
			tv_right.setOnClickListener(this);
		}
		
	}
	/**
	 * Shows the loading dialog, arms a 10-second timeout, then requests the record for alarmID.
	 */
	private void getData(){  //请求数据

		if(dialog == null){
			dialog = new DialogCreat(mContext, "Loading", getString(R.string.getdata));
			dialog.show();
			// The timeout keeps the dialog it was armed for and acts only if that same dialog is
			// still showing. For example, if the reply closes the dialog at 4 s, dialog is null at
			// 10 s and no timeout toast appears.
			final DialogCreat shown = dialog;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(dialog != null && dialog == shown){
						dialog.dismiss();
						dialog = null;
						Toast.makeText(AlarmPlatformActivity.this, getString(R.string.errorTimeout), Toast.LENGTH_LONG)
								.show();
					}
				}
			}, 10000);
		}
		// The request is sent even when a dialog already existed and no new timeout was armed.
		try {
			HttpMessgeUtils.getInstance();
			HttpMessgeUtils.postGetAlarm(alarmID, callbackForGetData);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public void initView() {

		et_num = (EditText) findViewById(R.id.etNum);
		et_name = (EditText) findViewById(R.id.etName);
		et_dec = (EditText) findViewById(R.id.etDec);
		et_phone1 = (EditText) findViewById(R.id.etPhone1);
		et_phone2 = (EditText) findViewById(R.id.etPhone2);
		et_phone3 = (EditText) findViewById(R.id.etPhone3);
		et_phone4 = (EditText) findViewById(R.id.etPhone4);
		et_phone5 = (EditText) findViewById(R.id.etPhone5);
		tv_type = (TextView) findViewById(R.id.typeTV);
		iv_type = (ImageView) findViewById(R.id.downImage);
		btn_add = (Button) findViewById(R.id.btn);
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		invalidateOptionsMenu(); //刷新菜单栏

	}

	@Override
	public void initData() {

	}
	private void initEvent(){
		// Add mode makes the type views and button clickable and requests the category list; that
		// reply only fills typeArray2.
		if(STARTTAG == 0){
			iv_type.setOnClickListener(this);
			tv_type.setOnClickListener(this);
			btn_add.setOnClickListener(this);

			try {
				Map<String, String> map = new HashMap<>();
				map.put("ticket", app.getTicket());
				HttpMessgeUtils.getInstance();
				HttpMessgeUtils.postGetCategory(this, map, callbackForGetCateagory);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}else if(STARTTAG == 1){
			// Edit mode locks the serial number and greys out the type, and gives no listener to
			// the type views, so only name, description and phones can change.
			et_num.setEnabled(false);
			tv_type.setTextColor(getResources().getColor(R.color.gray));
			iv_type.setVisibility(View.GONE);
			btn_add.setText(getString(R.string.updataAlarm));
			btn_add.setOnClickListener(this);
		}
	}
	/**
	 * Copies the fetched record into the form. The pcaCode values "3", "4" and "5" get fixed names
	 * before display, and any other code keeps the name the server sent.
	 */
	private void updataView(  AlaramPlatFormModel obj){
		et_num.setText(obj.getData().getNoSerie());
		et_num.setEnabled(false);
		et_name.setText(obj.getData().getAmsName());
		getString(R.string.type_hint_alarm);
		if(obj.getData().getPcaCode().equals("3")){
			
			obj.getData().setPcaName("e501");
			
		}else if(obj.getData().getPcaCode().equals("4"))
			obj.getData().setPcaName("e500");
		else if(obj.getData().getPcaCode().equals("5"))
			obj.getData().setPcaName("us506");

		// Keeping the fetched code in mCategory lets the update request send the same category
		// back.
		mCategory = obj.getData().getPcaCode();
		tv_type.setText(obj.getData().getPcaName());
		et_dec.setText(obj.getData().getAmsDes());
		et_phone1.setText(obj.getData().getUserPhone());
		et_phone2.setText(obj.getData().getUserPhoneOne());
		et_phone3.setText(obj.getData().getUserPhoneTwo());
		et_phone4.setText(obj.getData().getUserPhoneThree());
		et_phone5.setText(obj.getData().getUserPhoneFour());
		
	}
//	报警器类型选择弹窗
	private void initSelectPopup() {
		// 类型列表尚未获取到时不弹出
		if (typeArray2 == null) {
			return;
		}
		// Clearing first stops names from piling up when the popup is opened more than once.
		typeArray.clear();
		for (int i = 0; i < typeArray2.size(); i++) {
			typeArray.add(typeArray2.get(i).getPcaName());
		}

		typeList = new ListView(this);


		arrayAdapter = new ArrayAdapter<String>(this,
				R.layout.popwindow_layout_text, typeArray);
		typeList.setAdapter(arrayAdapter);

		typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Code "5" hides linearLayout1, and the add checks then skip the serial number
				// because the router step supplies it.
				mCategory = typeArray2.get(position).getPcaCode();
				//当设备类型为us506时，不能手动添加
				if(mCategory.equals("5")){
					linearLayout1.setVisibility(View.GONE);
				}else{
					linearLayout1.setVisibility(View.VISIBLE);
				}
				tv_type.setText(typeArray2.get(position).getPcaName());
				mPop.dismiss();
			}

		});

		// The popup is 20 px narrower than tv_type; focusable true lets an outside touch or Back
		// close it.
		mPop = new PopupWindow(typeList, tv_type.getWidth() - 20,

		WindowManager.LayoutParams.WRAP_CONTENT, true);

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
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// This view exists only in edit mode, where init gives it this listener.
		case R.id.tv_right:
			Intent in = new Intent();
			in.setClass(this, AlarmPlatformSensorActivity.class);
			in.putExtra("ID", alarmID);
			startActivity(in);
			break;
		case R.id.typeTV:
		case R.id.downImage:  //跳转到类型选择的pop界面
			initSelectPopup();
			// mPop is still null if no popup was ever built because the category list had not
			// arrived.
			if (null != mPop && !mPop.isShowing()) {
				mPop.showAsDropDown(tv_type, 10, 10);
			}
			break;
		case R.id.btn:           //添加或编辑
			// The checks run in order: the first empty field shows its hint, and break leaves the
			// switch, so only one message appears per tap.
			if (STARTTAG == 0) {
				// The serial number is required for every category except "5".
				if(et_num.getText().toString().equals("") && !mCategory.equals("5")){
					Toast.makeText(mContext, getString(R.string.num_hint_alarm), Toast.LENGTH_LONG)
							.show();
					break;
				}
				if (et_name.getText().toString().equals("")) {
					Toast.makeText(mContext, getString(R.string.name_hint_alarm), Toast.LENGTH_LONG)
							.show();
					break;
				}
				if (tv_type.getText().toString().equals("")) {
					Toast.makeText(mContext, getString(R.string.type_hint_alarm), Toast.LENGTH_LONG)
							.show();
					break;
				}
				if (et_dec.getText().toString().equals("")) {
					Toast.makeText(mContext, getString(R.string.dec_hint_alarm), Toast.LENGTH_LONG).show();
					break;
				}
				if (et_phone1.getText().toString().equals("") ) {
					Toast.makeText(mContext, getString(R.string.phone_hint_alarm1), Toast.LENGTH_LONG)
							.show();
					break;
				}
				// A non-empty type label alone does not prove that a code was chosen, so mCategory
				// is checked as well.
				if(TextUtils.isEmpty(mCategory)){
					Toast.makeText(mContext, getString(R.string.type_hint_alarm), Toast.LENGTH_LONG)
							.show();
					break;
				}
				if(!mCategory.equals("5")){
					/**
					 * 添加报警器
					 */
					if(dialog == null){
						dialog = new DialogCreat(mContext, "Loading", getString(R.string.getdata));
						dialog.show();
						final DialogCreat shown = dialog;
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if(dialog != null && dialog == shown){
									dialog.dismiss();
									dialog = null;
									Toast.makeText(AlarmPlatformActivity.this, getString(R.string.errorTimeout), Toast.LENGTH_LONG)
											.show();
								}
							}
						}, 10000);
					}
					
					try {
						HttpMessgeUtils.getInstance();
						HttpMessgeUtils.postAddAlarm(ticket, et_num.getText().toString(), et_name.getText()
								.toString(), et_dec.getText().toString(), mCategory, et_phone1.getText()
								.toString(), et_phone2.getText().toString(), et_phone3.getText()
								.toString(), et_phone4.getText().toString(), et_phone5.getText()
								.toString(), callback);
					} catch (IOException e) {
						e.printStackTrace();
					}


				}else if(mCategory.equals("5")){
					Intent intent_add = new Intent();
					intent_add.putExtra("flag", 1);
					intent_add.putExtra("startType", SelectRouterActivity.START_TYPE_003);
					intent_add.setClass(mContext, SelectRouterActivity.class);
					startActivityForResult(intent_add, 1);
				}
			}else if(STARTTAG == 1){
				// Edit mode skips the number and type checks because those fields are locked.
				if(et_name.getText().toString().equals("")){
					Toast.makeText(mContext, getString(R.string.name_hint_alarm), Toast.LENGTH_LONG)
							.show();
					break;
				}
				if(et_dec.getText().toString().equals("")){
					Toast.makeText(mContext, getString(R.string.dec_hint_alarm), Toast.LENGTH_LONG)
							.show();
					break;
				}
				if(et_phone1.getText().toString().equals("")){
					Toast.makeText(mContext, getString(R.string.phone_hint_alarm1), Toast.LENGTH_LONG)
							.show();
					break;
				}

				//编辑报警器

				if(dialog == null){
					dialog = new DialogCreat(mContext, "Loading", getString(R.string.getdata));
					dialog.show();
					final DialogCreat shown = dialog;
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(dialog != null && dialog == shown){
								dialog.dismiss();
								dialog = null;
								Toast.makeText(AlarmPlatformActivity.this, getString(R.string.errorTimeout), Toast.LENGTH_LONG)
										.show();
							}
						}
					}, 10000);
				}
				try {
					HttpMessgeUtils.getInstance();
					// The serial number sent here is the locked value that updataView put in
					// et_num.
					HttpMessgeUtils.postUpdataAlarm(ticket, et_num.getText().toString(), et_name.getText()
							.toString(), et_dec.getText().toString(),  mCategory, et_phone1.getText()
							.toString(), et_phone2.getText().toString(), et_phone3.getText()
							.toString(), et_phone4.getText().toString(), et_phone5.getText()

									.toString(), callback);

				} catch (IOException e) {
					e.printStackTrace();
				}
 			}
			break;
		default:
			break;
		}
	}
	/**
	 * Router id returned by SelectRouterActivity; addDevice sends it as the serial number, and
	 * every retry reuses it.
	 */
	String us506ID;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1 with result 1 is handled; any other result, such as a cancel, is ignored.
		if (requestCode == 1 && resultCode == 1) {
			us506ID = data.getStringExtra("us506ID");
			if (!TextUtils.isEmpty(us506ID)) {
				addDevice();
			} else {
				Toast.makeText(this, R.string.errortishi, Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * handler处理编辑和添加接口的数据返回
	 */
	Handler handler = new Handler()
	{
		// 100 closes the dialog and finishes the screen, 101 carries the fetched model to
		// updataView, and 401 reports an existing unit; other codes are ignored. This handler also
		// runs the 10-second timeouts.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				finish();
				break;
			case 101:         //获得后台返回的json对象
				if(dialog != null){
					dialog.dismiss();
					dialog = null;
				}
				updataView((AlaramPlatFormModel) msg.obj);
				break;
			case 401:
				if(dialog != null){
					dialog.dismiss();
					dialog = null;
				}
				Toast.makeText(mContext, getString(R.string.errorAdd), Toast.LENGTH_LONG)
						.show();
				break;
			}
		};
	};
	
	/**
	 * Shared by add, update and addDevice. The result depends on the exact server message, so an
	 * unknown message does nothing and leaves the dialog up until a timeout or onDestroy.
	 */
	private GenericsCallback<BaseApi> callback = new GenericsCallback<BaseApi>(
			new JsonGenericsSerializator()) {
		@Override
		public void onError(Call call, Exception e, int id) {
			//添加接口请求网络失败
			if (STARTTAG == 0 && "5".equals(mCategory)) {
				handlerTime2.postDelayed(runnableTime2, 3000);
			}
			Toast.makeText(mContext, getString(R.string.errorNet), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onResponse(BaseApi response, int id) {
			Log.e("**************", "添加报警: " + response.getMsg());
			// Success also cancels any pending retry so the unit is not sent again.
			if (response.getMsg().equals("添加报警器成功")) {
				//添加接口请求网络成功
				if(handlerTime2 != null )
					handlerTime2.removeCallbacks(runnableTime2);
				handler.sendEmptyMessage(100);
			}else if(response.getMsg().equals("修改报警器成功")){
				handler.sendEmptyMessage(100);
			} else if(response.getMsg().equals("报警器已存在")){
				handler.sendEmptyMessage(401);
			}
		}

	};
	/**
	 * 请求一次 报警器方案详情数据
	 */
	private GenericsCallback<AlaramPlatFormModel> callbackForGetData = new GenericsCallback<AlaramPlatFormModel>(
			new JsonGenericsSerializator()) {
		@Override
		public void onError(Call call, Exception e, int id) {
			Toast.makeText(mContext, getString(R.string.errorNet), Toast.LENGTH_LONG).show();
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		}
		
		
		@Override
		public void onResponse(AlaramPlatFormModel response, int id) {
			Log.e("**************", "获取报警器信息: " + response.getMsg());
			if(response.getMsg().equals("获取信息成功")){
				Message msg = new Message();
				msg.obj = response;
				msg.what = 101;
				handler.sendMessage(msg);

			}
		}
	};

	/**
	 * 获取报警器类型列表
	 */
	private GenericsCallback<CategoryModel> callbackForGetCateagory = new GenericsCallback<CategoryModel>(
			new JsonGenericsSerializator()) {
		@Override
		public void onError(Call call, Exception e, int id) {
			Toast.makeText(mContext, getString(R.string.errorNet), Toast.LENGTH_LONG).show();
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		}

		@Override
		public void onResponse(CategoryModel response, int id) {
			Log.e("**************", "获取报警器类型信息: " + response.getMsg());
			if (response.getMsg().equals("获取信息成功")) {
				// Any other message leaves typeArray2 null, so the type popup never opens.
				typeArray2  =  response.getData();
			}
		}
	};

	/**
	 * 添加设备
	 */
	private void addDevice() {
		if (dialog == null) {
			dialog = new DialogCreat(mContext, "Loading", getString(R.string.getdata));
			dialog.show();
		}
		try {
			HttpMessgeUtils.getInstance();
			HttpMessgeUtils.postAddAlarm(ticket, us506ID, et_name.getText()
					.toString(), et_dec.getText().toString(), mCategory, et_phone1.getText().toString(), et_phone2.getText().toString(),
					et_phone3.getText().toString(), et_phone4.getText().toString(), et_phone5.getText().toString(), callback);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加失败后延时重新添加
	 */
   Handler handlerTime2 = new Handler();
	/**
	 * Runs addDevice again when handlerTime2 fires it after a failed router-based add.
	 */
	Runnable runnableTime2 = new Runnable() {
		@Override
		public void run() {
			addDevice();
		}
	};

	/**
	 * Removes the pending retry, the timeouts and queued messages so none of them touches the
	 * closed screen, then closes the dialog.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handlerTime2.removeCallbacks(runnableTime2);
		handler.removeCallbacksAndMessages(null);
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}

/*
 * Sends the app's family, room, device, scene, member and verification requests over HTTP and
 * passes decoded replies back to the calling screen through listener interfaces. Each public
 * method builds a parameter map, usually adding the stored "user_ticket" and often the saved
 * family id from SharedPreferencesUtils, then hands it to the HttpMessgeUtils singleton with one
 * of the GenericsCallback fields below. Every callback follows the same pattern: code "2000" calls
 * the listener, "6001" sends the user to AlarmPlatformLoginActivity, and anything else is logged,
 * except the room-list callback, which passes null instead. The listener is kept in a field that
 * each call overwrites, so a reply always goes to the listener set by the most recent call that
 * shares that field.
 */
package com.obtalix.common.callback;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.obtalix.common.been.BaseApi;
import com.obtalix.common.been.Code;
import com.obtalix.common.been.FamilyListResult;
import com.obtalix.common.been.FamilyMemberList;
import com.obtalix.common.been.FamilyModel;
import com.obtalix.common.been.FamilyRoomListResult;
import com.obtalix.common.been.PlanData;
import com.obtalix.common.been.SensorDeviceListBean;
import com.obtalix.common.been.SubDeviceBeanF;
import com.obtalix.common.been.scene.DeviceListModle;
import com.obtalix.common.been.scene.SceneListModle;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.ui.AlarmPlatformLoginActivity;
import com.obtalix.common.utils.MD5Util;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net_Two.R;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 业务类
 */
public class MyHttpTask {

	/**
	 * Request ids that callers can pass as postId; baseCallback hands whatever id it receives back
	 * through BaseInface.postSuccess, so one listener can tell which operation finished.
	 */
	public static final int DELETEFAMILY = 9001;//删除家庭
	public static final int UPDATEFAMILYNAME = 9002;//修改家庭名称
	public static final int ADDFAMILYROOM = 9003;//增加房间
	public static final int DELETEFAMILYROOM = 9004;//删除房间
	public static final int DELETEFAMILYDEVICESENSORFORDEVICE = 9005;//删除设备
	public static final int UPDATEFAMILYDEVICESENSORNAME = 9006;//修改设备名称
	public static final int UPDATEFAMILYDEVICESENSORFAMILYROOMID = 9007;//移动设备至新的房间
	public static final int ADD_FAMILYSCENE = 9008;//添加情景模式
	public static final int QIDONG_FAMILYSCENE = 9009;//启动情景模式
	public static final int UPDATE_FAMILYSCENEACTION= 9010;//修改情景执行动作
	public static final int DELETE_FAMILYSCENE= 9011;//删除情景
	public static final int UPDATE_FAMILYSCENENAME = 9012;//修改情景名称
	public static final int VERIFICATION = 9013;//验证码
	public static final int ALREADYCHECKOUTVERIFICATION = 9014;//校验验证码
	public static final int UPDATEFAMILYROOMNAME = 9015;//修改房间名称
	public static final int USEFAMILYSCENEBYSCENEID = 9016;

	/**
	 * Used for toasts, preference access and as the screen to finish when the login redirect runs;
	 * it stays referenced as long as this object is.
	 */
	private Activity activity;
	/**
	 * Obtained once in the constructor; addFamilyCallback stores the fetched family list here.
	 */
	private MyApplication app;
	/**
	 * Shared by every request that uses baseCallback, so each of those methods overwrites it
	 * before sending.
	 */
	private BaseInface baseInface;// 通用
	private GetFamilyRoom getFamilyRoom;
	private GetFamilyList mGetFamilyList;
	private SelectFamily selectFamily;
	private GetFamilyMemberList gtFamilyMemberList;
	private GetFamilyDeviceSensorList getFamilyDeviceSensorList;
	private SelectFamilyDeviceInface selectFamilyDeviceInface;

	/**
	 * Id sent by updateFamilyName, which has no id parameter; nothing in this class changes it
	 * from 0.
	 */
	private int postId = 0;

	/**
	 * The activity's application context must be a MyApplication, otherwise this cast throws
	 * ClassCastException at construction.
	 */
	public MyHttpTask(Activity activity) {
		this.activity = activity;
		app = (MyApplication) activity.getApplicationContext();
	}

	/**
	 * Shows the other_login message, starts the login screen as a new task and finishes the given
	 * activity, so the current screen is closed rather than left under the login screen; every
	 * callback calls it on code "6001".
	 */
	public static void startActivity(Activity mContext) {
		Toast.makeText(mContext, R.string.other_login, Toast.LENGTH_SHORT)
				.show();
		Intent inCorl = new Intent();
		inCorl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		inCorl.setClass(mContext, AlarmPlatformLoginActivity.class);
		mContext.startActivity(inCorl);
		mContext.finish();
	}

	/**
	 * Handles every write-style request that only needs a success signal; network errors show the
	 * errorNet toast and never reach the listener.
	 */
	private GenericsCallback<BaseApi> baseCallback = new GenericsCallback<BaseApi>(
			new JsonGenericsSerializator()) {
		@Override
		public void onError(Call call, Exception e, int id) {
			Toast.makeText(activity, activity.getString(R.string.errorNet),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(BaseApi response, int id) {
			// Only "2000" calls postSuccess, passing the code string and the request id; a failure
			// code other than "6001" is only logged, so the listener hears nothing and the screen
			// should not wait on it.
			if (response.getCode().equals("2000")) {
				baseInface.postSuccess(response.getCode(), id);
				Log.e("**************", "无内鬼，交易成功" + response.getMsg());
			} else if (response.getCode().equals("6001")) {
				startActivity(activity);
			} else {
				Log.e("**************", "有内鬼，赶紧撤走" + response.getMsg());
			}
		}
	};

	/**
	 * 家庭通用方法
	 */
	public void basePost(BaseInface baseInface,String url,Map map,int postId){
		// Sends a caller-built map to any url with baseCallback; the map is changed in place, so
		// the caller's own map gains the ticket entry.
		this.baseInface = baseInface;
		// Overwrites any "ticket" the caller put in the map; if no ticket is stored the empty
		// string is sent.
		map.put("ticket", (String) SharedPreferencesUtils.getParam(activity, "user_ticket", ""));
		try {
			// An IOException here is only printed, so neither onError nor the listener runs for
			// that request.
			HttpMessgeUtils.getInstance().basePost(url,postId,map,baseCallback);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delivers the room list of a family to the GetFamilyRoom listener.
	 */
	private GenericsCallback<FamilyRoomListResult> getLocationListCallback = new GenericsCallback<FamilyRoomListResult>(
			new JsonGenericsSerializator()) {
		@Override
		public void onError(Call call, Exception e, int id) {
			Toast.makeText(activity, activity.getString(R.string.errorNet),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(FamilyRoomListResult response, int id) {

			Log.e("**************", "获取成功: " + response.getMsg());
			if (response.getCode().equals("2000")) {
				getFamilyRoom.getFamilyRoom(response.getData());
			} else if (response.getCode().equals("6001")) {
				startActivity(activity);
			} else {
				// Unlike the other callbacks, a non-success code other than "6001" still calls the
				// listener, with null, so GetFamilyRoom implementations must accept null.
				getFamilyRoom.getFamilyRoom(null);
			}
		}
	};

	/**
	 * Sends the ticket and the given familyId; the reply arrives asynchronously in
	 * getLocationListCallback.
	 */
	public void getLocationList(GetFamilyRoom getFamilyRoom, String familyId) {
		this.getFamilyRoom = getFamilyRoom;
		try {
			Map<String, String> map = new HashMap<>();
			map.put("ticket", (String) SharedPreferencesUtils.getParam(activity, "user_ticket", ""));
			map.put("familyId", familyId);
			HttpMessgeUtils.getInstance().getFamilyRoomList(map, getLocationListCallback);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Handles the family list reply and keeps the saved current family consistent with it.
	 */
	private GenericsCallback<FamilyListResult> addFamilyCallback = new GenericsCallback<FamilyListResult>(
			new JsonGenericsSerializator()) {
		@Override
		public void onError(Call call, Exception e, int id) {
			Toast.makeText(activity, activity.getString(R.string.errorNet),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(FamilyListResult response, int id) {
			if (response.getCode().equals("2000")) {
				List<FamilyModel> list = response.getData();
				// The list is stored on the application before the listener runs, so other screens
				// can read it through MyApplication.
				app.setmFamilyList(list);
				// With no families left, the saved family id and name are both reset to empty
				// strings, so later calls that read getFamilyID send an empty familyId.
				if (list.size() < 1) {
					SharedPreferencesUtils.saveFamilyID(activity, "");
					SharedPreferencesUtils.saveFamilyName(activity, "");
					mGetFamilyList.getFamilyList(list);
				} else {
					// Only when no family id is saved yet does the first family become current;
					// e.g. a reply of [A, B] with an empty saved id saves A's id and name, while
					// an already saved id is kept even if it is absent from the list.
					if (TextUtils.isEmpty(SharedPreferencesUtils.getFamilyID(activity)) && TextUtils.isEmpty(SharedPreferencesUtils.getFamilyID(activity))) {
						SharedPreferencesUtils.saveFamilyID(activity, list.get(0).getFamilyId());
						SharedPreferencesUtils.saveFamilyName(activity, list.get(0).getFamilyName());
					}
					mGetFamilyList.getFamilyList(list);
					Log.e("**************", "获取家庭列表成功" + response.getMsg());
				}

			} else if (response.getCode().equals("6001")) {
				startActivity(activity);
			} else {
				Log.e("**************", "获取家庭列表失败" + response.getMsg());
			}

		}
	};

	/**
	 * Sends only the ticket; the reply runs addFamilyCallback, which may change the saved family
	 * id as a side effect.
	 */
	public void getFamilyList(GetFamilyList mGetFamilyList) {
		this.mGetFamilyList = mGetFamilyList;
		Map<String, String> map = new HashMap<>();
		map.put("ticket", (String) SharedPreferencesUtils.getParam(activity, "user_ticket", ""));
		try {
			HttpMessgeUtils.getInstance().getFamilyList(map, addFamilyCallback);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the whole FamilyModel reply, including its code and message, to the SelectFamily
	 * listener.
	 */
	private GenericsCallback<FamilyModel> selectFamilyCallback = new GenericsCallback<FamilyModel>(
			new JsonGenericsSerializator()) {
		@Override
		public void onError(Call call, Exception e, int id) {
			Toast.makeText(activity, activity.getString(R.string.errorNet),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(FamilyModel response, int id) {
			if (response.getCode().equals("2000")) {
				selectFamily.selectFamily(response);
				Log.e("**************", "获取家庭详情成功" + response.getMsg());
			} else if (response.getCode().equals("6001")) {
				startActivity(activity);
			} else {
				Log.e("**************", "获取家庭详情失败" + response.getMsg());
			}

		}
	};

	/**
	 * Fetches details of one family by id; the listener field is replaced before the request goes
	 * out.
	 */
	public void selectFamily(SelectFamily Family, String familyId) {
		selectFamily = Family;
		Map<String, String> map = new HashMap<>();
		map.put("ticket", (String) SharedPreferencesUtils.getParam(activity, "user_ticket", ""));
		map.put("familyId", familyId);
		try {
			HttpMessgeUtils.getInstance().selectFamily(map, selectFamilyCallback);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Uses the postId field rather than a parameter, so postSuccess receives that field's value
	 * for this request.
	 */
	public void updateFamilyName(BaseInface baseInface,String familyId,String familyName){
		this.baseInface = baseInface;
		Map<String, String> map = new HashMap<>();
		map.put("ticket", (String) SharedPreferencesUtils.getParam(activity, "user_ticket", ""));
		map.put("familyId", familyId);
		map.put("familyName", familyName);
		try {
			HttpMessgeUtils.getInstance().basePost("updateFamilyName",postId,map,baseCallback);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The caller's postId is forwarded, so a listener can match the reply with, for example,
	 * DELETEFAMILY.
	 */
	public void deleteFamily(BaseInface baseInface,String familyId,int postId){
		this.baseInface = baseInface;
		Map<String, String> map = new HashMap<>();
		map.put("ticket", (String) SharedPreferencesUtils.getParam(activity, "user_ticket", ""));
		map.put("familyId", familyId);
		try {
			HttpMessgeUtils.getInstance().basePost("deleteFamily",postId,map,baseCallback);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Delivers the member list of a family to the GetFamilyMemberList listener.
	 */
	private GenericsCallback<FamilyMemberList> getFamilyMemberListCallback = new GenericsCallback<FamilyMemberList>(
			new JsonGenericsSerializator()) {
		@Override
		public void onError(Call call, Exception e, int id) {
			Toast.makeText(activity, activity.getString(R.string.errorNet),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(FamilyMemberList response, int id) {
			if (response.getCode().equals("2000")) {
				gtFamilyMemberList.getFamilyMemberList(response.getData());
				Log.e("**************", "获取家庭成员成功" + response.getMsg());
			} else if (response.getCode().equals("6001")) {
				startActivity(activity);
			} else {
				Log.e("**************", "获取家庭成员失败" + response.getMsg());
			}

		}
	};

	/**
	 * Sends the ticket and familyId; the reply runs getFamilyMemberListCallback.
	 */
	public void getFamilyMemberList(GetFamilyMemberList Family, String familyId) {
		gtFamilyMemberList = Family;
		Map<String, String> map = new HashMap<>();
		map.put("ticket", (String) SharedPreferencesUtils.getParam(activity, "user_ticket", ""));
		map.put("familyId", familyId);
		try {
			HttpMessgeUtils.getInstance().getFamilyMemberList(map, getFamilyMemberListCallback);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//添加房间
	public void addFamilyRoom(BaseInface baseInface,String familyId,String familyRoomName,int postId){
		// Creates a room under familyId with the given name through the generic "addFamilyRoom"
		// post.
		this.baseInface = baseInface;
		Map<String, String> map = new HashMap<>();
		map.put("ticket", (String) SharedPreferencesUtils.getParam(activity, "user_ticket", ""));
		map.put("familyId", familyId);
		map.put("familyRoomName",familyRoomName);
		try {
			HttpMessgeUtils.getInstance().basePost("addFamilyRoom",postId,map,baseCallback);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//删除房间
	public void deleteFamilyRoom(BaseInface baseInface,String familyId,int postId){
		this.baseInface = baseInface;
		Map<String, String> map = new HashMap<>();
		map.put("ticket", (String) SharedPreferencesUtils.getParam(activity, "user_ticket", ""));
		// The familyId parameter is sent as "familyRoomId", so callers pass the room's id here.
		map.put("familyRoomId", familyId);
		try {
			HttpMessgeUtils.getInstance().basePost("deleteFamilyRoom",postId,map,baseCallback);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//修改房间名字
	public void updateFamilyRoomName(BaseInface baseInface,String familyId,String familyRoomName,int postId){
		this.baseInface = baseInface;
		Map<String, String> map = new HashMap<>();
		map.put("ticket", (String) SharedPreferencesUtils.getParam(activity, "user_ticket", ""));
		// As in deleteFamilyRoom, the familyId argument is sent as the room id, together with the
		// new room name.
		map.put("familyRoomId", familyId);
		map.put("familyRoomName",familyRoomName);
		try {
			HttpMessgeUtils.getInstance().basePost("updateFamilyRoomName",postId,map,baseCallback);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Delivers the sensor list to the GetFamilyDeviceSensorList listener.
	 */
	private GenericsCallback<SensorDeviceListBean> getFamilyDeviceSensorListCallback = new GenericsCallback<SensorDeviceListBean>(
			new JsonGenericsSerializator()) {
		@Override
		public void onError(Call call, Exception e, int id) {
			Toast.makeText(activity, activity.getString(R.string.errorNet),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(SensorDeviceListBean response, int id) {
			if (response.getCode().equals("2000")) {
				getFamilyDeviceSensorList.getSensorList(response.getData());
				Log.e("**************", "获取家庭成员成功" + response.getMsg());
			} else if (response.getCode().equals("6001")) {
				startActivity(activity);
			} else {
				Log.e("**************", "获取家庭成员失败" + response.getMsg());
			}

		}
	};

	/**
	 * The request is keyed by the stored E device, not by the familyId argument, which is not put
	 * in the map.
	 */
	public void getFamilyDeviceSensorList(GetFamilyDeviceSensorList Family, String familyId) {
		getFamilyDeviceSensorList = Family;
		Map<String, String> map = new HashMap<>();
		map.put("ticket", (String) SharedPreferencesUtils.getParam(activity, "user_ticket", ""));
		// Reads the saved E device from preferences and appends "" to turn its id into a string;
		// active is fixed to "1".
		map.put("deviceId", SharedPreferencesUtils.getEDevice(activity).getDeviceId()+"");
		map.put("active", "1");
		try {
			HttpMessgeUtils.getInstance().getFamilyDeviceSensorList(map, getFamilyDeviceSensorListCallback);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}



	/**
	 * Shared by selectFamilyDevice and selectFamilyDeviceSensor; both deliver to the same
	 * selectFamilyDeviceInface field, so a later call of either replaces the listener of an
	 * earlier one.
	 */
	private GenericsCallback<SubDeviceBeanF> selectFamilyDevice = new GenericsCallback<SubDeviceBeanF>(
			new JsonGenericsSerializator()) {
		@Override
		public void onError(Call call, Exception e, int id) {
			Toast.makeText(activity, activity.getString(R.string.errorNet),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(SubDeviceBeanF response, int id) {
			if (response.getCode().equals("2000")) {
				selectFamilyDeviceInface.selectFamilyDevice(response.getData());
				Log.e("**************", "获取E设备信息成功" + response.getMsg());
			} else if (response.getCode().equals("6001")) {
				startActivity(activity);
			} else {
				Log.e("**************", "获取E设备信息失败" + response.getMsg());
			}

		}
	};

	/**
	 * Looks up one device by deviceCode within familyId and returns its data through the shared
	 * selectFamilyDevice callback.
	 */
	public void selectFamilyDevice(SelectFamilyDeviceInface selectFamilyDeviceInface, String deviceCode, String familyId) {
		this.selectFamilyDeviceInface = selectFamilyDeviceInface;
		Map<String, String> map = new HashMap<>();
		map.put("ticket", (String) SharedPreferencesUtils.getParam(activity, "user_ticket", ""));
		map.put("deviceCode", deviceCode);
		map.put("familyId", familyId);
		try {
			HttpMessgeUtils.getInstance().selectFamilyDevice(map,selectFamilyDevice);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Moves a device to another room; familyId comes from the saved current family rather than a
	 * parameter.
	 */
	public void updateFamilyRoomId(BaseInface baseInface,String deviceCode, String familyRoomId) {
		this.baseInface = baseInface;
		Map<String, String> map = new HashMap<>();
		map.put("ticket", (String) SharedPreferencesUtils.getParam(activity, "user_ticket", ""));
		map.put("deviceCode", deviceCode);
		map.put("familyRoomId", familyRoomId);
		map.put("familyId", SharedPreferencesUtils.getFamilyID(activity));
		try {
			HttpMessgeUtils.getInstance().updateFamilyRoomId(map,baseCallback);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes a device from the saved current family; "code" is always sent as the fixed value
	 * "0".
	 */
	public void deleteFamilyDevice(BaseInface baseInface,String deviceCode) {
		this.baseInface = baseInface;
		Map<String, String> map = new HashMap<>();
		map.put("ticket", (String) SharedPreferencesUtils.getParam(activity, "user_ticket", ""));
		map.put("deviceCode", deviceCode);
		map.put("code","0");
		map.put("familyId", SharedPreferencesUtils.getFamilyID(activity));
		try {
			HttpMessgeUtils.getInstance().deleteFamilyDevice(map,baseCallback);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renames a device in the saved current family through baseCallback.
	 */
	public void updateFamilyDeviceName(BaseInface baseInface,String deviceCode, String deviceName) {
		this.baseInface = baseInface;
		Map<String, String> map = new HashMap<>();
		map.put("ticket", (String) SharedPreferencesUtils.getParam(activity, "user_ticket", ""));
		map.put("deviceCode", deviceCode);
		map.put("deviceName", deviceName);
		map.put("familyId", SharedPreferencesUtils.getFamilyID(activity));
		try {
			HttpMessgeUtils.getInstance().updateFamilyDeviceName(map,baseCallback);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queries one sensor of a device; the reply takes the same path, and uses the same listener
	 * field, as selectFamilyDevice.
	 */
	public void selectFamilyDeviceSensor(SelectFamilyDeviceInface selectFamilyDeviceInface,String deviceSensorCode,String familyId,String deviceCode) {
		this.selectFamilyDeviceInface = selectFamilyDeviceInface;
		Map<String, String> map = new HashMap<>();
		map.put("ticket", (String) SharedPreferencesUtils.getParam(activity, "user_ticket", ""));
		map.put("deviceSensorCode", deviceSensorCode);
		map.put("deviceCode", deviceCode);
		map.put("familyId", familyId);
		try {
			HttpMessgeUtils.getInstance().selectFamilyDeviceSensor(map,selectFamilyDevice);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Delivers the scene list of the current family to the GetFamilySceneListInface listener.
	 */
	private GenericsCallback<SceneListModle> getFamilySceneList = new GenericsCallback<SceneListModle>(
			new JsonGenericsSerializator()) {
		@Override
		public void onError(Call call, Exception e, int id) {
			Toast.makeText(activity, activity.getString(R.string.errorNet),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(SceneListModle response, int id) {
			if (response.getCode().equals("2000")) {
				getFamilySceneListInface.getFamilySceneList(response.getData());
				Log.e("**************","获取家庭下情景列表成功" + response.getMsg());
			} else if (response.getCode().equals("6001")) {
				startActivity(activity);
			} else {
				Log.e("**************","获取家庭下情景列表失败" + response.getMsg());
			}

		}
	};
	private GetFamilySceneListInface getFamilySceneListInface;
	/**
	 * The familyId comes from preferences, so the scenes belong to whichever family getFamilyList
	 * or the caller last saved.
	 */
	public void getFamilySceneList(GetFamilySceneListInface selectFamilyDeviceInface) {
		this.getFamilySceneListInface = selectFamilyDeviceInface;
		Map<String, String> map = new HashMap<>();
		map.put("ticket", (String) SharedPreferencesUtils.getParam(activity, "user_ticket", ""));
		map.put("familyId", SharedPreferencesUtils.getFamilyID(activity));
		try {
			HttpMessgeUtils.getInstance().getFamilySceneList(map,getFamilySceneList);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns the PlanData of a newly added scene to the AddFamilySceneInface listener.
	 */
	private GenericsCallback<PlanData> addFamilyScene = new GenericsCallback<PlanData>(
			new JsonGenericsSerializator()) {
		@Override
		public void onError(Call call, Exception e, int id) {
			Toast.makeText(activity, activity.getString(R.string.errorNet),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(PlanData response, int id) {
			if (response.getCode().equals("2000")) {
				addFamilySceneInface.addFamilyScene(response);
				Log.e("**************","添加家庭情景模式成功" + response.getMsg());
			} else if (response.getCode().equals("6001")) {
				startActivity(activity);
			} else {
				Log.e("**************","添加家庭情景模式失败" + response.getMsg());
			}

		}
	};
	/**
	 * Returns scene details through AddFamilySceneInface.addFamilyScene, but via its own listener
	 * field so it does not collide with addFamilyScene.
	 */
	private GenericsCallback<PlanData> selectFamilyScene= new GenericsCallback<PlanData>(
			new JsonGenericsSerializator()) {
		@Override
		public void onError(Call call, Exception e, int id) {
			Toast.makeText(activity, activity.getString(R.string.errorNet),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(PlanData response, int id) {
			if (response.getCode().equals("2000")) {
				selectFamilySceneInface.addFamilyScene(response);
				Log.e("**************","查询情景详细信息成功" + response.getMsg());
			} else if (response.getCode().equals("6001")) {
				startActivity(activity);
			} else {
				Log.e("**************","查询情景详细信息失败" + response.getMsg());
			}

		}
	};
	private AddFamilySceneInface addFamilySceneInface;
	/**
	 * Adds the ticket and saved familyId into the caller's map in place, overwriting those keys if
	 * the caller set them, then posts the remaining scene fields unchanged.
	 */
	public void addFamilyScene(AddFamilySceneInface addFamilySceneInface, Map<String, String> map) {
		this.addFamilySceneInface = addFamilySceneInface;
		map.put("ticket", (String) SharedPreferencesUtils.getParam(activity, "user_ticket", ""));
		map.put("familyId", SharedPreferencesUtils.getFamilyID(activity));
		try {
			HttpMessgeUtils.getInstance().addFamilyScene(map,addFamilyScene);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Deletes the scene with sceneCode from the saved current family through baseCallback.
	 */
	public void deleteFamilyScene(BaseInface baseInface,String sceneCode) {
		this.baseInface = baseInface;
		Map<String, String> map = new HashMap<>();
		map.put("ticket", (String) SharedPreferencesUtils.getParam(activity, "user_ticket", ""));
		map.put("sceneCode", sceneCode);
		map.put("familyId", SharedPreferencesUtils.getFamilyID(activity));
		try {
			HttpMessgeUtils.getInstance().deleteFamilyScene(map,baseCallback);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	private AddFamilySceneInface selectFamilySceneInface;
	/**
	 * Sends the ticket and sceneCode only; the reply goes to selectFamilySceneInface, not to
	 * addFamilySceneInface.
	 */
	public void selectFamilyScene(AddFamilySceneInface selectFamilySceneInface, String sceneCode) {
		this.selectFamilySceneInface = selectFamilySceneInface;
		Map<String, String> map = new HashMap<>();
		map.put("ticket", (String) SharedPreferencesUtils.getParam(activity, "user_ticket", ""));
		map.put("sceneCode", sceneCode);
		try {
			HttpMessgeUtils.getInstance().selectFamilyScene(map,selectFamilyScene);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renames a scene in the saved current family; the new name is sent as "sceneName".
	 */
	public void updateFamilySceneName(BaseInface baseInface,String sceneCode, String name) {
		this.baseInface = baseInface;
		Map<String, String> map = new HashMap<>();
		map.put("ticket", (String) SharedPreferencesUtils.getParam(activity, "user_ticket", ""));
		map.put("sceneCode", sceneCode);
		map.put("sceneName",name);
		map.put("familyId",SharedPreferencesUtils.getFamilyID(activity));
		try {
			HttpMessgeUtils.getInstance().updateFamilySceneName(map,baseCallback );
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Replaces a scene's actions with the payload string, sent as given together with the saved
	 * familyId.
	 */
	public void updateFamilySceneAction(BaseInface baseInface,String sceneCode, String payload) {
		this.baseInface = baseInface;
		Map<String, String> map = new HashMap<>();
		map.put("ticket", (String) SharedPreferencesUtils.getParam(activity, "user_ticket", ""));
		map.put("sceneCode", sceneCode);
		map.put("payload",payload);
		map.put("familyId",SharedPreferencesUtils.getFamilyID(activity));
		try {
			HttpMessgeUtils.getInstance().updateFamilySceneAction(map,baseCallback );
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Adds a member to the given family; the access level is always sent as "0".
	 */
	public void addFamilyMember(BaseInface baseInface,String familyId, String userPhone,String familyMemberName) {
		this.baseInface = baseInface;
		Map<String, String> map = new HashMap<>();
		map.put("ticket", (String) SharedPreferencesUtils.getParam(activity, "user_ticket", ""));
		// The phone number gets the "86-" prefix, so "123" is sent as "86-123"; callers must pass
		// the number without it.
		map.put("userPhone","86-"+userPhone);
		map.put("familyMemberName",familyMemberName);
		map.put("familyMemberAccessLevel","0");
		map.put("familyId",familyId);
		try {
			HttpMessgeUtils.getInstance().addFamilyMember(map,baseCallback );
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Sends isActive as given for the scene in the saved current family through baseCallback.
	 */
	public void updateFamilySceneIsActive(BaseInface baseInface,String sceneCode, String isActive) {
		this.baseInface = baseInface;
		Map<String, String> map = new HashMap<>();
		map.put("ticket", (String) SharedPreferencesUtils.getParam(activity, "user_ticket", ""));
		map.put("sceneCode", sceneCode);
		map.put("isActive",isActive);
		map.put("familyId",SharedPreferencesUtils.getFamilyID(activity));
		try {
			HttpMessgeUtils.getInstance().updateFamilySceneIsActive(map,baseCallback );
		} catch (IOException e) {
			e.printStackTrace();
		}
	}



	/**
	 * Delivers the device list of the current family to the GetFamilyDeviceListInface listener.
	 */
	private GenericsCallback<DeviceListModle> getFamilyDeviceList = new GenericsCallback<DeviceListModle>(
			new JsonGenericsSerializator()) {
		@Override
		public void onError(Call call, Exception e, int id) {
			Toast.makeText(activity, activity.getString(R.string.errorNet),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(DeviceListModle response, int id) {
			if (response.getCode().equals("2000")) {
				getFamilyDeviceListInface.getFamilyDeviceList(response.getData());
				Log.e("**************","查询情景详细信息成功" + response.getMsg());
			} else if (response.getCode().equals("6001")) {
				startActivity(activity);
			} else {
				Log.e("**************","查询情景详细信息失败" + response.getMsg());
			}

		}
	};
	private GetFamilyDeviceListInface getFamilyDeviceListInface;
	/**
	 * Like getFamilySceneList, the family is taken from preferences rather than passed in.
	 */
	public void getFamilyDeviceList(GetFamilyDeviceListInface selectFamilyDeviceInface) {
		this.getFamilyDeviceListInface = selectFamilyDeviceInface;
		Map<String, String> map = new HashMap<>();
		map.put("ticket", (String) SharedPreferencesUtils.getParam(activity, "user_ticket", ""));
		map.put("familyId", SharedPreferencesUtils.getFamilyID(activity));
		try {
			HttpMessgeUtils.getInstance().getFamilyDeviceList(map,getFamilyDeviceList);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared by verification, alreadyCheckoutVerification and forgetPassword, all of which deliver
	 * through one verificationInface field.
	 */
	private GenericsCallback<Code> verificationList= new GenericsCallback<Code>(
			new JsonGenericsSerializator()) {
		@Override
		public void onError(Call call, Exception e, int id) {
			Toast.makeText(activity, activity.getString(R.string.errorNet),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(Code response, int id) {
			if (response.getCode().equals("2000")) {
				// Unlike baseCallback, this passes the reply data together with the request id, so
				// VERIFICATION and ALREADYCHECKOUTVERIFICATION replies can be told apart if ids
				// are set.
				verificationInface.verification(response.getData(),id);
				Log.e("**************","获取验证码成功" + response.getMsg());
			} else if (response.getCode().equals("6001")) {
				startActivity(activity);
			} else {
				Log.e("**************","获取验证码失败" + response.getMsg());
			}

		}
	};
	private VerificationInface verificationInface;


	/**
	 * Requests a verification code for an account; no ticket is sent, so it works before login.
	 */
	public void verification(VerificationInface verificationInface,String phone){
		this.verificationInface = verificationInface;
		Map<String, String> map = new HashMap<>();
		map.put("account",phone);
		// The code field is derived from the phone and a fixed string by MD5Util.MD5Format, so the
		// same phone always produces the same value.
		map.put("code", MD5Util.MD5Format(phone,"VERIFICATION_SALT_PLACEHOLDER"));
		try {
			HttpMessgeUtils.getInstance().verification(map,verificationList);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the caller's map exactly as given, with no ticket added, and returns the reply through
	 * verificationList.
	 */
	public void alreadyCheckoutVerification(VerificationInface verificationInface,Map<String, String> map){
		this.verificationInface = verificationInface;
		try {
			HttpMessgeUtils.getInstance().alreadyCheckoutVerification(map,verificationList);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the caller's map unchanged, with no ticket, and shares verificationList and its
	 * listener with the other verification calls.
	 */
	public void forgetPassword(VerificationInface verificationInface,Map<String, String> map){
		this.verificationInface = verificationInface;
		try {
			HttpMessgeUtils.getInstance().forgetPassword(map,verificationList);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Wraps the app's HTTP calls to one backend server behind a lazily created singleton. Each public
 * static method passes its arguments to a private instance method, which appends an endpoint path
 * to the base URL, adds form or query parameters and two JSON headers, and hands the request and
 * the caller's GenericsCallback to OkHttpUtils. No method returns data: the reply or the failure
 * reaches only the callback, whose type parameter names the model the reply is read into. Many
 * calls read the login ticket stored in SharedPreferences under "user_ticket", so they depend on a
 * login having stored it first; if it is missing, an empty ticket is sent. objectToMap turns a
 * model object into the String map that the map-taking methods accept.
 */
package com.obtalix.common.http;

import android.content.Context;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.obtalix.alarm.been.AlaramPlatFormModel;
import com.obtalix.alarm.been.AlarmListModel;
import com.obtalix.alarm.been.CategoryModel;
import com.obtalix.alarm.been.SensorData;
import com.obtalix.common.SwitchType;
import com.obtalix.common.been.AccessToken;
import com.obtalix.common.been.AppVersion;
import com.obtalix.common.been.BaseApi;
import com.obtalix.common.been.Code;
import com.obtalix.common.been.Country;
import com.obtalix.common.been.DeviceListBeen;
import com.obtalix.common.been.DeviceModle;
import com.obtalix.common.been.FamilyDeviceListResult;
import com.obtalix.common.been.FamilyListResult;
import com.obtalix.common.been.FamilyMemberList;
import com.obtalix.common.been.FamilyModel;
import com.obtalix.common.been.FamilyRoomListResult;
import com.obtalix.common.been.LoginModel;
import com.obtalix.common.been.MyDeviceListBeen;
import com.obtalix.common.been.PlanData;
import com.obtalix.common.been.PlanListBeen;
import com.obtalix.common.been.Recharge;
import com.obtalix.common.been.SMSModel;
import com.obtalix.common.been.SensorDeviceListBean;
import com.obtalix.common.been.SubDeviceBeanF;
import com.obtalix.common.been.UserModel;
import com.obtalix.common.been.UserSMSModel;
import com.obtalix.common.been.scene.DeviceListModle;
import com.obtalix.common.been.scene.SceneListModle;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_switch.been.LocatModel;
import com.obtalix.ipuray_switch.been.SwitchBeen;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Two calling styles meet here. The fixed-argument methods name every form field themselves and
 * often read the ticket from preferences. The map-taking methods send the caller's map as the
 * whole request, so the caller must put the ticket and every other field into it; only the
 * endpoint path, the HTTP verb and an int request id are chosen here.
 */
public class HttpMessgeUtils {
    /**
     * The fast path of getInstance reads this field without a lock; volatile makes the instance
     * written inside the locked block visible to those unlocked reads as a fully constructed
     * object.
     */
    private static volatile HttpMessgeUtils mInstance;
    private static final String TAG = "OkHttpClientManager";
    /**
     * 获得一个单例
     */
    public static HttpMessgeUtils getInstance() {
        // First check: once the instance exists, callers skip the lock and pay for only one
        // volatile read.
        if (mInstance == null) {
            // Locking on the class object makes instance creation exclusive among threads that all
            // found the field null.
            synchronized (HttpMessgeUtils.class) {
                // Second check inside the lock: two threads can both pass the first check, and
                // without this test the second one would replace the instance the first one built.
                if (mInstance == null) {
                    mInstance = new HttpMessgeUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Base address placed in front of every endpoint path. It is an instance field, so the system
     * property is read once, when the singleton is constructed; changing the property later does
     * not affect it. The paths below all begin with '/', so a trailing slash in this value would
     * give a double slash in each request URL.
     */
    private String url = System.getProperty("ipuray.api.url", "http://iot.example/ipurayams");

    /**
     * The account and password are sent as form fields; _postLogin fills the mcode field with the
     * device id reported by the cloud push service.
     */
    public static void postLogin(String username, String password, String mcode, GenericsCallback<LoginModel> callback) throws IOException {
        getInstance()._postLogin(username, password, mcode, callback);
    }
    /**
     * Passes ten strings straight through; _postAddAlarm sends each one as a form field whose name
     * matches the parameter name.
     */
    public static void postAddAlarm(String ticket, String noSerie, String amsName,String amsDes,  String pcaCode, String userPhone, String userPhoneOne, String userPhoneTwo, String userPhoneThree, String userPhoneFour, GenericsCallback<BaseApi> callback) throws IOException{
        getInstance()._postAddAlarm(ticket, noSerie, amsName, amsDes, pcaCode, userPhone, userPhoneOne, userPhoneTwo, userPhoneThree, userPhoneFour, callback);
    }
    /**
     * Unlike the fixed-argument calls, the caller's map becomes the whole form, and the id is
     * attached to the request so it comes back with the callback's response and error calls.
     */
    public static void postDetAlarmPatform(Map<String,String> mMap, int id, GenericsCallback<BaseApi> callback) throws IOException{
        getInstance()._postDetAlarmPatform(mMap, id, callback);
    }

    /**
     * Same ten fields as postAddAlarm, sent to the update endpoint instead of the add endpoint.
     */
    public static void postUpdataAlarm(String ticket, String noSerie, String amsName, String amsDes, String pcaCode, String userPhone, String userPhoneOne, String userPhoneTwo, String userPhoneThree, String userPhoneFour, GenericsCallback<BaseApi> callback) throws IOException{
        getInstance()._postUpdataAlarm(ticket, noSerie, amsName, amsDes, pcaCode, userPhone, userPhoneOne, userPhoneTwo, userPhoneThree, userPhoneFour, callback);
    }
    /**
     * Takes no ticket argument; _postGetUser reads the stored ticket from the given Context's
     * SharedPreferences.
     */
    public static void postGetUser(Context mContxt, GenericsCallback<UserModel> callback) throws IOException{
        getInstance()._postGetUser(mContxt, callback);
    }
    /**
     * The callback comes before userName and eMail here, unlike most wrappers where it is last;
     * the ticket is read from preferences, not passed in.
     */
    public static void postUpdataUser(Context mContxt, GenericsCallback<BaseApi> callback,String userName,String eMail) throws IOException{
        getInstance()._postUpdataUser(mContxt, callback ,userName, eMail);
    }
    /**
     * The ticket is passed in explicitly rather than read from preferences.
     */
    public static void postUpdataPassword(String ticket, String newpwd, String oldpwd, GenericsCallback<BaseApi> callback) throws IOException{
        getInstance()._postUpdataPassword(ticket, newpwd, oldpwd, callback);
    }
    /**
     * phone and t are sent as two separate form fields; postGetPhoneCode sends the same two values
     * joined into one field.
     */
    public static void postGetPasswordCode(String phone, String t, GenericsCallback<Code> callback) throws IOException{
        getInstance()._postGetPasswordCode(phone, t, callback);
    }
    /**
     * 找回密码
     */
    public static void setPassword(Map<String,String> mMap, GenericsCallback<BaseApi> callback) throws IOException{
        // The path is appended to the base URL by _basePost and request id 0 is used; the map must
        // carry every field the endpoint expects.
        getInstance()._basePost("/user/setPassword.do?",0, mMap, callback);
    }
    /**
     * 验证手机验证码
     */
    public static void postTestMsgCode(Map<String,String> mMap, GenericsCallback<Code> callback) throws IOException{
        // Request id 0 travels with the call; the reply is read as Code rather than BaseApi.
        getInstance()._postTestMsgCode("/user/checkoutVerification.do?",0, mMap, callback);
    }
    public static void verification(Map<String,String> mMap, GenericsCallback<Code> callback) throws IOException{
        // Uses id 9013, while alreadyCheckoutVerification and forgetPassword both use 9014. A
        // shared callback can tell this call apart from those two by id, but not those two from
        // each other.
        getInstance()._verification("/user/verification.do?",9013, mMap, callback);
    }
    /**
     * 已经验证过手机验证码
     */
    public static void alreadyCheckoutVerification(Map<String,String> mMap, GenericsCallback<Code> callback) throws IOException{
        // Same private method and callback type as verification; only the path and the id 9014
        // differ.
        getInstance()._verification("/user/alreadyCheckoutVerification.do?",9014, mMap, callback);
    }
    public static void forgetPassword(Map<String,String> mMap, GenericsCallback<Code> callback) throws IOException{
        // Shares id 9014 with alreadyCheckoutVerification; the two are told apart only by which
        // callback object is passed.
        getInstance()._verification("/user/forgetPassword.do?",9014, mMap, callback);
    }
    /**
     * _postGetPhoneCode joins t and phone into a single account field.
     */
    public static void postGetPhoneCode(String phone, String t, GenericsCallback<Code> callback) throws IOException{
        getInstance()._postGetPhoneCode(phone, t, callback);
    }
    /**
     * No ticket is involved; phone, code and new password are sent as three form fields.
     */
    public static void postResetPassword(String phone, String verificationcode, String fpwd, GenericsCallback<BaseApi> callback) throws IOException{
        getInstance()._postResetPassword(phone, verificationcode, fpwd, callback);
    }
    /**
     * The request carries no parameters, only the two headers.
     */
    public static void postGetCountry(GenericsCallback<Country> callback) throws IOException{
        getInstance()._postGetCountry(callback);
    }
    /**
     * Five fields are sent unchanged; no ticket is read because the user is not yet registered.
     */
    public static void postRegister(String userPcaCode, String userphone, String userpwd, String verificationcode, String userName, GenericsCallback<BaseApi> callback) throws IOException{
        getInstance()._postRegister(userPcaCode, userphone, userpwd, verificationcode, userName, callback);
    }
    /**
     * The ticket is passed in by the caller; preferences are not read or cleared here.
     */
    public static void postLogout( String ticket, GenericsCallback<BaseApi> callback) throws IOException{
        getInstance()._postLogout(ticket, callback);
    }
    /**
     * The ticket is passed in; the sensor is identified by sensorCode.
     */
    public static void postUpdataSensor(String ticket, String sensorCode, String sensorName, String sensorDec, GenericsCallback<BaseApi> callback) throws IOException{
        getInstance()._postUpdataSensor(ticket, sensorCode, sensorName, sensorDec, callback);
    }
    /**
     * _postGetSMS sends the ticket stored in preferences together with pageNum converted to text.
     */
    public static void postGetSMS( Context mContext,String ticket, int pageNum, GenericsCallback<SMSModel> callback) throws IOException{
        getInstance()._postGetSMS(mContext, ticket, pageNum, callback);
    }
    /**
     * The only form field is the ticket read from preferences.
     */
    public static void postAlarmList(Context mContext, GenericsCallback<AlarmListModel> callback) throws IOException{
        getInstance()._postAlarmList(mContext, callback);
    }
    /**
     * Sends only noSerie, with no ticket.
     */
    public static void postGetAlarm(String noSerie, GenericsCallback<AlaramPlatFormModel> callback) throws IOException{
        getInstance()._postGetAlarm(noSerie, callback);
    }

    /**
     * Sends the stored ticket plus noSerie.
     */
    public static void postGetSensor(Context mContext, String noSerie, GenericsCallback<SensorData> callback) throws IOException{
        getInstance()._postGetSensor(mContext, noSerie, callback);
    }

    /**
     * _postgetCategory builds the form from the map alone.
     */
    public static void postGetCategory(Context mContext,Map<String,String> mMap, GenericsCallback<CategoryModel> callback) throws IOException {
        getInstance()._postgetCategory(mContext, mMap, callback);
    }

    /**
     * The ticket and state are sent as given.
     */
    public static void postUpdataMessageState(String ticket, String state, GenericsCallback<BaseApi> callback) throws IOException{
        getInstance()._postUpdataMessageState(ticket, state, callback);
    }
    /**
     * type is sent as the driverType field to the getAllDriver endpoint, next to the stored
     * ticket.
     */
    public static void getDriverList(Context mContxt, String type, GenericsCallback<SwitchBeen> callback) throws IOException{
        getInstance()._getDriverList(mContxt, type, callback);
    }
    /**
     * The driverType form field sent by _addDriver is computed from driver_code through
     * SwitchType.getDeviceModel.
     */
    public static void addDriver(Context mContxt, String driver_code, String driver_name, String driver_password, String driver_type, GenericsCallback<BaseApi> callback) throws IOException{
        getInstance()._addDriver(mContxt, driver_code, driver_name, driver_password, driver_type, callback);
    }
    /**
     * flag picks the endpoint inside _deleteDriver: 1 for the user's own device, 2 for a device
     * shared with the user.
     */
    public static void deleteDriver(Context mContxt, String driver_code,int flag, GenericsCallback<BaseApi> callback) throws IOException{
        getInstance()._deleteDriver(mContxt, driver_code, flag, callback);
    }

    /**
     * The appType field is fixed inside _postGetAppVersion, so the caller supplies only the
     * callback.
     */
    public static void postGetAppVersion( GenericsCallback<AppVersion> callback) throws IOException{
        getInstance()._postGetAppVersion(callback);
    }
    /**
     * hasMsg is sent under the field name driverShareSendMessage, next to the device code, the
     * invited phone and the stored ticket.
     */
    public static void addDriverShare( Context mContxt,String acceptDriverUserPhone, String hasMsg, String driverCode, GenericsCallback<BaseApi> callback) throws IOException{
        getInstance()._addDriverShare(mContxt, acceptDriverUserPhone, hasMsg, driverCode, callback);
    }
    /**
     * Sends the stored ticket and driverCode; the reply is read as SwitchBeen.
     */
    public static void getDriverMsg( Context mContxt,String driverCode, GenericsCallback<SwitchBeen> callback) throws IOException{
        getInstance()._getDriverMsg(mContxt, driverCode, callback);
    }
    /**
     * Same two fields as getDriverMsg, sent to the getShareDriverIsactive endpoint.
     */
    public static void getShareDriverIsactive(Context mContxt, String driverCode, GenericsCallback<SwitchBeen> callback) throws IOException{
        getInstance()._getShareDriverIsactive(mContxt, driverCode, callback);
    }
    /**
     * Removes the share identified by driverCode and acceptDriverUserPhone; the ticket comes from
     * preferences.
     */
    public static void deleteShareDriver( Context mContxt,String driverCode, String acceptDriverUserPhone, GenericsCallback<BaseApi> callback) throws IOException{
        getInstance()._deleteShareDriver(mContxt, driverCode, acceptDriverUserPhone, callback);
    }
    /**
     * Same four fields as addDriverShare, sent to the update endpoint.
     */
    public static void updateDriverShareSendMessage( Context mContxt,String acceptDriverUserPhone, String hasMsg, String driverCode, GenericsCallback<BaseApi> callback) throws IOException{
        getInstance()._updateDriverShareSendMessage(mContxt,acceptDriverUserPhone, hasMsg, driverCode, callback);
    }
    /**
     * _getInactiveList puts only the stored ticket into the request.
     */
    public static void getInactiveList( Context mContxt,String acceptDriverUserPhone, String hasMsg, String driverCode, GenericsCallback<SwitchBeen> callback) throws IOException{
        getInstance()._getInactiveList(mContxt,acceptDriverUserPhone, hasMsg, driverCode, callback);
    }
    /**
     * strIsActive is sent as the isactive field.
     */
    public static void updateIsactive( Context mContxt,String driverCode, String strIsActive, GenericsCallback<BaseApi> callback) throws IOException{
        getInstance()._updateIsactive(mContxt, driverCode,strIsActive, callback);
    }
    /**
     * Reaches the same getuinfo endpoint with the same single ticket field as postGetUser.
     */
    public static void getuinfo( Context mContxt , GenericsCallback<UserModel> callback) throws IOException{
        getInstance()._getuinfo(mContxt, callback);
    }
    /**
     * Sends only the stored ticket; the reply is read as UserSMSModel.
     */
    public static void getMsgQuantity( Context mContxt , GenericsCallback<UserSMSModel> callback) throws IOException{
        getInstance()._getMsgQuantity(mContxt, callback);
    }
    /**
     * Sends only the stored ticket to the SMSPrice endpoint; the reply is read as Recharge.
     */
    public static void getAppRecharge( Context mContxt , GenericsCallback<Recharge> callback) throws IOException{
        getInstance()._getAppRecharge(mContxt, callback);
    }
    /**
     * Sends the stored ticket, the device code and the new name.
     */
    public static void changeDriverName( Context mContxt , String driverCode, String newDriverName, GenericsCallback<BaseApi> callback) throws IOException{
        getInstance()._changeDriverName(mContxt,driverCode, newDriverName, callback);
    }
    /**
     * The map is the whole form; no ticket is read from preferences.
     */
    public static void getAccountAccessToken(Map<String,String> mMap, GenericsCallback<AccessToken > callback) throws IOException{
        getInstance()._getAccountAccessToken(mMap, callback);
    }


    /**
     * _getUpdateVersion swaps user1 and user2 in appDescription before sending it, so
     * appDescription must not be null.
     */
    public static void getUpdateVersion(String type, String appDescription, GenericsCallback<DeviceModle > callback) throws IOException{
        getInstance()._getUpdateVersion(type, appDescription, callback);
    }
    /**
     * type and appDescription arrive in _rechargeSMS as quantity and paymentAmount; the stored
     * ticket and userCode are added there.
     */
    public static void rechargeSMS(Context mContxt, String type, String appDescription, GenericsCallback<UserSMSModel > callback) throws IOException{
        getInstance()._rechargeSMS(mContxt, type, appDescription, callback);
    }

    /**
     * 远程添加儿子子设备
     */
    public static void addChildDevice(Map<String,String> mMap, GenericsCallback<BaseApi> callback) throws IOException{
        // Plain BaseApi POST with id 0; the map must identify the parent device and the new child.
        getInstance()._basePost("/driver/api/addDriverSensor.do?",0, mMap, callback);
    }

    /**
     * Same shape as addChildDevice, sent to the family variant of the endpoint.
     */
    public static void addFamilyDeviceSensor(Map<String,String> mMap, GenericsCallback<BaseApi> callback) throws IOException{
        getInstance()._basePost("/driver/api/addFamilyDeviceSensor.do?",0, mMap, callback);
    }

    /**
     * The only call here that uses the /device/api/ prefix with _basePost.
     */
    public static void addEZCamera(Map<String,String> mMap, GenericsCallback<BaseApi> callback) throws IOException{
        getInstance()._basePost("/device/api/addEZCamera.do?",0, mMap, callback);
    }

    /**
     * BaseApi POST with id 0; the map identifies the sensor to remove.
     */
    public static void deleteDriverSensor(Map<String,String> mMap, GenericsCallback<BaseApi> callback) throws IOException{
        getInstance()._basePost("/driver/api/deleteDriverSensor.do?",0, mMap, callback);
    }
    /**
     * 获取设备及其子设备列表
     */
    public static void getDriverAndDriverSensor(Map<String,String> mMap, GenericsCallback<MyDeviceListBeen> callback) throws IOException{
        // Uses a private method of its own only because the reply is read as MyDeviceListBeen
        // instead of BaseApi.
        getInstance()._getDriverAndDriverSensor("/driver/api/getDriverAndDriverSensor.do?",0, mMap, callback);
    }


    /**
     * 根据主设备id获取子设备
     */
    public static void getEveryDriver(Map<String,String> mMap, GenericsCallback<DeviceListBeen> callback) throws IOException{
        // The map becomes the whole form of a POST; the reply is read as DeviceListBeen.
        getInstance()._getEveryDriver(mMap, callback);
    }
    /**
     * 获取scene中设备列表
     */
    public static void getSceneList(Map<String,String> mMap, GenericsCallback<PlanListBeen> callback) throws IOException{
        // The map becomes the whole form; the reply is read as PlanListBeen.
        getInstance()._getSceneList(mMap, callback);
    }
    /**
     * 新增计划
     */
    public static void addPlan(Map<String,String> mMap, GenericsCallback<PlanData> callback) throws IOException{
        // Reuses _getScenePlan with the addPlan path and id 0, so the reply of a new plan is read
        // as PlanData, the same model getScenePlan reads with id 1.
        getInstance()._getScenePlan("/driver/api/addPlan.do?",0, mMap, callback);
    }
    /**
     *  更新计划
     */
    public static void updateScenePlan(Map<String,String> mMap, GenericsCallback<BaseApi> callback) throws IOException{
        // Id 2; among the plan calls, updatePlanName uses 3, deletePlan and getScenePlan use 1,
        // and addPlan and usePlan use 0, which reach the callback with the reply.
        getInstance()._basePost("/driver/api/updateScenePlan.do?",2, mMap, callback);
    }
    /**
     *  更新计划名称
     */
    public static void updatePlanName(Map<String,String> mMap, GenericsCallback<BaseApi> callback) throws IOException{
        // Id 3; the map carries the plan and its new name.
        getInstance()._basePost("/driver/api/updatePlanName.do?",3, mMap, callback);
    }
    /**
     *  删除计划
     */
    public static void deletePlan(Map<String,String> mMap, GenericsCallback<BaseApi> callback) throws IOException{
        // Id 1, the same id as getScenePlan, so a shared callback cannot tell those two apart by
        // id.
        getInstance()._basePost("/driver/api/deletePlan.do?",1, mMap, callback);
    }
    /**
     *  获取计划列表
     */
    public static void getScenePlanList(Map<String,String> mMap, GenericsCallback<PlanListBeen> callback) throws IOException{
        // No id is set; the map becomes the whole form.
        getInstance()._getScenePlanList(mMap, callback);
    }
    /**
     *  获取计划
     */
    public static void getScenePlan(Map<String,String> mMap, GenericsCallback<PlanData> callback) throws IOException{
        // Same private method as addPlan; only the path and the id 1 differ.
        getInstance()._getScenePlan("/driver/api/getScenePlan.do?",1, mMap, callback);
    }
    /**
     *  使用计划
     */
    public static void usePlan(Map<String,String> mMap, GenericsCallback<BaseApi> callback) throws IOException{
        // Id 0, the same as addPlan.
        getInstance()._basePost("/driver/api/usePlan.do?",0, mMap, callback);
    }

    /**
     *  获取自己的所有设备 子设备
     */
    public static void getDriverSensorList(Map<String,String> mMap, GenericsCallback<DeviceListBeen> callback) throws IOException{
        // Calls the private four-argument getDriverSensorList; Java picks it over this public one
        // by the argument count.
        getInstance().getDriverSensorList("/driver/api/getDriverSensorList.do?",0, mMap, callback);
    }
    /**
     *  获取共享设备的子设备
     */
    public static void getDriverSensorShare(Map<String,String> mMap, GenericsCallback<DeviceListBeen> callback) throws IOException{
        // Reuses the private getDriverSensorList with the share path, so own and shared child
        // devices are read into the same DeviceListBeen model.
        getInstance().getDriverSensorList("/driver/api/getDriverSensorShare.do?",0, mMap, callback);
    }

    /**
     *  获取区域列表
     */
    public static void getLocationList(Map<String,String> mMap, GenericsCallback<LocatModel> callback) throws IOException{
        // Id 0; the reply is read as LocatModel.
        getInstance()._getLocationList("/driver/api/getLocationList.do?",0, mMap, callback);
    }
    /**
     *  更改名称
     */
    public static void updateDriverSensorName(Map<String,String> mMap, GenericsCallback<BaseApi> callback) throws IOException{
        // Plain BaseApi POST with id 0.
        getInstance()._basePost("/driver/api/updateDriverSensorName.do?",0, mMap, callback);
    }
    /**
     *  更改区域
     */
    public static void updateSensorLocation(Map<String,String> mMap, GenericsCallback<BaseApi> callback) throws IOException{
        // Plain BaseApi POST with id 0; the map names the sensor and its new location.
        getInstance()._basePost("/driver/api/updateSensorLocation.do?",0, mMap, callback);
    }
    /**
     *  添加区域
     */
    public static void addLocation(Map<String,String> mMap, GenericsCallback<BaseApi> callback) throws IOException{
        // Plain BaseApi POST with id 0.
        getInstance()._basePost("/driver/api/addLocation.do?",0, mMap, callback);
    }
    /**
     *  删除区域
     */
    public static void deleteLocation(Map<String,String> mMap, GenericsCallback<BaseApi> callback) throws IOException{
        // Id 1, unlike the other location calls, which use 0.
        getInstance()._basePost("/driver/api/deleteLocation.do?",1, mMap, callback);
    }

    public static void basePost(String url,int postId,Map<String,String> mMap, GenericsCallback<BaseApi> callback) throws IOException{
        // Builds the path from a bare endpoint name. For url "renameRoom" the path is
        // "/driver/api/renameRoom.do?", and _basePost then puts the base URL in front of it. The
        // reply is always read as BaseApi.
        getInstance()._basePost("/driver/api/" + url + ".do?",postId, mMap, callback);
    }
    /***************************     家庭模块相关   *********************************/
    //添加家庭
    public static void addFamily(Map<String,String> mMap, GenericsCallback<BaseApi> callback) throws IOException{
        // POST with id 1, as most family calls use.
        getInstance()._basePost("/driver/api/addFamily.do?",1, mMap, callback);
    }
    //查询家庭列表
    public static void getFamilyList(Map<String,String> mMap, GenericsCallback<FamilyListResult> callback) throws IOException{
        // Goes out as a GET, unlike addFamily's POST; see _getFamilyList.
        getInstance()._getFamilyList("/driver/api/getFamilyList.do?",1, mMap, callback);
    }
    //查询所有房间列表
    public static void getFamilyRoomList(Map<String,String> mMap, GenericsCallback<FamilyRoomListResult> callback) throws IOException{
        // GET with id 1; the reply is read as FamilyRoomListResult.
        getInstance()._getFamilyRoomList("/driver/api/getFamilyRoomList.do?",1, mMap, callback);
    }
    //添加家庭设备
    public static void addFamilyDevice(Map<String,String> mMap, GenericsCallback<BaseApi> callback) throws IOException{
        // POST with id 1 through _basePost.
        getInstance()._basePost("/driver/api/addFamilyDevice.do?",1, mMap, callback);
    }
    //查询所有绑定设备
    public static void getFamilyDeviceListAll(Map<String,String> mMap, GenericsCallback<FamilyDeviceListResult> callback) throws IOException{
        // Sent as a POST, although the neighbouring family queries use GET.
        getInstance()._getFamilyDeviceListAll("/driver/api/getFamilyDeviceListAll.do?",1, mMap, callback);
    }
    //查询家庭信息
    public static void selectFamily(Map<String,String> mMap, GenericsCallback<FamilyModel> callback) throws IOException{
        // GET with id 1; the reply is read as FamilyModel.
        getInstance()._selectFamily("/driver/api/selectFamily.do?",1, mMap, callback);
    }
    //查询所有共同管理员
    public static void getFamilyMemberList(Map<String,String> mMap, GenericsCallback<FamilyMemberList> callback) throws IOException{
        // GET with id 1; the reply is read as FamilyMemberList.
        getInstance()._getFamilyMemberList("/driver/api/getFamilyMemberList.do?",1, mMap, callback);
    }
    //查询所有传感器
    public static void getFamilyDeviceSensorList(Map<String,String> mMap, GenericsCallback<SensorDeviceListBean> callback) throws IOException{
        // GET with id 1; the reply is read as SensorDeviceListBean.
        getInstance()._getFamilyDeviceSensorList("/driver/api/getFamilyDeviceSensorList.do?",1, mMap, callback);
    }
    //查询设备信息
    public static void selectFamilyDevice(Map<String,String> mMap, GenericsCallback<SubDeviceBeanF> callback) throws IOException{
        // GET with id 1; the reply is read as SubDeviceBeanF.
        getInstance()._selectFamilyDevice("/driver/api/selectFamilyDevice.do?",1, mMap, callback);
    }
    //移动家庭设备到某房间
    public static void updateFamilyRoomId(Map<String,String> mMap, GenericsCallback<BaseApi> callback) throws IOException{
        // POST with id 1; the map names the device and the target room.
        getInstance()._basePost("/driver/api/updateFamilyRoomId.do?",1, mMap, callback);
    }
    //解绑家庭设备
    public static void deleteFamilyDevice(Map<String,String> mMap, GenericsCallback<BaseApi> callback) throws IOException{
        // Id 0, while the other family device calls use 1.
        getInstance()._basePost("/driver/api/deleteFamilyDevice.do?",0, mMap, callback);
    }
    //修改FamilyDevice名字
    public static void updateFamilyDeviceName(Map<String,String> mMap, GenericsCallback<BaseApi> callback) throws IOException{
        // POST with id 1 through _basePost.
        getInstance()._basePost("/driver/api/updateFamilyDeviceName.do?",1, mMap, callback);
    }
    //查询传感器信息
    public static void selectFamilyDeviceSensor(Map<String,String> mMap, GenericsCallback<SubDeviceBeanF> callback) throws IOException{
        // Reuses _selectFamilyDevice with the sensor path, so device and sensor details share the
        // SubDeviceBeanF model and id 1.
        getInstance()._selectFamilyDevice("/driver/api/selectFamilyDeviceSensor.do?",1, mMap, callback);
    }
    //查询设备场景列表
    public static void getFamilySceneList(Map<String,String> mMap, GenericsCallback<SceneListModle> callback) throws IOException{
        // GET with id 1; the reply is read as SceneListModle.
        getInstance().__getFamilySceneList("/driver/api/getFamilySceneList.do?",1, mMap, callback);
    }
    //添加设备场景
    public static void addFamilyScene(Map<String,String> mMap, GenericsCallback<PlanData> callback) throws IOException{
        // POST with id 1; the new scene comes back as PlanData, like selectFamilyScene.
        getInstance().__addFamilyScene("/driver/api/addFamilyScene.do?",1, mMap, callback);
    }
    //查询设备场景详情
    public static void selectFamilyScene(Map<String,String> mMap, GenericsCallback<PlanData> callback) throws IOException{
        // GET with id 1; the reply is read as PlanData.
        getInstance().__selectFamilyScene("/driver/api/selectFamilyScene.do?",1, mMap, callback);
    }
    //删除设备场景
    public static void deleteFamilyScene(Map<String,String> mMap, GenericsCallback<BaseApi> callback) throws IOException{
        // The scene changes use ids 9009 to 9012, one per endpoint: delete 9011, rename 9012,
        // active switch 9009, action 9010.
        getInstance()._basePost("/driver/api/deleteFamilyScene.do?",9011, mMap, callback);
    }
    //修改设备场景名称
    public static void updateFamilySceneName(Map<String,String> mMap, GenericsCallback<BaseApi> callback) throws IOException{
        // Id 9012, used only here.
        getInstance()._basePost("/driver/api/updateFamilySceneName.do?",9012, mMap, callback);
    }
    //修改设备场景开关
    public static void updateFamilySceneIsActive(Map<String,String> mMap, GenericsCallback<BaseApi> callback) throws IOException{
        // Id 9009, used only here.
        getInstance()._basePost("/driver/api/updateFamilySceneIsActive.do?",9009, mMap, callback);
    }
    //修改设备场景详情
    public static void updateFamilySceneAction(Map<String,String> mMap, GenericsCallback<BaseApi> callback) throws IOException{
        // Id 9010, the same id addFamilyMember uses.
        getInstance()._basePost("/driver/api/updateFamilySceneAction.do?",9010, mMap, callback);
    }
    //添加家庭成员
    public static void addFamilyMember(Map<String,String> mMap, GenericsCallback<BaseApi> callback) throws IOException{
        // Shares id 9010 with updateFamilySceneAction, so a shared callback cannot tell these
        // replies apart by id.
        getInstance()._basePost("/driver/api/addFamilyMember.do?",9010, mMap, callback);
    }
    /**
     * Builds a map from field name to field value text using reflection. Only fields declared by
     * the object's runtime class are read, not inherited ones, and static fields are included. A
     * null obj throws NullPointerException at getClass, and IllegalAccessException passes through
     * to the caller.
     */
    public static  Map<String, String> objectToMap(Object obj) throws IllegalAccessException {   //使用反射机制获取类信息
        // HashMap keeps no field order, which does not matter for form or query parameters keyed
        // by name.
        Map<String, String> map = new HashMap<>();
        Class<?> clazz = (Class<?>) obj.getClass();
        // Prints the runtime class to standard output on every call.
        System.out.println(clazz);
        // getDeclaredFields covers private, static and synthetic fields of this class alone;
        // superclass fields never appear in the map.
        for (Field field : clazz.getDeclaredFields()){ //获取当前类声明的所有字段
            // Makes private fields readable, so field.get does not throw IllegalAccessException
            // for them.
            field.setAccessible(true);
            String fieldName = field.getName();
            Object fieldValue = field.get(obj);
            // Non-null values go through String.valueOf; null stays null and is still put in the
            // map, since HashMap accepts null values.
            String value = fieldValue == null ? null : String.valueOf(fieldValue);
            // Example: for a class declaring int page = 3 and String name = null, the map holds
            // "page" mapped to "3" and "name" mapped to null.
            map.put(fieldName, value);
        }
        return map;
    }
    public static void getFamilyDeviceList(Map<String,String> mMap, GenericsCallback<DeviceListModle> callback) throws IOException{
        // GET with id 1 to the queryDeviceList endpoint; the reply is read as DeviceListModle.
        getInstance()._getFamilyDeviceList("/driver/api/queryDeviceList.do?",1, mMap, callback);
    }

    /**
         * 登陆接口
         */
    private void _postLogin(String username, String password, final String mcode, final GenericsCallback<LoginModel> callback) throws IOException {
        // The path already ends with '?'; for the POST builder the parameters travel in the form
        // body, not in the URL.
        String strUrl = url + "/user/authLogin.do?";
        // The mcode form field is filled with the cloud push service's device id at call time, so
        // the push SDK must be set up before login.
        OkHttpUtils.post()
                .url(strUrl)
                .addParams("account", username)
                .addParams("userPwd", password)
                .addParams("mcode", PushServiceFactory.getCloudPushService().getDeviceId())
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);

    }

    /**
     * 新增警报平台
     */
    private void _postAddAlarm(String ticket, String noSerie, String amsName,String amsDes,  String pcaCode, String userPhone, String userPhoneOne, String userPhoneTwo, String userPhoneThree, String userPhoneFour, final GenericsCallback<BaseApi> callback) throws IOException {
        // Adds the ticket and nine alarm platform fields as form fields with the same names as the
        // parameters.
        String strUrl = url + "/mobile/api/addamsinfo.do?";
        // Every addParams value is sent as given; no field is checked or trimmed here.
        OkHttpUtils.post()
                .url(strUrl)
                .addParams("ticket", ticket)
                .addParams("noSerie", noSerie)
                .addParams("amsName", amsName)
                .addParams("amsDes", amsDes)
                .addParams("pcaCode", pcaCode)
                .addParams("userPhone", userPhone)
                .addParams("userPhoneOne",userPhoneOne)
                .addParams("userPhoneTwo",userPhoneTwo)
                .addParams("userPhoneThree",userPhoneThree)
                .addParams("userPhoneFour",userPhoneFour)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * 更新警报平台
     */
    private void _postUpdataAlarm(String ticket, String noSerie, String amsName, String amsDes, String pcaCode, String userPhone, String userPhoneOne, String userPhoneTwo, String userPhoneThree, String userPhoneFour, final GenericsCallback<BaseApi> callback) throws IOException {
        // Same form fields as _postAddAlarm, sent to updateamsinfo.
        String strUrl = url + "/mobile/api/updateamsinfo.do?";
        // Identical chain to _postAddAlarm apart from the URL.
        OkHttpUtils.post()
                                    .url(strUrl)
                                    .addParams("ticket", ticket)
                                    .addParams("noSerie", noSerie)
                                    .addParams("amsName", amsName)
                                    .addParams("amsDes", amsDes)
                                    .addParams("pcaCode", pcaCode)
                                    .addParams("userPhone", userPhone)
                                    .addParams("userPhoneOne",userPhoneOne)
                                    .addParams("userPhoneTwo",userPhoneTwo)
                                    .addParams("userPhoneThree",userPhoneThree)
                                    .addParams("userPhoneFour",userPhoneFour)
                                    .addHeader("Content-Type", "application/json")
                                    .addHeader("Accept", "application/json")
                                    .build()
                                    .execute(callback);
    }
    /**
     * 删除警报平台
     */
    private void _postDetAlarmPatform(Map<String,String> mMap,int id, final GenericsCallback<BaseApi> callback) throws IOException{
        // The caller's map becomes the whole form.
        String strUrl = url + "/mobile/api/delamsinfo.do?";
        // id is set before params; the library returns it to the callback with the reply or the
        // error.
        OkHttpUtils.post()
                .url(strUrl)
                .id(id)
                .params(mMap)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * 获取设备列表
     */
    private void _postGetSensor(Context mContext, String noSerie, final GenericsCallback<SensorData> callback) throws IOException{
        // amssensor/list is the only path here with a sub-folder under /mobile/api/.
        String strUrl = url + "/mobile/api/amssensor/list.do?";
        // Reads the ticket stored at login; if none is stored, the default "" is sent as the
        // ticket.
        String ticket = (String) SharedPreferencesUtils.getParam(mContext, "user_ticket", "");
        // Form fields: the stored ticket and noSerie.
        OkHttpUtils.post()
                .url(strUrl)
                .addParams("ticket",ticket)
                .addParams("noSerie" ,noSerie)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * 获取警报平台
     */
    private void _postGetAlarm(String noSerie, final GenericsCallback<AlaramPlatFormModel> callback) throws IOException{
        // Sends noSerie alone, with no ticket.
        String strUrl = url + "/mobile/api/findamsinfo.do?";
        OkHttpUtils.post()
                .url(strUrl)
                .addParams("noSerie" ,noSerie)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * 获取警报平台列表
     */
    private void _postAlarmList(Context mContext, final GenericsCallback<AlarmListModel> callback) throws IOException{
        // Lists alarm platforms for the logged-in user.
        String strUrl = url + "/mobile/api/amsinfolist.do?";
        // The ticket comes from preferences; an empty string is sent when none is stored.
        String ticket = (String) SharedPreferencesUtils.getParam(mContext, "user_ticket", "");
        OkHttpUtils.post()
                .url(strUrl)
                .addParams("ticket",ticket)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * 获取警报器类型
     */
    private void _postgetCategory(Context mContext, Map<String,String> mMap, final GenericsCallback<CategoryModel> callback) throws IOException{
        // The map is the whole form; mContext is not needed for the request.
        String strUrl = url + "/mobile/api/getCategory.do?";
        // Form POST built from the caller's map.
        OkHttpUtils.post()
                .url(strUrl)
                .params(mMap)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * 更新消息状态
     */
    private void _postUpdataMessageState(String ticket, String state, final GenericsCallback<BaseApi> callback) throws IOException{
        // Ticket and state are taken from the caller, not from preferences.
        String strUrl = url + "/mobile/api/updateMessageState.do?";
        OkHttpUtils.post()
                .url(strUrl)
                .addParams("ticket", ticket)
                .addParams("state", state)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * 获取消息
     */
    private void _postGetSMS(Context mContxt, String page, int pageNum, final GenericsCallback<SMSModel> callback) throws IOException{
        // The stored ticket is used for the request, not the page argument.
        String strUrl = url + "/mobile/api/amsmessagemarkPageInfo.do?";
        // The ticket comes from preferences with "" as the default.
        String ticket = (String) SharedPreferencesUtils.getParam(mContxt, "user_ticket", "");
        // pageNum is sent as decimal text: pageNum 2 becomes "2".
        OkHttpUtils.post()
                .url(strUrl)
                .addParams("ticket", ticket)
                .addParams("pageNum", pageNum+"")
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * 更新设备信息
     */
    private void _postUpdataSensor(String ticket,String sensorCode,String sensorName,String sensorDec, final GenericsCallback<BaseApi> callback) throws IOException{
        // Ticket and the three sensor fields come from the caller.
        String strUrl = url + "/mobile/api/amssensor/update.do?";
        OkHttpUtils.post()
                .url(strUrl)
                .addParams("ticket", ticket)
                .addParams("sensorCode", sensorCode)
                .addParams("sensorName", sensorName)
                .addParams("sensorDec", sensorDec)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * 退出登录
     */
    private void _postLogout(String ticket, final GenericsCallback<BaseApi> callback) throws IOException{
        // Only the ticket is sent; nothing stored locally is changed here.
        String strUrl = url + "/mobile/api/userexit.do?";
        OkHttpUtils.post()
                                                    .url(strUrl)
                                                    .addParams("ticket", ticket)
                                                    .addHeader("Content-Type", "application/json")
                                                    .addHeader("Accept", "application/json")
                                                    .build()
                                                    .execute(callback);

    }

    /**
     * 获取国家
     */
    private void _postGetCountry(final GenericsCallback<Country> callback) throws IOException {
        // getpfsp is called with no parameters.
        String strUrl = url + "/mobile/api/getpfsp.do?";
        OkHttpUtils.post()
                .url(strUrl)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * 注册
     */
    private void _postRegister(String userPcaCode, String userphone, String userpwd, String verificationcode, String userName, final GenericsCallback<BaseApi> callback) throws IOException {
        // No ticket; all five registration fields are form fields.
        String strUrl = url + "/mobile/api/createuser.do?";
        OkHttpUtils.post()
                .url(strUrl)
                .addParams("userPcaCode", userPcaCode)
                .addParams("userphone", userphone)
                .addParams("userpwd", userpwd)
                .addParams("verificationcode", verificationcode)
                .addParams("userName", userName)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * 修改密码
     */
    private void _postUpdataPassword(String ticket, String newpwd, String oldpwd, final GenericsCallback<BaseApi> callback) throws IOException{
        // Sends the old and new passwords with the caller's ticket.
        String strUrl = url + "/mobile/api/updatepwd.do?";
        OkHttpUtils.post()
                .url(strUrl)
                .addParams("ticket",ticket)
                .addParams("newpwd", newpwd)
                .addParams("oldpwd", oldpwd)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * 获取短信验证码
     */
    private void _postGetPhoneCode(String phone, String t, final GenericsCallback<Code> callback) throws IOException{
        // Verification code request under the /user/ prefix, not /mobile/api/.
        String strUrl = url + "/user/getVerification.do?";
        // The account field joins t and phone with a hyphen: t "44" and phone "7000123" give
        // "44-7000123".
        OkHttpUtils.post()
                .url(strUrl)
                .addParams("account", t +"-"+ phone)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * 重置密码获取短信验证码
     */
    private void _postGetPasswordCode(String phone, String t, final GenericsCallback<Code> callback) throws IOException{
        // Sends phone and t as two separate fields.
        String strUrl = url + "/mobile/api/resetpwdverification.do?";
        OkHttpUtils.post()
                .url(strUrl)
                .addParams("phone", phone)
                .addParams("t", t)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * 重置密码
     */
    private void _postResetPassword(String phone, String verificationcode, String fpwd, final GenericsCallback<BaseApi> callback) throws IOException{
        // Sends phone, the received code and the new password as fpwd.
        String strUrl = url + "/mobile/api/resetpwd.do?";
        OkHttpUtils.post()
                .url(strUrl)
                .addParams("phone", phone)
                .addParams("verificationcode", verificationcode)
                .addParams("fpwd", fpwd)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * Fetches the user's devices of one driverType. Unlike most device calls it uses the
     * /driver/api/ prefix together with the stored ticket.
     */
    private void _getDriverList(Context mContxt, String type, GenericsCallback<SwitchBeen> callback) throws IOException {
        // Path under /driver/api/ while add and delete use /mobile/api/.
        String strUrl = url + "/driver/api/getAllDriver.do?";
        // Ticket from preferences, empty string when none is stored.
        String ticket = (String) SharedPreferencesUtils.getParam(mContxt, "user_ticket", "");
        OkHttpUtils.post()
                .url(strUrl)
                .addParams("ticket", ticket)
                .addParams("driverType", type)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);

    }
    /**
     * 添加设备
     */
    private void _addDriver(Context mContxt, String driver_code, String driver_name, String driver_password, String driver_type, GenericsCallback<BaseApi> callback) throws IOException {
        // Adds a device owned by the logged-in user.
        String strUrl = url + "/mobile/api/addDriver.do?";
        // Ticket from preferences, empty string when none is stored.
        String ticket = (String) SharedPreferencesUtils.getParam(mContxt, "user_ticket", "");
        // The driverType field is derived from driver_code through SwitchType.getDeviceModel; the
        // other fields are sent as given.
        OkHttpUtils.post()
                .url(strUrl)
                .addParams("ticket", ticket)
                .addParams("driverCode", driver_code)
                .addParams("driverName", driver_name)
                .addParams("driverPassword", driver_password)
                .addParams("driverType", SwitchType.getDeviceModel(driver_code))
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }
    /**
     * 删除 flag为1表示删除自己的设备 flag为2表示 删除被分享设备
     */
    private void _deleteDriver(Context mContxt, String driver_code, int flag, GenericsCallback<BaseApi> callback) throws IOException {
        // strUrl is set only by the flag checks below.
        String strUrl = null;
        // flag 1: delete one of the user's own devices.
        if (flag == 1){
            // Own device: deleteDriver endpoint.
            strUrl = url + "/mobile/api/deleteDriver.do?";
        } else if (flag == 2){
            // Shared device: deleteAcceptDriver endpoint; only flag values 1 and 2 choose an
            // endpoint.
            strUrl = url + "/mobile/api/deleteAcceptDriver.do?";
        }

        // Both branches send the same two fields: the stored ticket and driverCode.
        String ticket = (String) SharedPreferencesUtils.getParam(mContxt, "user_ticket", "");
        OkHttpUtils.post()
                .url(strUrl)
                .addParams("ticket", ticket)
                .addParams("driverCode", driver_code)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }
    /**
     * 检查更新app
     */
    private void _postGetAppVersion(final GenericsCallback<AppVersion> callback) throws IOException {
        // The fixed appType "ipuray" is the only field sent.
        String strUrl = url + "/mobile/api/getAppList.do?";
        OkHttpUtils.post()
                                                    .url(strUrl)
                                                    .addParams("appType", "ipuray")
                                                    .addHeader("Content-Type", "application/json")
                                                    .addHeader("Accept", "application/json")
                                                    .build()
                                                    .execute(callback);

    }

    /**
     * 添加群组成员
     */
    private void _addDriverShare( Context mContxt,String acceptDriverUserPhone, String hasMsg, String driverCode, GenericsCallback<BaseApi> callback) throws IOException {
        // Shares one device with another user's phone.
        String strUrl = url + "/mobile/api/addDriverShare.do?";
        // Ticket from preferences, empty string when none is stored.
        String ticket = (String) SharedPreferencesUtils.getParam(mContxt, "user_ticket", "");
        // hasMsg is sent as driverShareSendMessage.
        OkHttpUtils.post()
                .url(strUrl)
                .addParams("ticket", ticket)
                .addParams("driverCode", driverCode)
                .addParams("acceptDriverUserPhone", acceptDriverUserPhone)
                .addParams("driverShareSendMessage", hasMsg)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * 更新群组成员短信接收权限
     */
    private void _updateDriverShareSendMessage( Context mContxt, String acceptDriverUserPhone, String hasMsg, String driverCode, GenericsCallback<BaseApi> callback) throws IOException {
        // Same four fields as _addDriverShare, sent to the update endpoint.
        String strUrl = url + "/mobile/api/updateDriverShareSendMessage.do?";
        // Ticket from preferences, empty string when none is stored.
        String ticket = (String) SharedPreferencesUtils.getParam(mContxt, "user_ticket", "");
        // hasMsg is again sent as driverShareSendMessage.
        OkHttpUtils.post()
                .url(strUrl)
                .addParams("ticket", ticket)
                .addParams("driverCode", driverCode)
                .addParams("acceptDriverUserPhone", acceptDriverUserPhone)
                .addParams("driverShareSendMessage", hasMsg)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * 获取用户共享设备列表
     */
    private void _getDriverMsg(Context mContxt,String driverCode, GenericsCallback<SwitchBeen> callback) throws IOException {
        // Sends the stored ticket and driverCode; the reply is read as SwitchBeen.
        String strUrl = url + "/driver/api/getDriverMsg.do?";
        // Ticket from preferences, empty string when none is stored.
        String ticket = (String) SharedPreferencesUtils.getParam(mContxt, "user_ticket", "");
        OkHttpUtils.post()
                .url(strUrl)
                .addParams("ticket", ticket)
                .addParams("driverCode", driverCode)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * 获取驱动器的群组成员
     */
    private void _getShareDriverIsactive( Context mContxt, String driverCode, GenericsCallback<SwitchBeen> callback) throws IOException {
        // Same fields as _getDriverMsg, sent to a different /driver/api/ endpoint.
        String strUrl = url + "/driver/api/getShareDriverIsactive.do?";
        // Ticket from preferences, empty string when none is stored.
        String ticket = (String) SharedPreferencesUtils.getParam(mContxt, "user_ticket", "");
        OkHttpUtils.post()
                .url(strUrl)
                .addParams("ticket", ticket)
                .addParams("driverCode", driverCode)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                                                    .execute(callback);
    }

    /**
     * 删除群组成员
     */
    private void _deleteShareDriver( Context mContxt, String driverCode, String acceptDriverUserPhone, GenericsCallback<BaseApi> callback) throws IOException {
        // Removes one share, identified by device code and phone.
        String strUrl = url + "/mobile/api/deleteShareDriver.do?";
        // Ticket from preferences, empty string when none is stored.
        String ticket = (String) SharedPreferencesUtils.getParam(mContxt, "user_ticket", "");
        OkHttpUtils.post()
                .url(strUrl)
                .addParams("ticket", ticket)
                .addParams("driverCode", driverCode)
                .addParams("acceptDriverUserPhone", acceptDriverUserPhone)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * 获取禁用群组成员
     */
    private void _getInactiveList( Context mContxt, String acceptDriverUserPhone, String hasMsg, String driverCode, GenericsCallback<SwitchBeen> callback) throws IOException {
        // The request carries only the stored ticket.
        String strUrl = url + "/mobile/api/getInactiveList.do?";
        // Ticket from preferences, empty string when none is stored.
        String ticket = (String) SharedPreferencesUtils.getParam(mContxt, "user_ticket", "");
        OkHttpUtils.post()
                .url(strUrl)
                .addParams("ticket", ticket)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * 禁用、启用群组成员
     */
    private void _updateIsactive( Context mContxt, String driverCode, String strIsActive, GenericsCallback<BaseApi> callback) throws IOException {
        // strIsActive is sent as the isactive field.
        String strUrl = url + "/mobile/api/updateIsactive.do?";
        // Ticket from preferences, empty string when none is stored.
        String ticket = (String) SharedPreferencesUtils.getParam(mContxt, "user_ticket", "");
        OkHttpUtils.post()
                .url(strUrl)
                .addParams("ticket", ticket)
                .addParams("driverCode", driverCode)
                .addParams("isactive", strIsActive)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * 获取个人信息
     */
    private void _getuinfo( Context mContxt , GenericsCallback<UserModel> callback) throws IOException {
        // Same endpoint and fields as _postGetUser.
        String strUrl = url + "/mobile/api/getuinfo.do?";
        // Ticket from preferences, empty string when none is stored.
        String ticket = (String) SharedPreferencesUtils.getParam(mContxt, "user_ticket", "");
        OkHttpUtils.post()
                .url(strUrl)
                .addParams("ticket", ticket)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * 获取短信数量
     */
    private void _getMsgQuantity( Context mContxt , GenericsCallback<UserSMSModel> callback) throws IOException {
        // Sends only the stored ticket.
        String strUrl = url + "/mobile/api/getMsgQuantity.do?";
        // Ticket from preferences, empty string when none is stored.
        String ticket = (String) SharedPreferencesUtils.getParam(mContxt, "user_ticket", "");
        OkHttpUtils.post()
                .url(strUrl)
                .addParams("ticket", ticket)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * 获取充值金额
     */
    private void _getAppRecharge( Context mContxt , GenericsCallback<Recharge> callback) throws IOException {
        // Endpoint SMSPrice; the reply is read as Recharge.
        String strUrl = url + "/mobile/api/SMSPrice.do?";
        // Ticket from preferences, empty string when none is stored.
        String ticket = (String) SharedPreferencesUtils.getParam(mContxt, "user_ticket", "");
        OkHttpUtils.post()
                .url(strUrl)
                .addParams("ticket", ticket)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * 更新用户信息
     */
    private void _postUpdataUser(Context mContxt,  final GenericsCallback<BaseApi> callback,String userName,String eMail) throws IOException {
        // Sends the stored ticket with the new user name and email.
        String strUrl = url + "/mobile/api/updateuser.do?";
        // Ticket from preferences, empty string when none is stored.
        String ticket = (String) SharedPreferencesUtils.getParam(mContxt, "user_ticket", "");
        OkHttpUtils.post()
                .url(strUrl)
                .addParams("ticket",ticket)
                .addParams("userName",userName)
                .addParams("eMail",eMail)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }



    /**
     * 获取用户信息
     */
    private void _postGetUser(Context mContxt, final GenericsCallback<UserModel> callback) throws IOException {
        // Same endpoint and fields as _getuinfo.
        String strUrl = url + "/mobile/api/getuinfo.do?";
        // Ticket from preferences, empty string when none is stored.
        String ticket = (String) SharedPreferencesUtils.getParam(mContxt, "user_ticket", "");

        // Form POST with the ticket as the only field.
        OkHttpUtils.post()
                .url(strUrl)
                .addParams("ticket",ticket)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * 修改设备名称
     */
    private void _changeDriverName(Context mContxt,String driverCode, String newDriverName, GenericsCallback<BaseApi> callback) throws IOException {
        // Under /driver/api/ with the stored ticket, the device code and the new name.
        String strUrl = url + "/driver/api/changeDriverName.do?";
        // Ticket from preferences, empty string when none is stored.
        String ticket = (String) SharedPreferencesUtils.getParam(mContxt, "user_ticket", "");
        OkHttpUtils.post()
                .url(strUrl)
                .addParams("ticket", ticket)
                .addParams("driverCode", driverCode)
                .addParams("newDriverName", newDriverName)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * Requests an access token under /device/api/. The caller's map is the whole form and nothing
     * is read from preferences.
     */
    private void _getAccountAccessToken(Map<String,String> mMap, final GenericsCallback<AccessToken> callback) throws IOException {
        // Device API path, like addEZCamera.
        String strUrl = url + "/device/api/getAccountAccessToken.do?";
        OkHttpUtils.post()
                .url(strUrl)
                .params(mMap)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }
    /**
     * Maps appDescription to the description field before asking for version details.
     */
    private void _getUpdateVersion(String type, String appDescription, final GenericsCallback<DeviceModle> callback) throws IOException {
        String strUrl = url + "/mobile/api/getUpdateVersion.do?";
        // Any appDescription other than user1 or user2 sends the literal "description".
        String description = "description";
        // equals is called on appDescription, so a null value throws NullPointerException before
        // any request is built.
        if (appDescription.equals("user1")){
            // "user1" is sent as "user2".
            description = "user2";
        } else if (appDescription.equals("user2")){
            // "user2" is sent as "user1".
            description = "user1";
        }
        // Form fields: type as given and the mapped description.
        OkHttpUtils.post()
                                                    .url(strUrl)
                                                    .addParams("type", type)
                                                    .addParams("description", description)
                                                    .addHeader("Content-Type", "application/json")
                                                    .addHeader("Accept", "application/json")
                                                    .build()
                                                    .execute(callback);
    }

    /**
     * Sends an SMS recharge order with quantity and paymentAmount, plus the stored ticket and
     * userCode.
     */
    private void _rechargeSMS(Context mContxt, String quantity, String paymentAmount, final GenericsCallback<UserSMSModel> callback) throws IOException {
        // appRecharge endpoint; the reply is read as UserSMSModel.
        String strUrl = url + "/mobile/api/appRecharge.do?";
        // Ticket from preferences, empty string when none is stored.
        String ticket = (String) SharedPreferencesUtils.getParam(mContxt, "user_ticket", "");
        // userCode is read from preferences under its own key, also defaulting to "".
        String userCode = (String) SharedPreferencesUtils.getParam(mContxt, "userCode", "");
        OkHttpUtils.post()
                .url(strUrl)
                .addParams("ticket",ticket)
                .addParams("userCode",userCode)
                .addParams("quantity", quantity)
                .addParams("paymentAmount", paymentAmount)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);

    }
    /**
     * 根据主设备获取子设备
     */
    private void _getEveryDriver(Map<String,String> mMap, final GenericsCallback<DeviceListBeen> callback) throws IOException{
        // Reads child devices for the parent device named in the map.
        String strUrl = url + "/driver/api/getEveryDriver.do?";

        // Form POST built from the map alone.
        OkHttpUtils.post()
                .url(strUrl)
                .params(mMap)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }
    /**
     * 获取Scene设备列表
     */
    private void _getSceneList(Map<String,String> mMap, final GenericsCallback<PlanListBeen> callback) throws IOException{
        // Scene device list; the map is the whole form.
        String strUrl = url + "/driver/api/getSceneList.do?";

        // Form POST with no id.
        OkHttpUtils.post()
                .url(strUrl)
                .params(mMap)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }
    /**
     * 验证短信验证码是否有效
     */
    private void _postTestMsgCode(String strUrl,int id,Map<String,String> mMap,final GenericsCallback<Code> callback) throws IOException{
        // Puts the base URL in front of the caller's path, which must start with '/'.
        String url1 = url + strUrl;
        // The id goes with the request and is returned to the callback.
        OkHttpUtils.post()
                .url(url1)
                .id(id)
                .params(mMap)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }
    /**
     * 验证短信验证码是否有效
     */
    private void _verification(String strUrl,int id,Map<String,String> mMap,final GenericsCallback<Code> callback) throws IOException{
        // Shared by verification, alreadyCheckoutVerification and forgetPassword; only path and id
        // differ.
        String url1 = url + strUrl;
        // Form POST with the caller's id and map.
        OkHttpUtils.post()
                .url(url1)
                .id(id)
                .params(mMap)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }
    /**
     * 获取计划列表
     */
    private void _getScenePlanList(Map<String,String> mMap, final GenericsCallback<PlanListBeen> callback) throws IOException {
        // Fixed path; the map is the whole form.
        String strUrl = url + "/driver/api/getScenePlanList.do?";
        // No id is set on this request.
        OkHttpUtils.post()
                .url(strUrl)
                .params(mMap)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }
    /**
     * 获取计划
     */
    private void _getScenePlan(String strUrl,int id,Map<String,String> mMap, final GenericsCallback<PlanData> callback) throws IOException {
        // Shared by addPlan and getScenePlan, which pass different paths and ids.
        String url1 = url + strUrl;
        // Form POST; the reply is read as PlanData.
        OkHttpUtils.post()
                .url(url1)
                .id(id)
                .params(mMap)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * 获取我的设备列表
     */
    private void _getDriverAndDriverSensor(String strUrl,int id,Map<String,String> mMap, final GenericsCallback<MyDeviceListBeen> callback) throws IOException {
        // Used only for the getDriverAndDriverSensor path.
        String url1 = url + strUrl;
        // Form POST; the reply is read as MyDeviceListBeen.
        OkHttpUtils.post()
                .url(url1)
                .id(id)
                .params(mMap)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * 获取子设备列表
     */
    private void getDriverSensorList(String strUrl, int id, Map<String, String> mMap, final GenericsCallback<DeviceListBeen> callback) throws IOException {
        // Overload of the public getDriverSensorList; it is told apart by its four parameters and
        // serves both own and shared child device lists.
        String url1 = url + strUrl;
        // Form POST with the caller's id and map.
        OkHttpUtils.post()
                .url(url1)
                .id(id)
                .params(mMap)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * 获取区域列表
     */
    private void _getLocationList(String strUrl, int id, Map<String, String> mMap, final GenericsCallback<LocatModel> callback) throws IOException {
        // Puts the base URL in front of the location path.
        String url1 = url + strUrl;
        // Form POST; the reply is read as LocatModel.
        OkHttpUtils.post()
                .url(url1)
                .id(id)
                .params(mMap)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }
    /**
     * 通用POST请求，返回BaseApi
     */
    private void _basePost(String strUrl, int id, Map<String, String> mMap, final GenericsCallback<BaseApi> callback) throws IOException {
        // The shared POST used by most map-taking calls that expect a plain BaseApi status reply.
        // Changing the headers or the verb here affects all of them at once.
        String url1 = url + strUrl;
        // Same builder chain as the other map POSTs; only the callback type is fixed.
        OkHttpUtils.post()
                .url(url1)
                .id(id)
                .params(mMap)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * Family list query sent as GET; the id is returned with the reply.
     */
    private void _getFamilyList(String strUrl, int id, Map<String, String> mMap, final GenericsCallback<FamilyListResult> callback) throws IOException {
        String url1 = url+strUrl;
        // With the GET builder the map entries travel as URL query parameters, not in a form body.
        OkHttpUtils.get()
                .url(url1)
                .id(id)
                .params(mMap)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * GET for the rooms of a family.
     */
    private void _getFamilyRoomList(String strUrl, int id, Map<String, String> mMap, final GenericsCallback<FamilyRoomListResult> callback) throws IOException {
        String url1 = url+strUrl;
        // The map entries become query parameters.
        OkHttpUtils.get()
                .url(url1)
                .id(id)
                .params(mMap)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * Sent as a POST, so the map goes in a form body.
     */
    private void _getFamilyDeviceListAll(String strUrl, int id, Map<String, String> mMap, final GenericsCallback<FamilyDeviceListResult> callback) throws IOException {
        String url1 = url + strUrl;
        // Form POST; the reply is read as FamilyDeviceListResult.
        OkHttpUtils.post()
                .url(url1)
                .id(id)
                .params(mMap)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }
    /**
     * GET used by getFamilyDeviceList against queryDeviceList.
     */
    private void _getFamilyDeviceList(String strUrl, int id, Map<String, String> mMap, final GenericsCallback<DeviceListModle> callback) throws IOException {
        String url1 = url+strUrl;
        // The map entries become query parameters.
        OkHttpUtils.get()
                .url(url1)
                .id(id)
                .params(mMap)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * GET for one family's details.
     */
    private void _selectFamily(String strUrl, int id, Map<String, String> mMap, final GenericsCallback<FamilyModel> callback) throws IOException {
        String url1 = url + strUrl;
        // The map entries become query parameters.
        OkHttpUtils.get()
                .url(url1)
                .id(id)
                .params(mMap)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * GET for the members of a family.
     */
    private void _getFamilyMemberList(String strUrl, int id, Map<String, String> mMap, final GenericsCallback<FamilyMemberList> callback) throws IOException {
        String url1 = url + strUrl;
        // The map entries become query parameters.
        OkHttpUtils.get()
                .url(url1)
                .id(id)
                .params(mMap)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * GET for family sensor devices.
     */
    private void _getFamilyDeviceSensorList(String strUrl, int id, Map<String, String> mMap, final GenericsCallback<SensorDeviceListBean> callback) throws IOException {
        String url1 = url + strUrl;
        // The map entries become query parameters.
        OkHttpUtils.get()
                                                    .url(url1)
                                                    .id(id)
                                                    .params(mMap)
                                                    .addHeader("Content-Type", "application/json")
                                                    .addHeader("Accept", "application/json")
                                                    .build()
                                                    .execute(callback);
    }

    /**
     * Shared by selectFamilyDevice and selectFamilyDeviceSensor; only the path differs.
     */
    private void _selectFamilyDevice(String strUrl, int id, Map<String, String> mMap, final GenericsCallback<SubDeviceBeanF> callback) throws IOException {
        String url1 = url + strUrl;
        // The map entries become query parameters.
        OkHttpUtils.get()
                .url(url1)
                .id(id)
                .params(mMap)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * GET for a device's scenes; the reply is read as SceneListModle.
     */
    private void __getFamilySceneList(String strUrl, int id, Map<String, String> mMap, final GenericsCallback<SceneListModle> callback) throws IOException {
        String url1 = url + strUrl;
        // The map entries become query parameters.
        OkHttpUtils.get()
                .url(url1)
                .id(id)
                .params(mMap)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * The only family scene call here sent as a form POST with its own method; the reply is read
     * as PlanData.
     */
    private void __addFamilyScene(String strUrl, int id, Map<String, String> mMap, final GenericsCallback<PlanData> callback) throws IOException {
        String url1 = url + strUrl;
        // The map goes in the form body.
        OkHttpUtils.post()
                .url(url1)
                .id(id)
                .params(mMap)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

    /**
     * GET for one scene's details, read as PlanData like the reply of __addFamilyScene.
     */
    private void __selectFamilyScene( String strUrl, int id, Map<String, String> mMap, final GenericsCallback<PlanData> callback) throws IOException {
        String url1 = url + strUrl;
        // The map entries become query parameters.
        OkHttpUtils.get()
                .url(url1)
                .id(id)
                .params(mMap)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
                .execute(callback);
    }

}

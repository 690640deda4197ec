/*
 * Collects shared string keys and integer codes: two event names, keys for sensor and scene
 * operations and their fields, scene type numbers 0 to 5, and one TCP value.
 */
package com.obtalix.common;

public class Constant {

    public static final String EVENTBUS_POST_REFRESH="Refresh";
    public static final String EVENTBUS_POST_ADDDEVICE="AddDevice";

    /**
     * These keys are not final, so any code can reassign them at run time, unlike the constants
     * above and below.
     */
    public static String DELETEFAMILYDEVICESENSORFORDEVICE="deleteFamilyDeviceSensor";
    public static String UPDATEFAMILYDEVICESENSORNAME="updateFamilyDeviceSensorName";
    public static String UPDATEFAMILYDEVICESENSORFAMILYROOMID="updateFamilyDeviceSensorFamilyRoomId";
    public static String USEFAMILYSCENEBYSCENEID="useFamilySceneBySceneId";
    public static String SCENEID="sceneId";
    public static String SCENENAME="sceneName";
    public static String SCENEIMG="sceneImg";

    public static final int SCENE_OTHER=0;//其他场景
    public static final int SCENE_GOHOME=1;//回家场景
    public static final int SCENE_SLEEP=2;//睡眠场景
    public static final int SCENE_REST=3;
    public static final int SCENE_FROMHOME=4;//离开场景
    public static final int SCENE_CLEANUP=5;//打扫场景

    public static final int TCP_SMATCONFIG=3;
}

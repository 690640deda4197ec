/*
 * Pairs a remote identifier, a task type string and a task index with one RemoteAutoConBeen
 * holding the task's settings. It is Serializable, and RemoteAutoConBeen also implements
 * Serializable, so the pair can be serialized together.
 */
package com.obtalix.ipuray_switch.been;

import java.io.Serializable;

public class RemoteAutoCon extends Basebeen implements Serializable {
    private String RemoteID;
    private String TaskType;
    private int TaskIndex;
    /**
     * Null until setTaskData is called, so callers of getTaskData must allow for null.
     */
    private RemoteAutoConBeen TaskData;

    public String getRemoteID() {
        return RemoteID;
    }

    public void setRemoteID(String remoteID) {
        RemoteID = remoteID;
    }

    public String getTaskType() {
        return TaskType;
    }

    public void setTaskType(String taskType) {
        TaskType = taskType;
    }

    public int getTaskIndex() {
        return TaskIndex;
    }

    public void setTaskIndex(int taskIndex) {
        TaskIndex = taskIndex;
    }

    public RemoteAutoConBeen getTaskData() {
        return TaskData;
    }

    public void setTaskData(RemoteAutoConBeen taskData) {
        TaskData = taskData;
    }
}

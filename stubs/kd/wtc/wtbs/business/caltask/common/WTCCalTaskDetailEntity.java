// Stand-in for the attendance base module's task detail row.
package kd.wtc.wtbs.business.caltask.common;

import kd.wtc.wtbs.business.task.common.WTCTaskDetailStatus;

public class WTCCalTaskDetailEntity implements Cloneable {

    private final long taskId;
    private final long subTaskId;
    private final long attPersonId;
    private final long attFileBoId;
    private String exInfo;
    private WTCTaskDetailStatus taskDetailState;

    public WTCCalTaskDetailEntity(long taskId, long subTaskId, long attPersonId, long attFileBoId,
            WTCTaskDetailStatus taskDetailState) {
        this.taskId = taskId;
        this.subTaskId = subTaskId;
        this.attPersonId = attPersonId;
        this.attFileBoId = attFileBoId;
        this.taskDetailState = taskDetailState;
    }

    public long getTaskId() { return taskId; }
    public long getSubTaskId() { return subTaskId; }
    public long getAttPersonId() { return attPersonId; }
    public long getAttFileBoId() { return attFileBoId; }
    public String getExInfo() { return exInfo; }
    public void setExInfo(String exInfo) { this.exInfo = exInfo; }
    public WTCTaskDetailStatus getTaskDetailState() { return taskDetailState; }
    public void setTaskDetailState(WTCTaskDetailStatus taskDetailState) { this.taskDetailState = taskDetailState; }

    // The task store hands out and keeps copies.
    public WTCCalTaskDetailEntity copy() {
        try { return (WTCCalTaskDetailEntity) clone(); } catch (CloneNotSupportedException e) { throw new AssertionError(e); }
    }
}

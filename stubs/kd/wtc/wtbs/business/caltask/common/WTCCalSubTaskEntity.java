// Stand-in for the attendance base module's sub-task row.
package kd.wtc.wtbs.business.caltask.common;

import kd.wtc.wtbs.business.task.common.WTCSubTaskStatus;

public class WTCCalSubTaskEntity implements Cloneable {

    private final long id;
    private WTCSubTaskStatus subTaskStatus;
    private final int succeedAttFile;
    private final int succeedAttPerson;
    private int failedAttFile;
    private int failedAttPerson;
    private int runAttFile;
    private int runAttPerson;

    public WTCCalSubTaskEntity(long id, int succeedAttFile, int succeedAttPerson) {
        this.id = id;
        this.succeedAttFile = succeedAttFile;
        this.succeedAttPerson = succeedAttPerson;
    }

    public long getId() { return id; }
    public WTCSubTaskStatus getSubTaskStatus() { return subTaskStatus; }
    public void setSubTaskStatus(WTCSubTaskStatus subTaskStatus) { this.subTaskStatus = subTaskStatus; }
    public int getSucceedAttFile() { return succeedAttFile; }
    public int getSucceedAttPerson() { return succeedAttPerson; }
    public int getFailedAttFile() { return failedAttFile; }
    public void setFailedAttFile(int failedAttFile) { this.failedAttFile = failedAttFile; }
    public int getFailedAttPerson() { return failedAttPerson; }
    public void setFailedAttPerson(int failedAttPerson) { this.failedAttPerson = failedAttPerson; }
    public int getRunAttFile() { return runAttFile; }
    public void setRunAttFile(int runAttFile) { this.runAttFile = runAttFile; }
    public int getRunAttPerson() { return runAttPerson; }
    public void setRunAttPerson(int runAttPerson) { this.runAttPerson = runAttPerson; }

    // The task store hands out and keeps copies.
    public WTCCalSubTaskEntity copy() {
        try { return (WTCCalSubTaskEntity) clone(); } catch (CloneNotSupportedException e) { throw new AssertionError(e); }
    }
}

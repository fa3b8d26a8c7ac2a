/*
 * What the evaluation engine runs: task and shard, dates, plan, flags, subjects and their ids.
 */
package kd.wtc.wtes.business.std;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import kd.wtc.wtbs.business.subject.AttPlainSubject;

/**
 * TieJobsTest shows how TieServiceImpl fills this: from a WTCTaskParam on the synchronous path,
 * and from a dispatch request's task request and sharding task on the other.
 */
public class TieRequestStd {

    private String version;
    private boolean test;
    /**
     * This is the main task (1 in the tests), not the sub-task.
     */
    private long taskId;
    /**
     * This is the sub-task: WTCTaskParam's task id on the synchronous path (50), and the sharding
     * task's id when dispatched (60).
     */
    private long subTaskId;
    private int shardingIndex;
    /**
     * Holds the date only: per the tests, 2026-12-01 23:30:00 arrives as 2026-12-01, and a missing
     * startDate leaves it null.
     */
    private LocalDate startDate;
    private LocalDate endDate;
    /**
     * The field is primitive, so no plan gives 0 rather than null; the String "1001" arrives as
     * 1001.
     */
    private long planId;
    /**
     * The field is boxed, so null stands for no saveStep given.
     */
    private Boolean saveEvaluationDetail;
    // Checked unless the caller says otherwise.
    private boolean checkAuth = true;
    /**
     * The tests check only that it is set.
     */
    private LocalDateTime createTime;
    /**
     * This is the task's creator: 7 from WTCTaskParam, and 8 from the dispatch request's creator
     * in the tests.
     */
    private long createUserId;
    private boolean backtrack;
    /**
     * Holds one subject per detail, in detail order, e.g. 1:11, 1:12, 2:21.
     */
    private List<AttPlainSubject> attPlainSubject;
    /**
     * Holds each person once, so those three details give persons 1 and 2. The tests sort both id
     * lists, so their order is not relied on.
     */
    private List<Long> attPersonIds;
    private List<Long> attFileBoIds;

    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public boolean isTest() { return test; }
    public void setTest(boolean test) { this.test = test; }
    public long getTaskId() { return taskId; }
    public void setTaskId(long taskId) { this.taskId = taskId; }
    public long getSubTaskId() { return subTaskId; }
    public void setSubTaskId(long subTaskId) { this.subTaskId = subTaskId; }
    public int getShardingIndex() { return shardingIndex; }
    public void setShardingIndex(int shardingIndex) { this.shardingIndex = shardingIndex; }
    public LocalDate getStartDate() { return startDate; }
    public void setStartDate(LocalDate startDate) { this.startDate = startDate; }
    public LocalDate getEndDate() { return endDate; }
    public void setEndDate(LocalDate endDate) { this.endDate = endDate; }
    public long getPlanId() { return planId; }
    public void setPlanId(long planId) { this.planId = planId; }
    public Boolean getSaveEvaluationDetail() { return saveEvaluationDetail; }
    public void setSaveEvaluationDetail(Boolean saveEvaluationDetail) { this.saveEvaluationDetail = saveEvaluationDetail; }
    public boolean isCheckAuth() { return checkAuth; }
    public void setCheckAuth(boolean checkAuth) { this.checkAuth = checkAuth; }
    public LocalDateTime getCreateTime() { return createTime; }
    public void setCreateTime(LocalDateTime createTime) { this.createTime = createTime; }
    public long getCreateUserId() { return createUserId; }
    public void setCreateUserId(long createUserId) { this.createUserId = createUserId; }
    public boolean isBacktrack() { return backtrack; }
    public void setBacktrack(boolean backtrack) { this.backtrack = backtrack; }
    public List<AttPlainSubject> getAttPlainSubject() { return attPlainSubject; }
    public void setAttPlainSubject(List<AttPlainSubject> attPlainSubject) { this.attPlainSubject = attPlainSubject; }
    public List<Long> getAttPersonIds() { return attPersonIds; }
    public void setAttPersonIds(List<Long> attPersonIds) { this.attPersonIds = attPersonIds; }
    public List<Long> getAttFileBoIds() { return attFileBoIds; }
    public void setAttFileBoIds(List<Long> attFileBoIds) { this.attFileBoIds = attFileBoIds; }
}

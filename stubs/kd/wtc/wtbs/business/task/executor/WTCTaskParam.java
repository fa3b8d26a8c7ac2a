// Stand-in for the attendance base module's sub-task parameter.
package kd.wtc.wtbs.business.task.executor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.wtc.wtbs.business.task.sharding.std.WTCTaskCalShardingDetail;

public class WTCTaskParam {

    private final String taskCategory;
    private final long mainTaskId;
    private final long taskId;
    private final long creatorId;
    private final String taskVersion;
    private final boolean trialTask;
    private final int shardingIndex;
    private final List<WTCTaskCalShardingDetail> taskShardingDetails;
    private final Map<String, Object> params = new HashMap<>();

    public WTCTaskParam(String taskCategory, long mainTaskId, long taskId, long creatorId, String taskVersion,
            boolean trialTask, int shardingIndex, List<WTCTaskCalShardingDetail> taskShardingDetails) {
        this.taskCategory = taskCategory;
        this.mainTaskId = mainTaskId;
        this.taskId = taskId;
        this.creatorId = creatorId;
        this.taskVersion = taskVersion;
        this.trialTask = trialTask;
        this.shardingIndex = shardingIndex;
        this.taskShardingDetails = taskShardingDetails;
    }

    public String getTaskCategory() { return taskCategory; }
    public long getMainTaskId() { return mainTaskId; }
    public long getTaskId() { return taskId; }
    public long getCreatorId() { return creatorId; }
    public String getTaskVersion() { return taskVersion; }
    public boolean isTrialTask() { return trialTask; }
    public int getShardingIndex() { return shardingIndex; }
    public List<WTCTaskCalShardingDetail> getTaskShardingDetails() { return taskShardingDetails; }
    public Object getParam(String key) { return params.get(key); }
    public void setParam(String key, Object value) { params.put(key, value); }
}

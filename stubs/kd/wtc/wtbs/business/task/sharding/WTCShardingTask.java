// Stand-in for the attendance base module's sharding task.
package kd.wtc.wtbs.business.task.sharding;

import java.util.List;

import kd.wtc.wtbs.business.task.sharding.std.WTCTaskCalShardingDetail;

public class WTCShardingTask {

    private final long subTaskId;
    private final int index;
    private final List<WTCTaskCalShardingDetail> taskShardingDetails;

    public WTCShardingTask(long subTaskId, int index, List<WTCTaskCalShardingDetail> taskShardingDetails) {
        this.subTaskId = subTaskId;
        this.index = index;
        this.taskShardingDetails = taskShardingDetails;
    }

    public long getSubTaskId() { return subTaskId; }
    public int getIndex() { return index; }
    public List<WTCTaskCalShardingDetail> getTaskShardingDetails() { return taskShardingDetails; }
}

// Stand-in for the attendance base module's dispatch request.
package kd.wtc.wtbs.business.task.dispatch;

import kd.wtc.wtbs.business.task.sharding.WTCShardingTask;

public class WTCTaskDispatchRequest {

    private final Object taskRequest;
    private final WTCShardingTask shardingTask;

    public WTCTaskDispatchRequest(Object taskRequest, WTCShardingTask shardingTask) {
        this.taskRequest = taskRequest;
        this.shardingTask = shardingTask;
    }

    public Object getTaskRequest() { return taskRequest; }
    public WTCShardingTask getShardingTask() { return shardingTask; }
}

// Stand-in for the attendance base module's sharded task, with the scheduler's run.
package kd.wtc.wtbs.business.task.executor;

import kd.bos.context.RequestContext;
import kd.wtc.wtbs.business.caltask.common.WTCCalSubTaskEntity;
import kd.wtc.wtbs.business.helper.WTCTaskServiceHelper;
import kd.wtc.wtbs.business.task.common.WTCSubTaskStatus;

public abstract class WTCShardingAbleTask {

    public abstract void execute(RequestContext requestContext, WTCTaskParam taskParam);

    protected abstract boolean onBizCodeError(WTCTaskParam taskParam, Throwable throwable);

    protected abstract boolean onSubTaskTerminatedBeforeExecute(WTCTaskParam taskParam);

    // The scheduler's part for one sub-task.
    public void run(WTCTaskParam taskParam) {
        WTCCalSubTaskEntity subTask =
                WTCTaskServiceHelper.loadSubTaskById(taskParam.getTaskCategory(), taskParam.getTaskId());
        if (subTask.getSubTaskStatus() == WTCSubTaskStatus.TERMINATING) {
            onSubTaskTerminatedBeforeExecute(taskParam);
            return;
        }
        try {
            execute(RequestContext.get(), taskParam);
        } catch (Throwable throwable) {
            onBizCodeError(taskParam, throwable);
        }
    }

    protected void subTaskTerminated(WTCTaskParam taskParam, WTCSubTaskStatus status) {
        WTCCalSubTaskEntity subTask =
                WTCTaskServiceHelper.loadSubTaskById(taskParam.getTaskCategory(), taskParam.getTaskId());
        subTask.setSubTaskStatus(status);
        WTCTaskServiceHelper.updateTaskSub(taskParam.getTaskCategory(), subTask);
    }
}

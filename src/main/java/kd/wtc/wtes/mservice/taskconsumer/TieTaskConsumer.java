/*
 * Executes one sharding sub-task by passing its WTCTaskParam synchronously to TieServiceImpl, then
 * reporting full progress for it. When the business code throws, onBizCodeError loads the
 * sub-task's "wtte_tie" details still in ACCOUNTING and marks each FAIL with a localized message.
 * It adds those details and their distinct persons to the sub-task's failed counts, recomputes run
 * totals and sets the status to ERROR. Last it drops the sub-task's concurrency-control entries. A
 * sub-task terminated before it starts is only set to TERMINATED.
 */
package kd.wtc.wtes.mservice.taskconsumer;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.wtc.wtbs.business.caltask.common.WTCCalSubTaskEntity;
import kd.wtc.wtbs.business.caltask.common.WTCCalTaskDetailEntity;
import kd.wtc.wtbs.business.helper.WTCTaskServiceHelper;
import kd.wtc.wtbs.business.task.common.WTCSubTaskStatus;
import kd.wtc.wtbs.business.task.common.WTCTaskDetailStatus;
import kd.wtc.wtbs.business.task.concurrencyctrl.TaskConcurrencyCtrlHelper;
import kd.wtc.wtbs.business.task.executor.WTCShardingAbleTask;
import kd.wtc.wtbs.business.task.executor.WTCTaskParam;
import kd.wtc.wtes.mservice.TieServiceImpl;
import kd.wtc.wtes.mservice.api.ITieService;

public class TieTaskConsumer extends WTCShardingAbleTask {

    @Override
    public void execute(RequestContext requestContext, WTCTaskParam taskParam) {
        ITieService tieService = new TieServiceImpl();
        tieService.syncSubmitTieEngine(taskParam);
        // Progress 100 for this sub-task id is reached only when the synchronous submit returns
        // without throwing.
        WTCShardingTaskHelper.reportProgress(taskParam.getTaskId(), 100);
    }

    @Override
    protected boolean onBizCodeError(WTCTaskParam taskParam, Throwable throwable) {
        String errMsg = ResManager.loadKDString("任务异常，请联系管理员。", "TieTaskConsumer_0", "wtc-wtes-mservice");
        // The filter limits the update to details still in ACCOUNTING; others keep their state and
        // are left out of the counts.
        QFilter countingStatus = new QFilter("taskdetailstate", "=", WTCTaskDetailStatus.ACCOUNTING.code);
        List<WTCCalTaskDetailEntity> wtcCalTaskDetailEntities =
                WTCTaskServiceHelper.batchLoadTaskDetailByTaskIdAndSubTaskId("wtte_tie", taskParam.getMainTaskId(), taskParam.getTaskId(),
                        countingStatus);
        // Failed files count every detail, while failed persons count distinct person ids. For
        // example, 4 details of 1 person add 4 and 1.
        HashSet<Long> attPersonIdSet = new HashSet<>();
        wtcCalTaskDetailEntities.forEach(d -> {
            attPersonIdSet.add(d.getAttPersonId());
            d.setExInfo(errMsg);
            d.setTaskDetailState(WTCTaskDetailStatus.FAIL);
        });
        // Details are saved first so their FAIL state is stored before the sub-task totals are
        // changed.
        WTCTaskServiceHelper.batchUpdateTaskDetailInfoBySubTaskIdAndAttFileBoId(wtcCalTaskDetailEntities, "wtte_tie");
        WTCCalSubTaskEntity subTask = WTCTaskServiceHelper.loadSubTaskById(taskParam.getTaskCategory(), taskParam.getTaskId());
        subTask.setFailedAttFile(subTask.getFailedAttFile() + wtcCalTaskDetailEntities.size());
        subTask.setFailedAttPerson(subTask.getFailedAttPerson() + attPersonIdSet.size());
        // Run totals use the failed counts set just above, so 10 succeeded plus 2 failed gives 12.
        subTask.setRunAttFile(subTask.getSucceedAttFile() + subTask.getFailedAttFile());
        subTask.setRunAttPerson(subTask.getSucceedAttPerson() + subTask.getFailedAttPerson());
        subTask.setSubTaskStatus(WTCSubTaskStatus.ERROR);
        WTCTaskServiceHelper.updateTaskSub(taskParam.getTaskCategory(), subTask);
        // Removes only this sub-task's concurrency-control records, after the ERROR state is
        // stored.
        TaskConcurrencyCtrlHelper.getInstance()
                .deleteBySubTaskIds(taskParam.getTaskCategory(), Collections.singletonList(taskParam.getTaskId()));
        return true;
    }

    @Override
    protected boolean onSubTaskTerminatedBeforeExecute(WTCTaskParam taskParam) {
        subTaskTerminated(taskParam, WTCSubTaskStatus.TERMINATED);
        return false;
    }

}

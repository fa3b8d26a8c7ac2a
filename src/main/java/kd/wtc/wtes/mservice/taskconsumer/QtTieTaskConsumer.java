/*
 * Runs one sharding sub-task by passing its WTCTaskParam synchronously to QtTieServiceImpl and
 * then reporting full progress. If the business code throws, onBizCodeError works on the task
 * details kept under "wtte_qttie". Every detail of this sub-task still in ACCOUNTING is marked
 * FAIL with a localized message, and the failures are added to the sub-task's counters. The
 * sub-task is then set to ERROR and its concurrency-control records are removed. A sub-task
 * terminated before it starts is only marked TERMINATED.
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
import kd.wtc.wtes.mservice.QtTieServiceImpl;
import kd.wtc.wtes.mservice.api.IQtTieService;

public class QtTieTaskConsumer extends WTCShardingAbleTask {

    @Override
    public void execute(RequestContext requestContext, WTCTaskParam taskParam) {
        IQtTieService tieService = new QtTieServiceImpl();
        tieService.syncSubmitTieEngine(taskParam);
        // The sub-task id is reported at 100 only after syncSubmitTieEngine returns normally.
        WTCShardingTaskHelper.reportProgress(taskParam.getTaskId(), 100);
    }

    @Override
    protected boolean onBizCodeError(WTCTaskParam taskParam, Throwable throwable) {
        String errMsg = ResManager.loadKDString("任务异常，请联系管理员。", "TieTaskConsumer_0", "wtc-wtes-mservice");
        // Only details still in ACCOUNTING are loaded, so finished details keep their state and
        // are not counted twice.
        QFilter countingStatus = new QFilter("taskdetailstate", "=", WTCTaskDetailStatus.ACCOUNTING.code);
        List<WTCCalTaskDetailEntity> wtcCalTaskDetailEntities =
                WTCTaskServiceHelper.batchLoadTaskDetailByTaskIdAndSubTaskId(
                        "wtte_qttie", taskParam.getMainTaskId(), taskParam.getTaskId(),
                        countingStatus);
        // Persons go through a set because one person can own several file details. For example, 3
        // details for 2 persons add 3 failed files and 2 failed persons.
        HashSet<Long> attPersonIdSet = new HashSet<>();
        wtcCalTaskDetailEntities.forEach(d -> {
            attPersonIdSet.add(d.getAttPersonId());
            d.setExInfo(errMsg);
            d.setTaskDetailState(WTCTaskDetailStatus.FAIL);
        });
        // The updated message and FAIL state are written back before the sub-task counters change.
        WTCTaskServiceHelper.batchUpdateTaskDetailInfoBySubTaskIdAndAttFileBoId(wtcCalTaskDetailEntities,
                "wtte_qttie");
        WTCCalSubTaskEntity subTask =
                WTCTaskServiceHelper.loadSubTaskById(taskParam.getTaskCategory(), taskParam.getTaskId());
        subTask.setFailedAttFile(subTask.getFailedAttFile() + wtcCalTaskDetailEntities.size());
        subTask.setFailedAttPerson(subTask.getFailedAttPerson() + attPersonIdSet.size());
        // Run totals are recomputed after the failed counts were raised, so they include the
        // failures just added. For example, 5 succeeded and 3 failed give 8 run.
        subTask.setRunAttFile(subTask.getSucceedAttFile() + subTask.getFailedAttFile());
        subTask.setRunAttPerson(subTask.getSucceedAttPerson() + subTask.getFailedAttPerson());
        subTask.setSubTaskStatus(WTCSubTaskStatus.ERROR);
        WTCTaskServiceHelper.updateTaskSub(taskParam.getTaskCategory(), subTask);
        // Concurrency-control entries for this one sub-task id are removed last, after the
        // sub-task is saved as ERROR.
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

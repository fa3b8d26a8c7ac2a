/*
 * The start: the scheduler's part for sub-task 10 of task 1, created by 7, then what the engine got
 * and what the task store holds. The README gives the arguments.
 */
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.wtc.wtbs.business.caltask.common.*;
import kd.wtc.wtbs.business.helper.WTCTaskServiceHelper;
import kd.wtc.wtbs.business.task.common.*;
import kd.wtc.wtbs.business.task.concurrencyctrl.TaskConcurrencyCtrlHelper;
import kd.wtc.wtbs.business.task.dispatch.WTCTaskDispatchRequest;
import kd.wtc.wtbs.business.task.executor.WTCTaskParam;
import kd.wtc.wtbs.business.task.sharding.WTCShardingTask;
import kd.wtc.wtbs.business.task.sharding.std.WTCTaskCalShardingDetail;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.engine.TieEngineServiceImpl;
import kd.wtc.wtes.business.std.TieRequestStd;
import kd.wtc.wtes.mservice.TieServiceImpl;
import kd.wtc.wtes.mservice.taskconsumer.*;

public class SubTaskRun {

    public static void main(String[] args) {
        // args[0] picks the path: dispatch submits straight to TieServiceImpl, qttie runs
        // QtTieTaskConsumer, anything else runs TieTaskConsumer; qttie keeps its details in
        // wtte_qttie and every other category in wtte_tie.
        String category = args[0];
        String entity = "qttie".equals(category) ? "wtte_qttie" : "wtte_tie";
        // The argument loop fills this list after taskParam is built. The details reach both
        // taskParam and the sharding task because, as shown, each keeps this list itself rather
        // than a copy.
        List<WTCTaskCalShardingDetail> details = new ArrayList<>();
        WTCTaskParam taskParam = new WTCTaskParam(category, 1, 10, 7, "v1", false, 0, details);
        // This is sub-task 10 with no succeeded files or persons and a null status.
        // WTCShardingAbleTask.run loads this row by category and id 10 before it does anything
        // else, so the row is stored before any run.
        WTCCalSubTaskEntity subTask = new WTCCalSubTaskEntity(10, 0, 0);
        for (int i = 1; i < args.length; i++) {
            // The limit of 2 keeps any further "=" in the value, so a=b=c sets a to "b=c". Every
            // argument other than terminated needs an "=", or pair[1] is missing and the loop
            // throws.
            String[] pair = args[i].split("=", 2);
            if ("terminated".equals(args[i])) {
                subTask.setSubTaskStatus(WTCSubTaskStatus.TERMINATING);
            } else if ("details".equals(pair[0])) {
                // Takes comma-separated person:file pairs; details=1:11,2:21 adds person 1 with
                // file 11 and person 2 with file 21. A part that is not a number throws
                // NumberFormatException.
                for (String detail : pair[1].split(",")) {
                    String[] ids = detail.split(":");
                    details.add(new WTCTaskCalShardingDetail(Long.parseLong(ids[0]), Long.parseLong(ids[1])));
                }
            } else {
                // Only the exact texts true and false become Boolean, so saveStep=true arrives as
                // Boolean.TRUE while planId=1001 stays the String "1001". A repeated key keeps its
                // last value.
                taskParam.setParam(pair[0], pair[1].matches("true|false") ? (Object) Boolean.valueOf(pair[1]) : pair[1]);
            }
        }
        // The store as the scheduler finds it: the sub-task, its ACCOUNTING details, its concurrency record.
        WTCTaskServiceHelper.updateTaskSub(category, subTask);
        WTCTaskServiceHelper.batchUpdateTaskDetailInfoBySubTaskIdAndAttFileBoId(details.stream().map(d ->
                new WTCCalTaskDetailEntity(1, 10, d.getAttPersonId(), d.getAttFileBoId(), WTCTaskDetailStatus.ACCOUNTING))
                .collect(Collectors.toList()), entity);
        TaskConcurrencyCtrlHelper.getInstance().add(category, 10);

        if ("dispatch".equals(category)) {
            WTCTaskRequestStd taskRequest = new WTCTaskRequestStd("v1", false, 1, date(taskParam, "startDate"),
                    date(taskParam, "endDate"), 7);
            taskRequest.setParam("planId", taskParam.getParam("planId"));
            taskRequest.setParam("saveStep", taskParam.getParam("saveStep"));
            // This path does not go through the consumers' run, so the TERMINATING check there
            // does not apply here; the sharding task carries sub-task 10, index 0 and the same
            // details list.
            new TieServiceImpl().submitTieEngine(new WTCTaskDispatchRequest(taskRequest, new WTCShardingTask(10, 0, details)));
            // TieJobsTest expects submitTieEngine to set the thread's user to the request's
            // creator, so this prints 7.
            System.out.println("request context user id: " + RequestContext.get().getUserId());
        } else if ("qttie".equals(category)) {
            // Per TieJobsTest, a missing endDate, or on this quota path a planId that is not a
            // number, ends the sub-task in ERROR with its ACCOUNTING details in FAIL and nothing
            // submitted.
            new QtTieTaskConsumer().run(taskParam);
        } else {
            new TieTaskConsumer().run(taskParam);
        }

        System.out.println("requests the engine got: " + TieEngineServiceImpl.SUBMITTED.size());
        for (TieRequestStd r : TieEngineServiceImpl.SUBMITTED) {
            System.out.println("  version " + r.getVersion() + ", test " + r.isTest() + ", task " + r.getTaskId()
                    + ", sub-task " + r.getSubTaskId() + ", shard " + r.getShardingIndex() + ", " + r.getStartDate()
                    + " to " + r.getEndDate() + ", plan " + r.getPlanId() + ", saveStep " + r.getSaveEvaluationDetail()
                    + ", checkAuth " + r.isCheckAuth() + ", backtrack " + r.isBacktrack() + ", created "
                    + r.getCreateTime() + " by " + r.getCreateUserId() + ", subjects " + r.getAttPlainSubject()
                    .stream().map(j -> j.getAttPersonId() + ":" + j.getAttFileBoid()).collect(Collectors.toList())
                    + ", persons " + r.getAttPersonIds() + ", files " + r.getAttFileBoIds());
        }
        // The sub-task is reloaded because the store keeps copies, so the subTask object built
        // above never sees what the run wrote.
        WTCCalSubTaskEntity s = WTCTaskServiceHelper.loadSubTaskById(category, 10);
        // Progress is null when the run reported none; the tests show 100 after a successful
        // submit and none after an error or a termination.
        System.out.println("progress " + WTCShardingTaskHelper.getProgress(10) + "; sub-task " + s.getSubTaskStatus()
                + ", files/persons succeeded " + s.getSucceedAttFile() + "/" + s.getSucceedAttPerson() + ", failed "
                + s.getFailedAttFile() + "/" + s.getFailedAttPerson() + ", run " + s.getRunAttFile() + "/"
                + s.getRunAttPerson() + "; concurrency record remains: "
                + TaskConcurrencyCtrlHelper.getInstance().exists(category, 10));
        for (WTCCalTaskDetailEntity d : WTCTaskServiceHelper.batchLoadTaskDetailByTaskIdAndSubTaskId(entity, 1, 10, null)) {
            System.out.println("  detail " + d.getAttPersonId() + ":" + d.getAttFileBoId() + " " + d.getTaskDetailState()
                    + " " + d.getExInfo());
        }
    }

    /**
     * String.valueOf turns the stored value into text, and the argument must match the pattern,
     * e.g. "2026-12-01 00:00:00", quoted on the command line.
     */
    private static Date date(WTCTaskParam taskParam, String key) {
        return WTCDateUtils.str2Date(String.valueOf(taskParam.getParam(key)), "yyyy-MM-dd HH:mm:ss");
    }
}

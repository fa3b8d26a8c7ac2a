/*
 * The jobs: TieServiceImpl's two submits, and the consumers as the scheduler runs them.
 */
package kd.wtc.wtes.mservice;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.wtc.wtbs.business.caltask.common.*;
import kd.wtc.wtbs.business.helper.WTCTaskServiceHelper;
import kd.wtc.wtbs.business.task.common.*;
import kd.wtc.wtbs.business.task.concurrencyctrl.TaskConcurrencyCtrlHelper;
import kd.wtc.wtbs.business.task.dispatch.WTCTaskDispatchRequest;
import kd.wtc.wtbs.business.task.executor.WTCTaskParam;
import kd.wtc.wtbs.business.task.sharding.WTCShardingTask;
import kd.wtc.wtbs.business.task.sharding.std.WTCTaskCalShardingDetail;
import kd.wtc.wtes.business.engine.TieEngineServiceImpl;
import kd.wtc.wtes.business.std.TieRequestStd;
import kd.wtc.wtes.mservice.taskconsumer.*;

/**
 * The task store, the concurrency records and the progress map are static and never cleared here,
 * so each test uses its own sub-task id; only the engine's list is reset.
 */
class TieJobsTest {

    /**
     * Person 1 has files 11 and 12, and person 2 has file 21.
     */
    private static final List<WTCTaskCalShardingDetail> DETAILS = Arrays.asList(new WTCTaskCalShardingDetail(1, 11),
            new WTCTaskCalShardingDetail(1, 12), new WTCTaskCalShardingDetail(2, 21));
    /**
     * The end of received(): subjects in detail order, then sorted persons, each once, then files;
     * the last bracket closes the list.
     */
    private static final String SHARDING = ", [1:11, 1:12, 2:21], [1, 2], [11, 12, 21]]";
    private static final String END = "2026-12-31 00:00:00";
    /**
     * What state() lists for a seeded sub-task the run left alone: three ACCOUNTING details and
     * file 31 in SUCCESS, none with error text.
     */
    private static final String ACCOUNTING = "[11 ACCOUNTING null, 12 ACCOUNTING null, 21 ACCOUNTING null, 31 SUCCESS null]";
    /**
     * The failure path turns only the ACCOUNTING details into FAIL with the fixed message; file 31
     * stays SUCCESS.
     */
    private static final String FAILED = ACCOUNTING.replace("ACCOUNTING null", "FAIL 任务异常，请联系管理员。");

    @BeforeEach
    void clearEngine() {
        TieEngineServiceImpl.SUBMITTED.clear();
    }

    // A task of sub-task "id" with the given parameters.
    private static WTCTaskParam task(long id, Object... params) {
        // Category tie, main task 1, creator 7, version v2, a trial, shard index 3. The qttie
        // tests keep category tie, so their sub-task row is also looked up under tie.
        WTCTaskParam taskParam = new WTCTaskParam("tie", 1, id, 7, "v2", true, 3, DETAILS);
        // Parameters come as key/value pairs; an odd count or a key that is not a String throws.
        for (int i = 0; i < params.length; i += 2) {
            taskParam.setParam((String) params[i], params[i + 1]);
        }
        return taskParam;
    }

    // The one request the engine got, field by field.
    private static String received() {
        assertEquals(1, TieEngineServiceImpl.SUBMITTED.size());
        TieRequestStd r = TieEngineServiceImpl.SUBMITTED.get(0);
        // createTime is only checked for presence, and persons and files are sorted so their order
        // does not matter.
        return Arrays.asList(r.getVersion(), r.isTest(), r.getTaskId(), r.getSubTaskId(), r.getShardingIndex(),
                r.getStartDate(), r.getEndDate(), r.getPlanId(), r.getSaveEvaluationDetail(), r.isCheckAuth(),
                r.isBacktrack(), r.getCreateUserId(), r.getCreateTime() != null, r.getAttPlainSubject().stream()
                .map(s -> s.getAttPersonId() + ":" + s.getAttFileBoid()).collect(Collectors.toList()),
                r.getAttPersonIds().stream().sorted().collect(Collectors.toList()),
                r.getAttFileBoIds().stream().sorted().collect(Collectors.toList())).toString();
    }

    // Sub-task "id": 5 files of 4 persons succeeded, a concurrency record, details of files 11, 12
    // (person 1) and 21 (person 2) in ACCOUNTING and 31 (person 3) in SUCCESS.
    private static WTCTaskParam seed(long id, WTCSubTaskStatus status, String entity, Object... params) {
        // 5 succeeded files and 4 succeeded persons, the base that the failure counts are checked
        // against.
        WTCCalSubTaskEntity subTask = new WTCCalSubTaskEntity(id, 5, 4);
        subTask.setSubTaskStatus(status);
        WTCTaskServiceHelper.updateTaskSub("tie", subTask);
        TaskConcurrencyCtrlHelper.getInstance().add("tie", id);
        // Integer division gives the person: files 11 and 12 belong to person 1, 21 to person 2,
        // 31 to person 3.
        for (long file : new long[] {11, 12, 21, 31}) {
            WTCTaskServiceHelper.batchUpdateTaskDetailInfoBySubTaskIdAndAttFileBoId(Arrays.asList(new WTCCalTaskDetailEntity(
                    1, id, file / 10, file, file == 31 ? WTCTaskDetailStatus.SUCCESS : WTCTaskDetailStatus.ACCOUNTING)), entity);
        }
        return task(id, params);
    }

    // Status, failed and run counts, progress, concurrency record, sub-tasks submitted, details.
    private static String state(long id, String entity) {
        WTCCalSubTaskEntity s = WTCTaskServiceHelper.loadSubTaskById("tie", id);
        return s.getSubTaskStatus() + " " + s.getFailedAttFile() + " " + s.getFailedAttPerson() + " "
                + s.getRunAttFile() + " " + s.getRunAttPerson() + " " + WTCShardingTaskHelper.getProgress(id) + " "
                + TaskConcurrencyCtrlHelper.getInstance().exists("tie", id) + " "
                + TieEngineServiceImpl.SUBMITTED.stream().map(r -> r.getSubTaskId()).collect(Collectors.toList())
                + WTCTaskServiceHelper.batchLoadTaskDetailByTaskIdAndSubTaskId(entity, 1, id, null).stream()
                .map(d -> d.getAttFileBoId() + " " + d.getTaskDetailState() + " " + d.getExInfo())
                .collect(Collectors.toList());
    }

    @Test
    void syncSubmitTieEngineHandsTheWholeRequestToTheEngine() {
        // startDate keeps only its day, planId "1001" becomes 1001, id 50 becomes the sub-task and
        // main task 1 becomes the task.
        new TieServiceImpl().syncSubmitTieEngine(task(50, "startDate", "2026-12-01 23:30:00", "endDate", END,
                "planId", "1001", "saveStep", true, "checkAuth", false, "backtrack", true));
        assertEquals("[v2, true, 1, 50, 3, 2026-12-01, 2026-12-31, 1001, true, false, true, 7, true" + SHARDING, received());
    }

    @Test
    void submitTieEngineHandsTheDispatchedRequestOnAndSetsTheCreatorAsUser() {
        WTCTaskRequestStd taskRequest = new WTCTaskRequestStd("v3", false, 6,
                Timestamp.valueOf("2026-11-02 08:00:00"), Timestamp.valueOf("2026-11-30 18:00:00"), 8);
        taskRequest.setParam("planId", 1002L);

        // Sub-task 60 and index 2 come from the sharding task, and task 6 and creator 8 come from
        // the task request.
        new TieServiceImpl().submitTieEngine(new WTCTaskDispatchRequest(taskRequest, new WTCShardingTask(60, 2, DETAILS)));

        // With no saveStep the field is null, and checkAuth keeps its default true.
        assertEquals("[v3, false, 6, 60, 2, 2026-11-02, 2026-11-30, 1002, null, true, false, 8, true" + SHARDING, received());
        assertEquals("8", RequestContext.get().getUserId());
    }

    @Test
    void tieConsumerSubmitsWithTheParameterDefaultsAndReportsFullProgress() {
        new TieTaskConsumer().run(seed(101, null, "wtte_tie", "endDate", END));

        // With no startDate the start is null, and with no planId the plan is 0.
        assertEquals("[v2, true, 1, 101, 3, null, 2026-12-31, 0, null, true, false, 7, true" + SHARDING, received());
        // The status is untouched, there are no failed or run counts, progress is 100, the record
        // is kept and the details stay in ACCOUNTING.
        assertEquals("null 0 0 0 0 100 true [101]" + ACCOUNTING, state(101, "wtte_tie"));
    }

    @Test
    void tieConsumerFailsTheAccountingDetailsWhenTheEndDateIsMissing() {
        WTCTaskParam taskParam = seed(102, null, "wtte_tie");
        // This record belongs to another sub-task and shows that only sub-task 102's record is
        // deleted.
        TaskConcurrencyCtrlHelper.getInstance().add("tie", 999);

        new TieTaskConsumer().run(taskParam);

        // 3 ACCOUNTING files of 2 persons fail, and the run counts 8 and 6 equal succeeded plus
        // failed, 5+3 and 4+2. There is no progress, the record is gone and nothing is submitted.
        assertEquals("ERROR 3 2 8 6 null false []" + FAILED, state(102, "wtte_tie"));
        assertTrue(TaskConcurrencyCtrlHelper.getInstance().exists("tie", 999));
    }

    @Test
    void tieConsumerStoppedBeforeItRunsIsTerminatedAndSubmitsNothing() {
        // TERMINATING before the run becomes TERMINATED without execute: no request, no progress,
        // and the record is kept.
        new TieTaskConsumer().run(seed(103, WTCSubTaskStatus.TERMINATING, "wtte_tie", "endDate", END));
        assertEquals("TERMINATED 0 0 0 0 null true []" + ACCOUNTING, state(103, "wtte_tie"));
    }

    @Test
    void qtTieConsumerSubmitsAndFailsOnTheQuotaDetailsWhenThePlanIsNotANumber() {
        new QtTieTaskConsumer().run(seed(201, null, "wtte_qttie", "endDate", END));
        assertEquals("null 0 0 0 0 100 true [201]" + ACCOUNTING, state(201, "wtte_qttie"));

        // SUBMITTED still holds the first run's request; it is cleared so the second state lists
        // none.
        TieEngineServiceImpl.SUBMITTED.clear();
        new QtTieTaskConsumer().run(seed(202, null, "wtte_qttie", "endDate", END, "planId", "abc"));

        // A planId that is not a number fails the same way as a missing end date.
        assertEquals("ERROR 3 2 8 6 null false []" + FAILED, state(202, "wtte_qttie"));
    }
}

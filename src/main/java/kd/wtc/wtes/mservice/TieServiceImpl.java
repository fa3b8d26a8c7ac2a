/*
 * Builds a TieRequestStd from a sharded task and hands it to a new TieEngineServiceImpl.
 * syncSubmitTieEngine reads the WTCTaskParam: ids, version, trial flag and sharding index, plus a
 * parameter map with text dates, planId, saveStep, checkAuth and backtrack. The deprecated
 * submitTieEngine reads a dispatch request and its sharding task instead. Both paths end in
 * buildTaskSharding, which fills the subjects and the distinct person and file ids from the
 * sharding details. Both cut dates to a LocalDate in the system time zone. The class keeps no
 * state besides its logger.
 */
package kd.wtc.wtes.mservice;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.KDDateUtils;
import kd.wtc.wtbs.business.caltask.common.WTCTaskRequestStd;
import kd.wtc.wtbs.business.subject.AttPlainSubject;
import kd.wtc.wtbs.business.task.dispatch.WTCTaskDispatchRequest;
import kd.wtc.wtbs.business.task.executor.WTCTaskParam;
import kd.wtc.wtbs.business.task.sharding.WTCShardingTask;
import kd.wtc.wtbs.business.task.sharding.std.WTCTaskCalShardingDetail;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.engine.TieEngineService;
import kd.wtc.wtes.business.engine.TieEngineServiceImpl;
import kd.wtc.wtes.business.std.TieRequestStd;
import kd.wtc.wtes.mservice.api.ITieService;

/**
 * @Description: 外部API入口类
 */
public class TieServiceImpl implements ITieService {

    private static final Log LOG = LogFactory.getLog(TieServiceImpl.class);

    @Deprecated
    // 已停用
    public void submitTieEngine(WTCTaskDispatchRequest request) {

        // The guard skips the debug call, and the formatting of the request, when debug logging is
        // off.
        if (LOG.isDebugEnabled()) {
            // 接收到任务调度请求
            LOG.debug("receive dispatch request：{}", request);
        }

        TieRequestStd tieRequestStd = getTieRequest(request);

        // A fresh engine service is created on every call; nothing is cached on this class.
        TieEngineService tieEngineService = new TieEngineServiceImpl();
        tieEngineService.submitTieRequest(tieRequestStd);
    }

    @Override
    public void syncSubmitTieEngine(WTCTaskParam taskParam) {

        // Unlike the deprecated path, this one reads checkAuth and backtrack and leaves
        // RequestContext untouched.
        TieRequestStd tieRequestStd = getTieRequestByTask(taskParam);

        TieEngineService tieEngineService = new TieEngineServiceImpl();
        // This path calls submitSyncTieRequest, while submitTieEngine calls submitTieRequest.
        tieEngineService.submitSyncTieRequest(tieRequestStd);
    }

    /**
     * Ids, version, trial flag and sharding index are copied as they are. The other values come
     * from the parameter map by key, and the create time is the current local time when this runs.
     */
    private TieRequestStd getTieRequestByTask(WTCTaskParam taskParam) {
        TieRequestStd tieRequestStd = new TieRequestStd();

        // 版本
        tieRequestStd.setVersion(taskParam.getTaskVersion());
        // 试运行标识
        tieRequestStd.setTest(taskParam.isTrialTask());
        // 主任务ID
        tieRequestStd.setTaskId(taskParam.getMainTaskId());
        // 子任务ID
        tieRequestStd.setSubTaskId(taskParam.getTaskId());
        // 分片索引
        tieRequestStd.setShardingIndex(taskParam.getShardingIndex());
        // 计算开始时间

        Date startDate = WTCDateUtils.str2Date(String.valueOf(taskParam.getParam("startDate")),
                "yyyy-MM-dd HH:mm:ss");
        // Each parameter goes through String.valueOf before parsing with the "yyyy-MM-dd HH:mm:ss"
        // pattern, so a missing entry reaches str2Date as the text "null".
        Date endDate = WTCDateUtils.str2Date(String.valueOf(taskParam.getParam("endDate")),
                "yyyy-MM-dd HH:mm:ss");

        // The start date may be null and is then left null. The instant is placed in the system
        // time zone and only its LocalDate is kept, so the time of day is dropped.
        tieRequestStd.setStartDate(
                startDate == null ? null : startDate.toInstant().atZone(KDDateUtils.getSysTimeZone().toZoneId())
                        .toLocalDate());
        // 计算结束时间
        tieRequestStd.setEndDate(
                endDate.toInstant().atZone(KDDateUtils.getSysTimeZone().toZoneId())
                        .toLocalDate());


        // planId defaults to 0 when absent. Otherwise its text form is parsed, so 1001 given as a
        // number or as "1001" both become 1001L, and non-numeric text throws
        // NumberFormatException.
        tieRequestStd
                .setPlanId(null == taskParam.getParam("planId") ? 0 : Long.parseLong(taskParam.getParam("planId").toString()));

        // 是否保存计算明细
        // saveStep is cast straight to Boolean, so the stored value must be a Boolean or null, or
        // a ClassCastException follows.
        tieRequestStd.setSaveEvaluationDetail((Boolean) taskParam.getParam("saveStep"));

        Object checkAuth = taskParam.getParam("checkAuth");
        // checkAuth is set only when present, so the request keeps its own default otherwise.
        if (null != checkAuth) {
            tieRequestStd.setCheckAuth((Boolean) checkAuth);
        }

        // 申请时间
        tieRequestStd.setCreateTime(LocalDateTime.now());
        // 申请人的人员ID
        tieRequestStd.setCreateUserId(taskParam.getCreatorId());
        // 补算标识
        tieRequestStd.setBacktrack(null == taskParam.getParam("backtrack") ? Boolean.FALSE : (Boolean) taskParam.getParam("backtrack"));
        // Subjects and id lists are filled last, from the task's sharding details.
        buildTaskSharding(tieRequestStd, taskParam.getTaskShardingDetails());
        return tieRequestStd;
    }

    /**
     * The raw list is read as WTCTaskCalShardingDetail elements. One subject is built per detail,
     * in order, while person ids and file bo ids are de-duplicated through sets. For example,
     * details (p1,f1) and (p1,f2) give two subjects, one person id and two file ids. The id lists
     * do not keep detail order, and an empty input gives three empty lists.
     */
    private void buildTaskSharding(TieRequestStd tieRequestStd, List taskShardingDetails) {
        List<WTCTaskCalShardingDetail> shareDetails = taskShardingDetails;
        Set<Long> personIds = shareDetails.stream().map(
                shardingDetail -> shardingDetail.getAttPersonId()
        ).collect(Collectors.toSet());
        Set<Long> fileBoIds = shareDetails.stream().map(
                shardingDetail -> shardingDetail.getAttFileBoId()
        ).collect(Collectors.toSet());
        tieRequestStd.setAttPlainSubject(shareDetails.stream().map(this::buildAttSubject).collect(Collectors.toList()));
        tieRequestStd.setAttPersonIds(new ArrayList<>(personIds));
        tieRequestStd.setAttFileBoIds(new ArrayList<>(fileBoIds));
    }

    /**
     * Same mapping as getTieRequestByTask, but fed from the dispatch request's task request and
     * sharding task. The task request is cast to WTCTaskRequestStd.
     */
    @Deprecated
    private TieRequestStd getTieRequest(WTCTaskDispatchRequest request) {

        WTCTaskRequestStd taskRequestStd = (WTCTaskRequestStd) request.getTaskRequest();
        WTCShardingTask shardingTask = request.getShardingTask();
        TieRequestStd tieRequestStd = new TieRequestStd();

        // 版本
        tieRequestStd.setVersion(taskRequestStd.getVersion());
        // 试运行标识
        tieRequestStd.setTest(taskRequestStd.isTrial());
        // 主任务ID
        tieRequestStd.setTaskId(taskRequestStd.getTaskId());
        // 子任务ID
        tieRequestStd.setSubTaskId(shardingTask.getSubTaskId());
        // 分片索引
        tieRequestStd.setShardingIndex(shardingTask.getIndex());
        // 计算开始时间
        tieRequestStd.setStartDate(taskRequestStd.getStartDate() == null ? null :
                taskRequestStd.getStartDate().toInstant().atZone(KDDateUtils.getSysTimeZone().toZoneId())
                        .toLocalDate());
        // 计算结束时间
        tieRequestStd.setEndDate(taskRequestStd.getEndDate().toInstant().atZone(KDDateUtils.getSysTimeZone().toZoneId())
                .toLocalDate());

        // 是否保存计算明细
        tieRequestStd.setSaveEvaluationDetail((Boolean) taskRequestStd.getParam("saveStep"));
        tieRequestStd
                .setPlanId(taskRequestStd.getParam("planId") == null ? 0 :
                        Long.parseLong(taskRequestStd.getParam("planId").toString()));

        // 申请人的人员ID
        tieRequestStd.setCreateUserId(taskRequestStd.getCreatorId());
        // The current RequestContext user id is set to the creator id as text, so later code in
        // this thread that reads the context sees the creator.
        RequestContext.get().setUserId(taskRequestStd.getCreatorId() + "");
        // 申请时间
        tieRequestStd.setCreateTime(LocalDateTime.now());
        buildTaskSharding(tieRequestStd, shardingTask.getTaskShardingDetails());
        return tieRequestStd;
    }


    /**
     * A subject carries only the detail's person id and file bo id.
     */
    private AttPlainSubject buildAttSubject(WTCTaskCalShardingDetail shardingDetail) {
        AttPlainSubject subject = new AttPlainSubject();
        subject.setAttPersonId(shardingDetail.getAttPersonId());
        subject.setAttFileBoid(shardingDetail.getAttFileBoId());
        return subject;
    }

}

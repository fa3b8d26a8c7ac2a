// Stand-in for the attendance base module's task tables: in memory, handing out copies.
package kd.wtc.wtbs.business.helper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.orm.query.QFilter;
import kd.wtc.wtbs.business.caltask.common.WTCCalSubTaskEntity;
import kd.wtc.wtbs.business.caltask.common.WTCCalTaskDetailEntity;

public class WTCTaskServiceHelper {

    // Details by "entity:subTaskId:attFileBoId", sub-tasks by "category:id".
    private static final Map<String, WTCCalTaskDetailEntity> DETAILS = new LinkedHashMap<>();
    private static final Map<String, WTCCalSubTaskEntity> SUB_TASKS = new LinkedHashMap<>();

    // A null filter gives all of the sub-task's details.
    public static List<WTCCalTaskDetailEntity> batchLoadTaskDetailByTaskIdAndSubTaskId(
            String entity, long taskId, long subTaskId, QFilter filter) {
        return DETAILS.entrySet().stream().filter(e -> e.getKey().startsWith(entity + ":" + subTaskId + ":"))
                .map(Map.Entry::getValue).filter(d -> d.getTaskId() == taskId && (filter == null
                        || "taskdetailstate".equals(filter.getProperty())
                        && Objects.equals(d.getTaskDetailState().code, filter.getValue())))
                .map(WTCCalTaskDetailEntity::copy).collect(Collectors.toList());
    }

    public static void batchUpdateTaskDetailInfoBySubTaskIdAndAttFileBoId(
            List<WTCCalTaskDetailEntity> details, String entity) {
        details.forEach(d -> DETAILS.put(entity + ":" + d.getSubTaskId() + ":" + d.getAttFileBoId(), d.copy()));
    }

    public static WTCCalSubTaskEntity loadSubTaskById(String category, long id) {
        return SUB_TASKS.get(category + ":" + id).copy();
    }

    public static void updateTaskSub(String category, WTCCalSubTaskEntity subTask) {
        SUB_TASKS.put(category + ":" + subTask.getId(), subTask.copy());
    }
}

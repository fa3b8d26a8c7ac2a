// Stand-in for the attendance base module's concurrency-control records, in memory.
package kd.wtc.wtbs.business.task.concurrencyctrl;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TaskConcurrencyCtrlHelper {

    private static final TaskConcurrencyCtrlHelper INSTANCE = new TaskConcurrencyCtrlHelper();
    private final Set<String> records = new HashSet<>();

    public static TaskConcurrencyCtrlHelper getInstance() { return INSTANCE; }
    public void add(String category, long subTaskId) { records.add(category + ":" + subTaskId); }
    public boolean exists(String category, long subTaskId) { return records.contains(category + ":" + subTaskId); }

    public void deleteBySubTaskIds(String category, List<Long> subTaskIds) {
        subTaskIds.forEach(id -> records.remove(category + ":" + id));
    }
}

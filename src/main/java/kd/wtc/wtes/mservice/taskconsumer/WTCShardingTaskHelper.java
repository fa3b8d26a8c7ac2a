/*
 * Keeps the latest progress reported for each sub-task, for the scheduler's side to read.
 */
package kd.wtc.wtes.mservice.taskconsumer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WTCShardingTaskHelper {

    private static final Map<Long, Integer> PROGRESS = new ConcurrentHashMap<>();

    public static void reportProgress(long subTaskId, int progress) {
        PROGRESS.put(subTaskId, progress);
    }

    public static Integer getProgress(long subTaskId) {
        return PROGRESS.get(subTaskId);
    }
}

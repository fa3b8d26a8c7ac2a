// Stand-in for the attendance base module's task request.
package kd.wtc.wtbs.business.caltask.common;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WTCTaskRequestStd {

    private final String version;
    private final boolean trial;
    private final long taskId;
    private final Date startDate;
    private final Date endDate;
    private final long creatorId;
    private final Map<String, Object> params = new HashMap<>();

    public WTCTaskRequestStd(String version, boolean trial, long taskId, Date startDate, Date endDate, long creatorId) {
        this.version = version;
        this.trial = trial;
        this.taskId = taskId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.creatorId = creatorId;
    }

    public String getVersion() { return version; }
    public boolean isTrial() { return trial; }
    public long getTaskId() { return taskId; }
    public Date getStartDate() { return startDate; }
    public Date getEndDate() { return endDate; }
    public long getCreatorId() { return creatorId; }
    public Object getParam(String key) { return params.get(key); }
    public void setParam(String key, Object value) { params.put(key, value); }
}

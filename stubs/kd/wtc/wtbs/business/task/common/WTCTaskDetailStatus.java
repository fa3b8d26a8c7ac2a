// Stand-in for the attendance base module's task detail states.
package kd.wtc.wtbs.business.task.common;

public enum WTCTaskDetailStatus {
    ACCOUNTING, SUCCESS, FAIL;

    public final String code = name();
}

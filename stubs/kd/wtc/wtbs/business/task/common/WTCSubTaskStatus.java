// Stand-in for the attendance base module's sub-task states.
package kd.wtc.wtbs.business.task.common;

public enum WTCSubTaskStatus { ERROR, TERMINATED, TERMINATING }

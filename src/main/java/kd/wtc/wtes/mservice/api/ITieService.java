/*
 * The evaluation service, called per sub-task.
 */
package kd.wtc.wtes.mservice.api;

import kd.wtc.wtbs.business.task.executor.WTCTaskParam;

public interface ITieService {

    void syncSubmitTieEngine(WTCTaskParam taskParam);
}

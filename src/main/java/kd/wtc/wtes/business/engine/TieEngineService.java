/*
 * The evaluation engine's entry, queued or synchronous.
 */
package kd.wtc.wtes.business.engine;

import kd.wtc.wtes.business.std.TieRequestStd;

public interface TieEngineService {

    void submitTieRequest(TieRequestStd tieRequestStd);

    void submitSyncTieRequest(TieRequestStd tieRequestStd);
}

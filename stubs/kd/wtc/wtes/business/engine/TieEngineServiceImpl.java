// Stand-in for the evaluation engine: keeps the requests it is handed, in order.
package kd.wtc.wtes.business.engine;

import java.util.ArrayList;
import java.util.List;

import kd.wtc.wtes.business.std.TieRequestStd;

public class TieEngineServiceImpl implements TieEngineService {

    public static final List<TieRequestStd> SUBMITTED = new ArrayList<>();

    @Override
    public void submitTieRequest(TieRequestStd tieRequestStd) { SUBMITTED.add(tieRequestStd); }

    @Override
    public void submitSyncTieRequest(TieRequestStd tieRequestStd) { SUBMITTED.add(tieRequestStd); }
}

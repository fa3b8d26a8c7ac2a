// Stand-in for the attendance base module's sharding detail.
package kd.wtc.wtbs.business.task.sharding.std;

public class WTCTaskCalShardingDetail {

    private final long attPersonId;
    private final long attFileBoId;

    public WTCTaskCalShardingDetail(long attPersonId, long attFileBoId) {
        this.attPersonId = attPersonId;
        this.attFileBoId = attFileBoId;
    }

    public long getAttPersonId() { return attPersonId; }
    public long getAttFileBoId() { return attFileBoId; }
}

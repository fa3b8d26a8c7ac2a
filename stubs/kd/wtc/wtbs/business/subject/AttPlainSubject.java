// Stand-in for the attendance base module's evaluation subject.
package kd.wtc.wtbs.business.subject;

public class AttPlainSubject {

    private long attPersonId;
    private long attFileBoid;

    public long getAttPersonId() { return attPersonId; }
    public void setAttPersonId(long attPersonId) { this.attPersonId = attPersonId; }
    public long getAttFileBoid() { return attFileBoid; }
    public void setAttFileBoid(long attFileBoid) { this.attFileBoid = attFileBoid; }
}

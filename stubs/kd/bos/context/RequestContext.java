// Stand-in for the platform's request context: one per thread.
package kd.bos.context;

public class RequestContext {

    private static final ThreadLocal<RequestContext> CURRENT = ThreadLocal.withInitial(RequestContext::new);
    private String userId;

    public static RequestContext get() { return CURRENT.get(); }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
}

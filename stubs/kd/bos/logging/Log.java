// Stand-in for the platform's log: hands on to slf4j.
package kd.bos.logging;

import org.slf4j.Logger;

public class Log {

    private final Logger logger;

    Log(Logger logger) { this.logger = logger; }

    public boolean isDebugEnabled() { return logger.isDebugEnabled(); }
    public void debug(String format, Object... args) { logger.debug(format, args); }
}

/*
 * Collects error details in three final lists, one of messages, one of classes and one of
 * throwables, each created empty. ReportException is a checked exception that carries only a
 * reason message.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ErrorReport
{
    public final List<String> messages;
    public final List<Class<?>> types;
    public final List<Throwable> causes;
    
    public ErrorReport() {
        this.messages = new ArrayList<String>();
        this.types = new ArrayList<Class<?>>();
        this.causes = new ArrayList<Throwable>();
    }
    
    public static class ReportException extends Exception
    {
        private static final long serialVersionUID = 1L;
        
        public ReportException(final String reason) {
            super(reason);
        }
    }
}

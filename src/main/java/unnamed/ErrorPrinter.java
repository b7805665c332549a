/*
 * Prints each reported problem to standard error as one line "[kind] file:line:column: message",
 * flushing after each. Warnings and errors only print; a fatal error prints and then rethrows its
 * cause to the caller.
 */
package unnamed;

import java.io.PrintWriter;

public class ErrorPrinter implements ErrorListener {
	public PrintWriter writer;
	public ErrorPrinter() {
		writer = new PrintWriter(System.err);
	}
	public final void printMessage(String kind, SourceException cause) {
		writer.print("[");
		writer.print(kind);
		writer.print("] ");
		String uri = cause.systemId;
		if(uri != null) {
			// Only the part after the last slash of the system ID is printed; a null ID prints
			// nothing before the first colon.
			int idx = uri.lastIndexOf('/');
			if(idx != -1) uri = uri.substring(idx + 1);
			writer.print(uri);
		}
		writer.print(':');
		writer.print(cause.lineNumber);
		writer.print(':');
		writer.print(cause.columnNumber);
		writer.print(": ");
		writer.print(cause.getMessage());
		writer.println();
		writer.flush();
	}
	@Override
	public void error(String domain, String key, SourceException cause) {
		printMessage("Error", cause);
	}
	@Override
	public void warning(String domain, String key, SourceException cause) {
		printMessage("Warning", cause);
	}
	@Override
	public void fatalError(String domain, String key, SourceException cause) {
		printMessage("Fatal Error", cause);
		throw cause;
	}
}

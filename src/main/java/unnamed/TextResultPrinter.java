/*
 * Prints JUnit-style text progress and a final report to a PrintStream. Per-test callbacks print
 * E, F or a dot, with the dot line wrapped at a fixed width. printDefects lists numbered failures
 * with their stack traces, optionally stripped of framework frames, and printResult prints an OK
 * line or the failure totals.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Enumeration;

import junit.textui.TestRunner;

public class TextResultPrinter implements ResultCallback3 {

    /**
     * Counts dots on the current line and is reset to 0 after each line break.
     */
    public int column = 0;
    public PrintStream out;

    public TextResultPrinter(PrintStream out) {
        this.out = out;
    }
    @Override
    public void onError(TestCallback test, Throwable e) {
        out.print("E");
    }

    @Override
    public void onSuccess(TestCallback test, CheckFailedError failure) {
        // Prints F, the failure marker, for the CheckFailedError it receives.
        out.print("F");
    }

    @Override
    public void onFinish(TestCallback test) {
        out.print(".");
        // The post-increment tests the old value, so the break follows the dot that sees 40; each
        // line therefore holds 41 dots before column restarts at 0.
        if (column++ >= 40) {
            out.println();
            column = 0;
        }
    }

    public void printDefects(Enumeration<FailureEntry> booBoos, int count, String type) {
        // Zero prints nothing, one uses singular wording, and more add an s; for example 2 and
        // "error" print "There were 2 errors:".
        if (count == 0) return;
        if (count == 1)
            out.println("There was " + count + " " + type + ":");
        else
            out.println("There were " + count + " " + type + "s:");

        int idx = 1;
        // Numbering starts at 1 and advances per enumerated entry; count only shapes the heading,
        // not the loop.
        for (Enumeration<FailureEntry> e = booBoos; e.hasMoreElements(); idx++) {
            FailureEntry failure = e.nextElement();
            out.print(idx + ") " + failure.failedTest);
            PrintStream printStream2 = out;
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            // The whole trace is rendered into a string first so it can be filtered line by line.
            failure.thrown.printStackTrace(printWriter);
            String trace = stringWriter.toString();
            // Filtering runs only when the filterstack property equals "true".
            if (TestRunner.f().getProperty("filterstack").equals("true")) {
                StringWriter stringWriter2 = new StringWriter();
                PrintWriter pw = new PrintWriter(stringWriter2);
                StringReader stringReader = new StringReader(trace);
                BufferedReader bufferedReader = new BufferedReader(stringReader);
                try {
                    do {
                        String as = bufferedReader.readLine();
                        if (as == null) {
                            // End of input is the only point where the filtered text replaces the
                            // trace.
                            trace = stringWriter2.toString();
                            break;
                        }
                        String[] import_line = {
                                "junit.framework.TestCase",
                                "junit.framework.TestResult",
                                "junit.framework.TestSuite",
                                "junit.framework.Assert.",
                                "junit.swingui.TestRunner",
                                "junit.awtui.TestRunner",
                                "junit.textui.TestRunner",
                                "java.lang.reflect.Method.invoke("
                        };
                        boolean visible = false;
                        for (String existingImport : import_line) {
                            // A line is dropped if a listed name appears after its first
                            // character, as in a tab-indented frame of junit.framework.TestCase; a
                            // match at index 0 does not count.
                            if (as.indexOf(existingImport) > 0) {
                                visible = true;
                                break;
                            }
                        }
                        if (!visible) {
                            pw.println(as);
                        }
                    }
                    while (true);
                }
                catch (Exception ioexception) {
                    // keep the unfiltered trace
                }
            }
            printStream2.print(trace);
        }
    }

    public void printResult(RunResult result) {
        // Success prints OK with the run count, singular for exactly one, for example "OK (3
        // tests)".
        if (result.isSuccessful()) {
            out.println();
            out.print("OK");
            out.println(StringHelpers.newBuilderOf(" (")
                    .append(result.runCount())
                    .append(" test")
                    .append(result.runCount() == 1 ? "" : "s")
                    .append(")")
                    .toString()
            );
        } else {
            out.println();
            out.println("FAILURES!!!");
            // Failure prints the banner and the totals, for example "Tests run: 5,  Failures: 1,
            // Errors: 0", with two spaces after each comma.
            out.println(StringHelpers.newBuilderOf("Tests run: ")
                    .append(result.runCount())
                    .append(
                        ",  Failures: "
                    )
                    .append(result.failureCount())
                    .append(
                        ",  Errors: "
                    )
                    .append(result.errorCount())
                    .toString()
            );

        }
        // Both branches end with a blank line.
        out.println();
    }

    @Override
    public void onStart(TestCallback test) {
    }
}

/*
 * Buffers characters in a fixed 4096-char array and writes them to out in blocks, with a capture
 * mode that sends output to a StringWriter. Each write method sends a full buffer to out before
 * adding to it, records the first IOException in ioError and rethrows it unchecked. startCapture
 * and stopCapture work as a pair: start empties the buffer into the current writer and swaps in
 * the capture, and stop empties it into the capture, restores the saved writer and returns the
 * text. The level, record and reset methods do nothing.
 */
package unnamed;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

public class IndentingWriter2
{
    public Writer out;

    public final WriterOptions options;

    public final char[] buffer;

    public int bufferCount;

    public StringWriter capture;

    public Writer savedOut;

    /**
     * Holds only the first IOException seen. Later ones still propagate from the write methods but
     * do not replace it.
     */
    public IOException ioError;

    public IndentingWriter2(
        Writer out,
        WriterOptions options)
    {
        this.buffer = new char[4096];
        this.bufferCount = 0;

        this.out = out;
        this.options = options;
        this.ioError = null;
        this.capture = null;
        this.savedOut = null;

        bufferCount = 0;
    }

    public void newline()
    {
        try
        {
            // When all 4096 slots are in use, the whole array is written out and the newline is
            // stored at index 0.
            if (bufferCount == buffer.length)
            {
                out.write(buffer);
                bufferCount = 0;
            }
            buffer[bufferCount++] = '\n';
        }
        catch (IOException e)
        {
            if (ioError == null)
                ioError = e;
            throw sneakyThrow(e);
        }
    }

    public void startCapture()
    {
        if (capture == null)
        {
            // Buffered text goes to the old writer first so it does not end up in the captured
            // string. Calling again while capturing does nothing, so captures do not nest.
            emptyBuffer(false);
            capture = new StringWriter();

            savedOut = out;
            out = capture;
        }
    }

    public void flushBuffer()
    {
        try
        {
            // Unlike emptyBuffer, this also flushes out, and bufferCount is reset only if both
            // calls succeed.
            out.write(buffer, 0, bufferCount);
            out.flush();
        }
        catch (IOException e)
        {
            if (ioError == null)
                ioError = e;
            throw sneakyThrow(e);
        }
        bufferCount = 0;
    }

    public void emptyBuffer(boolean keepBuffer)
    {
        try
        {
            out.write(buffer, 0, bufferCount);
        }
        catch (IOException e)
        {
            if (ioError == null)
                ioError = e;
        }
        // bufferCount is cleared even when the write failed. The buffered characters are then
        // dropped, and the exception is recorded but not thrown.
        bufferCount = 0;
    }

    public int getLevel()
    {
        return 0;
    }

    public void reset()
    {
    }

    public String stopCapture()
    {
        // Returns null when no capture is active.
        if (out != capture)
            return null;

        emptyBuffer(false);
        out = savedOut;
        // For example, startCapture, writeString("ab"), stopCapture returns "ab", and later writes
        // go to the saved writer again.
        String captured = capture.toString();
        capture = null;

        return captured;
    }

    public void space()
    {
        try
        {
            if (bufferCount == buffer.length)
            {
                out.write(buffer);
                bufferCount = 0;
            }
            buffer[bufferCount++] = ' ';
        }
        catch (IOException e)
        {
            if (ioError == null)
                ioError = e;
            throw sneakyThrow(e);
        }
    }

    public void writeChar(char ch)
    {
        try
        {
            if (bufferCount == buffer.length)
            {
                out.write(buffer);
                bufferCount = 0;
            }
            buffer[bufferCount++] = ch;
        }
        catch (IOException e)
        {
            if (ioError == null)
                ioError = e;
            throw sneakyThrow(e);
        }
    }

    public void writeString(String s)
    {
        try
        {
            for (int i = 0, len = s.length(); i < len; i++)
            {
                if (bufferCount == buffer.length)
                {
                    out.write(buffer);
                    bufferCount = 0;
                }
                buffer[bufferCount++] = s.charAt(i);
            }
        }
        catch (IOException e)
        {
            if (ioError == null)
                ioError = e;
            throw sneakyThrow(e);
        }
    }

    public void writeStringBuffer(StringBuffer s)
    {
        try
        {
            for (int i = 0, len = s.length(); i < len; i++)
            {
                if (bufferCount == buffer.length)
                {
                    out.write(buffer);
                    bufferCount = 0;
                }
                buffer[bufferCount++] = s.charAt(i);
            }
        }
        catch (IOException e)
        {
            if (ioError == null)
                ioError = e;
            throw sneakyThrow(e);
        }
    }

    public void endRecord()
    {
    }

    public void enterLevel(int level)
    {
    }

    public void exitLevel(int level)
    {
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast is unchecked, so the original checked exception propagates unchanged. The
        // RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }
}

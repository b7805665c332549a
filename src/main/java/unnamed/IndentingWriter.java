package unnamed;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Text is built in two stages: characters collect in pendingWord, and space() or newline() move
 * the word into lineBuffer. A line reaches the writer only in emptyBuffer, prefixed with
 * blockIndent spaces, so indentation changes apply from the next written line.
 */
public class IndentingWriter extends  IndentingWriter2
{
    /**
     * Holds the words of the current line without its leading indentation; the capacities are only
     * initial sizes.
     */
    public StringBuffer lineBuffer = new StringBuffer(80);
    public StringBuffer pendingWord = new StringBuffer(20);
    /** The current indentation level */
    public int indentLevel = 0;
    
    /** Indentation of the line currently being built */
    public int blockIndent = 0;
    
    /** Spaces waiting to be written before the next word */
    public int pendingIndent = 0;

    public IndentingWriter(Writer writer, FormatOptions options)
    {
        super(writer, options);
    }

    /**
     * Sets the indentation level used for the following lines.
     */
    @Override
    public void enterLevel(int level)
    {
        indentLevel = level;
    }

    /**
     * Sets the indentation of the current line.
     */
    @Override
    public void exitLevel(int indent)
    {
        blockIndent = indent;
    }

    /**
     * Appends a character to the pending word.
     */
    @Override
    public void writeChar(char ch)
    {
        pendingWord.append(ch);
    }

    /**
     * Appends a String to the pending word.
     */
    @Override
    public void writeString(String s)
    {
        pendingWord.append(s);
    }

    /**
     * Appends the contents of a StringBuffer to the pending word.
     */
    @Override
    public void writeStringBuffer(StringBuffer sbuff)
    {
        pendingWord.append(sbuff.toString());
    }

    /**
     * Increases the indentation level by one step.
     */
    @Override
    public void reset()
    {
        indentLevel += options.indent;
    }

    /**
     * Decreases the indentation level by one step, not below zero.
     */
    @Override
    public void endRecord()
    {

        indentLevel -= options.indent;

        if (indentLevel < 0)
            indentLevel = 0;

        // A line that is still empty takes the new level right away
        int lineLen = lineBuffer.length() + pendingIndent;
        int pendingLen = pendingWord.length();
        if ((lineLen + pendingLen) == 0)
            blockIndent = indentLevel;

    }

    /**
     * Ends the pending word and counts one more space before the next one.
     * The line is broken first when the word would exceed the line width.
     */
    @Override
    public void space()
    {
        if (pendingWord.length() > 0)
        {
            // A lineWidth of zero or less turns wrapping off.
            if (options.lineWidth > 0)
            {
                // The width counts indentation, buffered text, pending spaces and the new word.
                // For example, indent 4, a 60-character line, one space and a 20-character word
                // give 85, so with a width of 80 the line is written before the word is added.
                int nonWordLenSoFar = blockIndent + lineBuffer.length()+pendingIndent;                
                int pendingWordLen = pendingWord.length();
                if(nonWordLenSoFar+pendingWordLen > options.lineWidth)
                {
                    // Writing the line resets pendingIndent to 0, so the wrapped word starts the
                    // new line without a leading space.
                    emptyBuffer(false);

                    try
                    {
                        out.write(options.lineSeparator);
                    }
                    catch (IOException e)
                    {
                        // keep the first error for later checks
                        if (ioError == null)
                            ioError = e;
                    }
                }
            }
               
            // Add up to pendingIndent spaces
            while(pendingIndent>0)
            {
                lineBuffer.append(' ');
                pendingIndent--;
            }
                
            // Tack on the word
            lineBuffer.append(pendingWord);
                
            // Start a new buffer for the next word
            pendingWord = new StringBuffer(20);
        }
        
        // Counted even when no word is pending, so repeated calls put several spaces between
        // words.
        pendingIndent++;
    }

    /**
     * Moves the pending word to the line, writes the line and a line separator.
     */
    @Override
    public void newline()
    {
        if(pendingWord.length()>0)
        {
            while(pendingIndent>0)
            {
                lineBuffer.append(' ');
                pendingIndent--;
            }
            
            lineBuffer.append(pendingWord);
            pendingWord = new StringBuffer(20);
        }
        // Nothing is written for an empty line buffer, so a newline with no text emits only the
        // separator.
        emptyBuffer(false);
        try
        {
            out.write(options.lineSeparator);
        }
        catch (IOException e)
        {
            // keep the first error for later checks
            if (ioError == null)
                ioError = e;
        }
    }

    /**
     * Redirects further output into a StringWriter.
     */
    @Override
    public void startCapture()
    {
        // only the first call takes effect
        if (capture == null)
        {
            // Text pending before the capture goes to the original writer, ended without a line
            // separator.
            lineBuffer.append(pendingWord);
            pendingWord = new StringBuffer(20);
            emptyBuffer(false);
            capture = new StringWriter();
            savedOut = out;
            out = capture;
        }
    }

    /**
     * Writes any pending text as a line and flushes the writer.
     */
    @Override
    public void flushBuffer()
    {
        // Checking first keeps a flush with nothing pending from emitting an empty line.
        if (lineBuffer.length() > 0 || pendingWord.length()>0)
        {
            newline();
        }

        try
        {
            out.flush();
        }
        catch (IOException e)
        {
            // keep the first error for later checks
            if (ioError == null)
                ioError = e;
        }
    }

    /**
     * Ends capturing, restores the previous writer and returns the captured
     * text, or null when output is not being captured.
     */
    @Override
    public String stopCapture()
    {

        // The capture writer is cleared on stop, so after a stop this check fails and a second
        // call returns null.
        if (out == capture)
        {
            // The pending word is written into the capture before switching back, so it is part of
            // the returned text.
            lineBuffer.append(pendingWord);
            pendingWord = new StringBuffer(20);
            emptyBuffer(false);
            out = savedOut;
            String buffer = capture.toString();
            capture = null;
            return buffer;
        }
        else
            return null;
    }

    /**
     * Writes the line buffer, indented, and starts a new line buffer.
     * 
     * @param indent
     *            true to write the line without indentation, else false.
     */
    @Override
    public void emptyBuffer(boolean indent)
    {

        if (lineBuffer.length() > 0)
        {
            try
            {
                int indentCharsWanted;
                // An indent step of zero or less disables leading spaces on every line.
                if (this.options.indent <= 0 || indent)
                {
                    indentCharsWanted =0;
                }
                else 
                {
                    // For example, width 80 and blockIndent 50 give 40 spaces. With no width set,
                    // the full indent is used.
                    int maxWidth = this.options.lineWidth;
                    int candidate = this.blockIndent;
                    // indentation never takes more than half of the line width
                    if (candidate * 2 > maxWidth && maxWidth>0)
                    {
                        indentCharsWanted = (maxWidth) / 2;
                    }
                    else
                    {
                        indentCharsWanted = candidate;
                    }
                }
                while(indentCharsWanted>0)
                {
                    out.write(' ');
                    indentCharsWanted--;
                }

                // The next line starts at the current level, which is how enterLevel and the level
                // steps take effect.
                this.blockIndent = this.indentLevel;
                this.pendingIndent = 0;
                out.write(lineBuffer.toString());
                lineBuffer = new StringBuffer(40);
            }
            catch (IOException e)
            {
                // keep the first error for later checks
                if (ioError == null)
                    ioError = e;
            }
        }
    }

    @Override
    public int getLevel() {
        return this.indentLevel;
    }
}

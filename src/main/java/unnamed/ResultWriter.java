package unnamed;

import java.io.CharArrayWriter;

public class ResultWriter extends CharArrayWriter
{

    public TargetHolder target;

    /**
     * Overwrites only the front of target.text. For example, old "abcdef" written over with "XY"
     * becomes "XYcdef".
     */
    @Override
    public void close()
    {
        super.close();
        TargetHolder target = this.target;
        if (target != null)
        {
            int size = size();
            // keep the part of the previous text that was not written over
            if (size < target.text.length())
            {
                String text = target.text;
                write(text, size, text.length() - size);
            }
            // target.text changes only when the writer is closed.
            target.text = toString();
        }
    }

}

/*
 * Mutable holder for one piece of content, kept in a single Object field that is read back as
 * bytes or as a stream depending on its runtime type. The status flags finished, valid and
 * modified, and the encoding action, travel with it. reset returns every field to its initial
 * state so the object can be reused, and copy and clone build a new holder through the copy
 * constructor.
 */
package unnamed;

import java.io.InputStream;

/**
 * Holds content either as a byte array or as an input stream.
 */
public class ContentBuffer implements ResettableBytes {

    public boolean modified = false;
    public ResultAction encoding = ResultAction.NULL;
    public Object content;
    public long length;
    public boolean valid = false;
    public Object extra;
    public boolean finished;

    @Override
    public void reset ()
    {
        this.finished = false;
        this.valid = false;
        this.encoding = ResultAction.NULL;
        this.content = null;
        this.extra = null;
        this.length = 0;
        this.modified = false;

    }

    public ContentBuffer ()
    {
        valid = false;
        encoding = ResultAction.NULL;
        modified = false;


    }

    @Override
    public byte[] getBytes()
    {
        // Returns null rather than throwing when the content is a stream or absent; getStream
        // behaves the same way for the other type.
        if (this.content instanceof byte[])
            return ((byte[])this.content);
        else
            return null;
    }

    public InputStream getStream()
    {
        if (this.content instanceof InputStream)
            return ((InputStream)this.content);
        else
            return null;
    }

    @Override
    public Object clone()
    {
        return this.copy();
    }

    public ContentBuffer copy ()
    {
        return new ContentBuffer(this);
    }

    public ContentBuffer(ContentBuffer v)
    {
        finished = v.finished;
        valid = v.valid;
        encoding = v.encoding;
        // byte content is copied, other content is shared
        if (v.content!=null && v.content instanceof byte[])
        {
            this.content = new byte[((byte[])v.content).length];
            System.arraycopy(v.content, 0, this.content, 0, ((byte[])v.content).length);
        }
        else
        {
            this.content = v.content;
        }
        length = v.length;
        modified = v.modified;
        extra = v.extra;
    }

    /**
     * Marking the buffer finished also drops the encoding back to NULL; in both cases the buffer
     * is flagged as modified.
     */
    public void setFinished(boolean finished)
    {
        this.finished = finished;
        if(finished  )
        {
            encoding = ResultAction.NULL;
        }
        this.modified = true;
    }
}

/*
 * Reads characters from readRaw, skips each one whose charClass is not 1, and marks the reader at
 * end once readRaw gives -1. While reading, it may switch the shared context input to this
 * reader's readMode and puts the previous mode back afterwards. The record constructor reads a
 * code and stores it either as a reference with key and value or as a plain type code, then reads
 * the rest of the record.
 */
package unnamed;

public abstract class AbstractTokenReader extends RowSetBase {

    public static final long serialVersionUID = 3505378079378096623L;

    public AbstractTokenReader() {
    }

    public AbstractTokenReader(ConnectionState2 normalInput) {
        super(null);
    }

    @Override
    public int read() {
        int c;

        // Once at end, every later call returns -1 without touching the input.
        if (atEnd) {
            return current = -1;
        }
        // A current value of -1 makes the reader reset before it reads.
        if (-1 == current) {
            reset();
        }

        // Temporarily switch the input's mode while reading raw characters
        InputState input = null;
        int count = 0;
        // A readMode of -1 leaves the input mode alone. Otherwise the old mode is saved in count,
        // so the finally block can restore it even if readRaw throws.
        if (-1 != this.readMode) {
            input = context.input;
            count = input.mode;
            input.mode = this.readMode;
        }
        try {
            // Skip characters until one of class 1 or the end of input
            for (;;) {
                // For example, if charClass gives 0 for 'a' and 1 for 'b', input "aab" skips two
                // characters and returns 'b'.
                c = readRaw();
                if (-1 == c) {
                    break;
                }
                if (1 != charClass(c)) {
                    continue;
                }
                if (c == -1) {
                    break;
                }
                break;
            }
            if (-1 == c) {
                atEnd = true;
                return -1;
            }
        } finally {
            // Restore the input's original mode
            if (-1 != this.readMode) {
                input.mode = count;
            }
        }
        // readCount counts only the characters returned, not the skipped ones or the end.
        readCount++;
        return c;
    }

    @Override
    public BaseObject copy() throws CloneNotSupportedException {
        TokenReaderImpl result = (TokenReaderImpl)super.copy();
        result.reset();
        return result;
    }

    public AbstractTokenReader(RecordReader in, int recordLength, int lobLength) {
        super(in, recordLength, lobLength, false);

        // The code, key and value are all read at offset recordLength + 2, the same offset
        // readFrom uses at the end.
        int b = in.readCode(recordLength + 2);

        // A code with any bit of mask 4163 set, other than -1, is stored as a reference with its
        // key and value. A -1 or any other code becomes typeCode, and initType runs.
        if ((b & 4163) != 0 && b != -1) {
            setReference(
                b,
                in.readKey(recordLength + 2),
                in.readValue(recordLength + 2));
        } else {
            typeCode = b;
            initType();
        }

        readFrom(in, recordLength + 2);
    }

    public abstract int readRaw();
}

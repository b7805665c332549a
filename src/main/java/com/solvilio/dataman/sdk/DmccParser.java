/*
 * Parses DMCC frames from a byte stream into a DmccMessage, one byte per parseByte call or a chunk
 * per parseBytes call. A frame starts with two bars. A header follows: an optional checksum type,
 * command id, response id and status-request flag, ending in '>' for a command or in a bracketed
 * status code for a response. Payload bytes with backslash escapes then run until CR LF, which
 * puts the parser in FOOTER_LF. There the caller must call setExpectedBinaryDataSize, which either
 * ends the message or counts raw binary bytes fed through parseBytes or storeBinaryDataBytes. All
 * state lives in the fields and is cleared by reset, which runs on new input after EMPTY,
 * AT_MESSAGE_END or ERROR, so the finished message must be fetched with getLastDmccMessage before
 * more bytes are fed.
 */
package com.solvilio.dataman.sdk;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class DmccParser {

    /**
     * Parser positions; most header states name the token just consumed, and digits accumulate in
     * mHdrNum while in HEADER_FIRST_NUM, HEADER_COMMAND_ID, HEADER_RESPONSE_ID and STATUS_CODE.
     */
    public enum DmccParserState {
        EMPTY,
        ERROR,
        AT_HEADER_END,
        AT_MESSAGE_END,
        HEADER_BAR1,
        HEADER_BAR2,
        HEADER_CHECKSUM_TYPE,
        HEADER_COLON1,
        HEADER_COMMAND_ID,
        HEADER_SEMICOLON,
        HEADER_RESP_MODE_FLAG,
        HEADER_COMMAND_END,
        PAYLOAD,
        CHECKSUM,
        FOOTER_CR,
        FOOTER_LF,
        HEADER_COLON2,
        HEADER_RESPONSE_ID,
        STATUS_OPEN_BRACKET,
        STATUS_CODE,
        STATUS_CLOSE_BRACKET,
        BINARY_DATA,
        HEADER_FIRST_NUM;
    }

    private DmccParserState mState;
    /**
     * Replaced by a new object on every reset, so a reference obtained earlier keeps the finished
     * message.
     */
    private DmccMessage mLastDmccMessage = new DmccMessage();
    private DmccMessageChecksumType mChecksumType;
    private Charset mCharset = Charset.forName("US-ASCII");
    /**
     * Digits of the numeric header field being read; cleared when a command id, response id or
     * status code starts, and parsed once a non-digit arrives.
     */
    private StringBuilder mHdrNum = new StringBuilder();
    /**
     * Unescaped payload bytes, held until CR LF, when they are decoded with mCharset into the
     * message and cleared.
     */
    private List<Byte> mPayload = new ArrayList<>();
    /**
     * True after a single unpaired backslash, so the next payload byte is read as an escape.
     */
    private Boolean mInPayloadEscape;
    /**
     * With XorAtFooter, receives the last payload byte taken off before decoding.
     */
    private byte mChecksumByteInCommand;
    /**
     * Raw binary bytes still expected; reaching zero ends the message.
     */
    private int mBinaryDataLeft;
    /**
     * Only stored and returned for callers; parsing does not read it, and reset sets it to 0.
     */
    private int mTotalBinaryDataSize;
    /**
     * The bytes after the frame end at which parseBytes stopped, kept for the next frame.
     */
    private byte[] mUnparsedBytes = new byte[0];
    private Logger mLogger;

    public DmccParser(Logger logger) {
        reset();
        mLogger = logger;
    }

    /**
     * Reports a byte other than the first or second bar at frame start. Bytes 0x80 and above are
     * negative as signed bytes, so like control characters they print in hex, e.g. 0xC3 as <0xC3>.
     */
    private void emitOffProtocolByteError(Boolean isFirstAsyncChar, byte ch) {
        parseError(String.format(
                    "unexpected byte: %s (%s | is expected)",
                    ch < ' ' ? String.format("<0x%02X>", ch) : new String(new byte[]{ch}, mCharset),
                    isFirstAsyncChar ? "first" : "second"));
    }

    /**
     * Accepts exactly 0 (NoChecksum) or 1 (XorAtFooter); anything else, including 00 or 2, sets
     * ERROR and returns false so the caller takes no transition.
     */
    private Boolean evalChecksumTypeString(String checksumTypeStr) {
        if (checksumTypeStr.equals("0")) {
            mChecksumType = DmccMessageChecksumType.NoChecksum;
            return true;
        } else if (checksumTypeStr.equals("1")) {
            mChecksumType = DmccMessageChecksumType.XorAtFooter;
            return true;
        }
        parseError(String.format("invalid checksum type: %s", checksumTypeStr));
        return false;
    }

    /**
     * A digit run too long for an int throws NumberFormatException and becomes a parse error
     * instead of an exception to the caller.
     */
    private Boolean evalCommandIdString(String commandIdStr) {
        try {
            mLastDmccMessage.setCommandId(Integer.parseInt(commandIdStr));
            return true;
        } catch (NumberFormatException e) {
            parseError(String.format("invalid command id: %s", commandIdStr));
        }
        return false;
    }

    /**
     * Same handling as the command id, storing the response id.
     */
    private Boolean evalResponseIdString(String respondeIdStr) {
        try {
            mLastDmccMessage.setResponseId(Integer.parseInt(respondeIdStr));
            return true;
        } catch (NumberFormatException e) {
            parseError(String.format("invalid response id: %s", respondeIdStr));
        }
        return false;
    }

    /**
     * Same handling as the command id, storing the status code read between the brackets.
     */
    private Boolean evalStatusCodeString(String statusCodeStr) {
        try {
            mLastDmccMessage.setResponseStatusCode(Integer.parseInt(statusCodeStr));
            return true;
        } catch (NumberFormatException e) {
            parseError(String.format("invalid status code: %s", statusCodeStr));
        }
        return false;
    }

    /**
     * The logger may be null; messages are dropped when it is absent or disabled.
     */
    private void log(String tag, String message) {
        if (mLogger != null && mLogger.isEnabled()) {
            mLogger.log(tag, message);
        }
    }

    /**
     * After ERROR the next input resets the parser, so parsing restarts at a new frame.
     */
    private void parseError(String reason) {
        log("DMCC parser", String.format("parse error: %s", reason));
        stateChange(DmccParserState.ERROR);
    }

    /**
     * Runs at the start of each parseByte and parseBytes call, so after an empty, finished or
     * failed frame the byte starts a new frame. FOOTER_LF and BINARY_DATA are left as they are.
     */
    private void resetStateOnInput() {
        if (mState == DmccParserState.EMPTY || mState == DmccParserState.AT_MESSAGE_END) {
            reset();
        }
        if (mState == DmccParserState.ERROR) {
            reset();
        }
    }

    /**
     * Requires a prior setExpectedBinaryDataSize with a positive size, which creates the buffer
     * and the countdown.
     */
    private void storeBinaryDataByte(byte ch) {
        mLastDmccMessage.getBinaryData().write(ch);
        if (--mBinaryDataLeft == 0) {
            stateChange(DmccParserState.AT_MESSAGE_END);
        }
    }

    private void storePayloadByte(byte ch) {
        switch (ch) {
        // A pair of backslashes yields one literal backslash; a single one waits for the next
        // byte.
        case '\\':
            if (mInPayloadEscape) {
                mPayload.add((byte)'\\');
                mInPayloadEscape = false;
            } else {
                mInPayloadEscape = true;
            }
            break;
        // The first CR starts the footer, and a dangling backslash before it is kept as a literal
        // character. A further CR while already in FOOTER_CR is stored as data.
        case '\r':
            if (mState != DmccParserState.FOOTER_CR) {
                if (mInPayloadEscape) {
                    mPayload.add((byte)'\\');
                    mInPayloadEscape = false;
                }
                stateChange(DmccParserState.FOOTER_CR);
            } else {
                mPayload.add(ch);
            }
            break;
        // LF completes the frame only right after CR; elsewhere it is ordinary data.
        case '\n':
            if (mState == DmccParserState.FOOTER_CR) {
                stateChange(DmccParserState.FOOTER_LF);
                // Example: with checksum type 1 and payload abc before CR LF, c is taken as the
                // checksum byte and the message payload becomes ab.
                if (mChecksumType == DmccMessageChecksumType.XorAtFooter) {
                    if (mPayload.size() < 1) {
                        parseError("missing checksum byte");
                    } else {
                        mChecksumByteInCommand = mPayload.get(mPayload.size()-1);
                        mPayload.remove(mPayload.size()-1);
                    }
                }
                // Skipped when the checksum byte was missing, so an errored frame sets no payload.
                if (mState != DmccParserState.ERROR) {
                    mLastDmccMessage.setPayLoad(new String(toByteArray(mPayload), mCharset));
                    mPayload.clear();
                }
            } else {
                mPayload.add(ch);
            }
            break;
        default:
            if (mInPayloadEscape) {
                switch (ch) {
                case 'n':
                    mPayload.add((byte)'\n');
                    break;
                case 't':
                    mPayload.add((byte)'\t');
                    break;
                case 'r':
                    mPayload.add((byte)'\r');
                    break;
                case '"':
                    mPayload.add((byte)'"');
                    break;
                case '|':
                    mPayload.add((byte)'|');
                    break;
                // Unknown escapes such as \x keep both the backslash and the character, and are
                // logged rather than rejected.
                default:
                    mPayload.add((byte)'\\');
                    mPayload.add(ch);
                    log("DMCC parser", String.format("invalid escaped character: '%d', accepted as '\\%d'", ch, ch));
                }
                mInPayloadEscape = false;
            } else {
                mPayload.add(ch);
            }
            break;
        }
    }

    /**
     * Unboxes the list into a new array in list order.
     */
    private byte[] toByteArray(List<Byte> bytes) {
        byte[] array = new byte[bytes.size()];
        int index = 0;
        for (Byte b :  bytes) {
            array[index++] = b;
        }
        return array;
    }

    public Charset getCharset() {
        return mCharset;
    }

    public DmccMessage getLastDmccMessage() {
         return mLastDmccMessage;
    }

    public DmccParserState getState() {
        return mState;
    }

    public int getTotalBinaryDataSize() {
        return mTotalBinaryDataSize;
    }

    /**
     * Advances the state machine by one byte and returns the new state.
     */
    public DmccParserState parseByte(byte b) {
        resetStateOnInput();
        // Each byte is decoded alone for the header tests; with US-ASCII, bytes 0x80 and above are
        // neither digits nor delimiters, so in header states they lead to an error. Payload and
        // binary states store the raw byte b instead.
        final char ch = new String(new byte[]{b}, mCharset).charAt(0);

        switch (mState) {
            case EMPTY:
                     if (b == '|') { stateChange(DmccParserState.HEADER_BAR1); }
                else { emitOffProtocolByteError(true, b); }
                break;
            case HEADER_BAR1:
                if (b == '|') { stateChange(DmccParserState.HEADER_BAR2); }
                else { emitOffProtocolByteError(false, b); }
                break;
            case HEADER_BAR2:
                // A digit here starts the checksum-type number; punctuation skips straight to a
                // later header field.
                if (Character.isDigit(ch)) { mHdrNum.append(ch); stateChange(DmccParserState.HEADER_FIRST_NUM); }
                else if (ch == ':') { stateChange(DmccParserState.HEADER_COLON1); }
                else if (ch == ';') { stateChange(DmccParserState.HEADER_SEMICOLON); }
                else if (ch == '>') { stateChange(DmccParserState.HEADER_COMMAND_END); }
                else if (ch == '[') { mLastDmccMessage.setType(DmccMessageType.Response); stateChange(DmccParserState.STATUS_OPEN_BRACKET); }
                else                { parseError(String.format("invalid character after second bar: 0x%02X", b)); }
                break;
            case HEADER_FIRST_NUM:
                if (Character.isDigit(ch)) { mHdrNum.append(ch); }
                else if (evalChecksumTypeString(mHdrNum.toString())) {
                    if (ch == ':') { stateChange(DmccParserState.HEADER_COLON1); }
                    else if (ch == ';') { stateChange(DmccParserState.HEADER_SEMICOLON); }
                    else if (ch == '>') { mLastDmccMessage.setType(DmccMessageType.Command); stateChange(DmccParserState.HEADER_COMMAND_END); }
                    else if (ch == '[') { mLastDmccMessage.setType(DmccMessageType.Response); stateChange(DmccParserState.STATUS_OPEN_BRACKET); }
                    else                { parseError(String.format("invalid character after header number: 0x%02X", b)); }
                }
                break;
            // Example: ||1:12;1> reads checksum type 1, command id 12 and status-request flag
            // Send, then marks a Command.
            case HEADER_COLON1:
                if (Character.isDigit(ch)) { mHdrNum.setLength(0); mHdrNum.append(ch); stateChange(DmccParserState.HEADER_COMMAND_ID); }
                else if (ch == ':') { stateChange(DmccParserState.HEADER_COLON2); }
                else if (ch == ';') { stateChange(DmccParserState.HEADER_SEMICOLON); }
                else if (ch == '>') { mLastDmccMessage.setType(DmccMessageType.Command); stateChange(DmccParserState.HEADER_COMMAND_END); }
                else if (ch == '[') { mLastDmccMessage.setType(DmccMessageType.Response); stateChange(DmccParserState.STATUS_OPEN_BRACKET); }
                else                { parseError(String.format("invalid character after header colon: 0x%02X", b)); }
                break;
            // Example: ||:5:7[0] reads command id 5 and response id 7, then marks a Response and
            // reads status 0 at the closing bracket.
            case HEADER_COLON2:
                if (Character.isDigit(ch)) { mHdrNum.setLength(0); mHdrNum.append(ch); stateChange(DmccParserState.HEADER_RESPONSE_ID); }
                else if (ch == ';') { stateChange(DmccParserState.HEADER_SEMICOLON); }
                else if (ch == '>') { mLastDmccMessage.setType(DmccMessageType.Command); stateChange(DmccParserState.HEADER_COMMAND_END); }
                else if (ch == '[') { mLastDmccMessage.setType(DmccMessageType.Response); stateChange(DmccParserState.STATUS_OPEN_BRACKET); }
                else                { parseError(String.format("invalid character after header colon: 0x%02X", b)); }
                break;
            case HEADER_COMMAND_ID:
                if (Character.isDigit(ch)) { mHdrNum.append(ch); }
                else if (evalCommandIdString(mHdrNum.toString())) {
                    if (ch == ':') { stateChange(DmccParserState.HEADER_COLON2); }
                    else if (ch == ';') { stateChange(DmccParserState.HEADER_SEMICOLON); }
                    else if (ch == '>') { mLastDmccMessage.setType(DmccMessageType.Command); stateChange(DmccParserState.HEADER_COMMAND_END); }
                    else if (ch == '[') { mLastDmccMessage.setType(DmccMessageType.Response); stateChange(DmccParserState.STATUS_OPEN_BRACKET); }
                    else                { parseError(String.format("invalid character after command id: 0x%02X", b)); }
                }
                break;
            case HEADER_RESPONSE_ID:
                if (Character.isDigit(ch)) { mHdrNum.append(ch); }
                else if (evalResponseIdString(mHdrNum.toString())) {
                    if (ch == ';') { stateChange(DmccParserState.HEADER_SEMICOLON); }
                    else if (ch == '>') { mLastDmccMessage.setType(DmccMessageType.Command); stateChange(DmccParserState.HEADER_COMMAND_END); }
                    else if (ch == '[') { mLastDmccMessage.setType(DmccMessageType.Response); stateChange(DmccParserState.STATUS_OPEN_BRACKET); }
                    else                { parseError(String.format("invalid character after response id: 0x%02X", b)); }
                }
                break;
            // Only a single 0 or 1 is accepted here, and only '>' may follow it.
            case HEADER_SEMICOLON:
                     if (ch == '1') { mLastDmccMessage.setStatusCodeRequestType(DmccMessageStatusCodeRequestType.Send); stateChange(DmccParserState.HEADER_RESP_MODE_FLAG); }
                else if (ch == '0') { mLastDmccMessage.setStatusCodeRequestType(DmccMessageStatusCodeRequestType.DoNotSend); stateChange(DmccParserState.HEADER_RESP_MODE_FLAG); }
                else { parseError(String.format("invalid character after command id: 0x%02X", b)); }
                break;
            case HEADER_RESP_MODE_FLAG:
                     if (ch == '>') { mLastDmccMessage.setType(DmccMessageType.Command); stateChange(DmccParserState.HEADER_COMMAND_END); }
                else { parseError(String.format("invalid character after response mode flag: 0x%02X", b)); }
                break;
            // The first byte after '>' or ']' enters PAYLOAD and is handled as payload, so an
            // empty payload goes straight to the CR LF footer.
            case HEADER_COMMAND_END:
                stateChange(DmccParserState.PAYLOAD);
                storePayloadByte(b);
                break;
            case STATUS_OPEN_BRACKET:
                if (Character.isDigit(ch)) { mHdrNum.setLength(0); mHdrNum.append(ch); stateChange(DmccParserState.STATUS_CODE); }
                else                       { parseError(String.format("invalid character after opening bracket: 0x%02X", b)); }
                break;
            case STATUS_CODE:
                if (Character.isDigit(ch)) { mHdrNum.append(ch); }
                else if (evalStatusCodeString(mHdrNum.toString())) {
                    if (ch == ']') { stateChange(DmccParserState.STATUS_CLOSE_BRACKET); }
                    else           { parseError(String.format("invalid character in status code: 0x%02X", b)); }
                }
                break;
            case STATUS_CLOSE_BRACKET:
                stateChange(DmccParserState.PAYLOAD);
                storePayloadByte(b);
                break;
            case PAYLOAD:
            case FOOTER_CR:
                storePayloadByte(b);
                break;
            case BINARY_DATA:
                storeBinaryDataByte(b);
                break;
            // FOOTER_LF stays until setExpectedBinaryDataSize is called, so bytes fed by parseByte
            // in between are dropped.
            case FOOTER_LF:
            case AT_MESSAGE_END:
                /* The message is complete; further bytes are ignored. */
                break;
            // States with no case, such as AT_HEADER_END and CHECKSUM, end in ERROR; ERROR itself
            // never gets here because resetStateOnInput turns it into EMPTY first.
            default:
                parseError(String.format("invalid parser state: %s", mState.toString()));
         }

         return mState;
    }

    /**
     * Returns at the first ERROR, and the rest of buf is not parsed. Stops at the frame end
     * (FOOTER_LF), where the caller sets the expected binary data size, and at AT_MESSAGE_END. The
     * bytes after the stop are kept and parsed first by the next call.
     */
    public DmccParserState parseBytes(byte[] buf) {
        // Clears a finished or failed frame first; leftovers in mUnparsedBytes survive reset and
        // are parsed ahead of buf.
        resetStateOnInput();
        // Example: 3 leftover bytes and a 5-byte buf give an 8-byte array with the leftovers
        // first.
        byte[] bytes = Arrays.copyOf(mUnparsedBytes, mUnparsedBytes.length + buf.length);
        System.arraycopy(buf, 0, bytes, mUnparsedBytes.length, buf.length);
        mUnparsedBytes = new byte[0];

	    for (int i = 0; i < bytes.length; i++) {
	        parseByte(bytes[i]);

            if (mState == DmccParserState.ERROR) {
                return mState;
            }

            // Stopping here lets the caller fetch the message or set the binary size before the
            // following bytes are read.
            if (mState == DmccParserState.FOOTER_LF || mState == DmccParserState.AT_MESSAGE_END) {
                mUnparsedBytes = Arrays.copyOfRange(bytes, i + 1, bytes.length);
                break;
            }
          }
          return mState;
    }

    /**
     * Leaves mUnparsedBytes, mCharset and mLogger untouched, so bytes kept by parseBytes are not
     * lost.
     */
    public void reset() {
        mChecksumType = DmccMessageChecksumType.NoChecksum;
        mLastDmccMessage = new DmccMessage();
        stateChange(DmccParserState.EMPTY);
        mHdrNum.setLength(0);
        mInPayloadEscape = false;
        mPayload.clear();
        mChecksumByteInCommand = 0;
        mBinaryDataLeft = 0;
        mTotalBinaryDataSize = 0;
    }

    public void setCharset(Charset charset) {
        mCharset = charset;
    }

    /**
     * Meant for FOOTER_LF. A positive size allocates the binary buffer and switches to
     * BINARY_DATA; zero or a negative size ends the message at once.
     */
    public void setExpectedBinaryDataSize(int size) {
        if (size > 0) {
            mBinaryDataLeft = size;
            mLastDmccMessage.setBinaryData(new ByteArrayOutputStream(mBinaryDataLeft));
            stateChange(DmccParserState.BINARY_DATA);
        } else {
            stateChange(DmccParserState.AT_MESSAGE_END);
        }
    }

    public void setTotalBinaryDataSize(int totalBinaryDataSize) {
        mTotalBinaryDataSize = totalBinaryDataSize;
    }

    /**
     * Public, so callers can force a state; it changes no other field.
     */
    public void stateChange(DmccParserState newState) {
        mState = newState;
    }

    /**
     * A count larger than the bytes still expected sets ERROR and writes nothing; e.g. with 10
     * left, 4 then 6 bytes end the message, while 11 fails.
     */
    public void storeBinaryDataBytes(byte[] data, int offset, int byteCount) {
        if (mBinaryDataLeft < byteCount) {
            stateChange(DmccParserState.ERROR);
            return;
        }
        mLastDmccMessage.getBinaryData().write(data, offset, byteCount);
        mBinaryDataLeft -= byteCount;
        if (mBinaryDataLeft == 0) {
            stateChange(DmccParserState.AT_MESSAGE_END);
        }
    }
}

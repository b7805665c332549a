/*
 * Base of an HTML tree builder. parse sets up a fresh document, reader, tokenizer, open-element
 * stack and tag cache, and resets the HtmlBuilder state it casts itself to. It then pulls tokens
 * from the tokenizer and feeds each to processToken until the end token, when it drops the
 * per-parse objects and returns the document. Subclasses supply processToken, while emitStartTag
 * and emitEndTag inject synthetic tags. The stack and tag cache are null before the first parse
 * and after each one, so currentElement, currentElementIs and getOrCreateTag need a parse in
 * progress.
 */
package unnamed;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class TreeBuilder {
    public HtmlDocument doc; // current doc we are building into
    public Tokenizer tokeniser; // tokeniser to read from
    public ArrayList<HtmlElement> stack; // the stack of open elements
    public String baseUri; // current base uri, for creating new elements
    public ParseToken currentToken;
    public TagNameSettings settings;
    public ParserConfig parser;
    public CharReader reader; // string reader
    public Map<String, HtmlTag> tagCache; // map of known tags

    /**
     * Shared reusable tokens for emitStartTag and emitEndTag, overwritten on each call.
     */
    public ParseToken.StartTag start = new ParseToken.StartTag(); // start tag to process
    public ParseToken.EndTag end = new ParseToken.EndTag();

    public abstract boolean processToken(ParseToken token);

    /**
     * Returns the top of the open-element stack, or the document itself when the stack is empty.
     */
    public HtmlElement currentElement() {
        int size = stack.size();
        return size > 0 ? stack.get(size - 1) : doc;
    }

    public boolean currentElementIs(String normalName) {
        // Returns false on an empty stack even though currentElement would then give the document.
        if (stack.size() == 0) return false;
        HtmlElement current = currentElement();
        return (current != null && current.tag.normalName.equals(normalName));
    }

    /**
     * Requires a non-null input, base URI and parser. This object must be an HtmlBuilder or the
     * first cast throws ClassCastException. The builder state is reset on each call, so one
     * instance can parse several documents in turn.
     */
    public HtmlDocument parse(Reader input, String baseUri, ParserConfig parser) {
        HtmlBuilder builder = (HtmlBuilder) this;
        Assertions.notNull(input, "String input must not be null");
        Assertions.notNull(baseUri, "BaseURI must not be null");
        Assertions.notNull(parser);

        doc = new HtmlDocument(baseUri);
        doc.parser = parser;
        this.parser = parser;
        this.settings = parser.settings;

        // Input is read through a buffer of 32768 characters.
        reader = new CharReader(input, 32768);

        // line offsets are only tracked when errors are collected
        boolean trackErrors = parser.errors.maxSize > 0;
        if (trackErrors && reader.lineOffsets == null) {
            // Offsets are scanned up front into a list presized to 409 entries.
            reader.lineOffsets = new ArrayList<>(409);
            reader.scanLineOffsets();
        } else if (!trackErrors) {
            reader.lineOffsets = null;
        }

        currentToken = null;
        tokeniser = new Tokenizer(reader, parser.errors);
        stack = new ArrayList<>(32);
        tagCache = new HashMap<>();
        this.baseUri = baseUri;

        // The insertion state returns to Initial and the formatting, table-character and template
        // lists are replaced, so nothing carries over from a previous parse.
        builder.state = BuilderState.Initial;
        builder.originalState = null;
        builder.baseUriSetFromDoc = false;
        builder.headElement = null;
        builder.formElement = null;
        builder.formattingElements = new ArrayList<>();
        builder.pendingTableCharacters = new ArrayList<>();
        builder.templateModes = new ArrayList<>();
        builder.emptyEnd = new ParseToken.EndTag();
        builder.framesetOk = true;
        builder.fosterInserts = false;

        Tokenizer tokenizer = this.tokeniser;
        while (true) {
            // Until the tokenizer has a token ready, each pass runs one step of its current state.
            if (!tokenizer.emitPending) {
                tokenizer.state.read(tokenizer, tokenizer.reader);
                continue;
            }
            // Buffered characters go out before the pending token, because emitPending is cleared
            // only when pendingToken itself is taken. For example, with text in charsBuilder and a
            // pending start tag, one pass emits the text as the shared Chars token and the next
            // pass emits the tag.
            StringBuilder chars = tokenizer.charsBuilder;
            ParseToken token;
            if (chars.length() != 0) {
                String data = chars.toString();
                chars.delete(0, chars.length());
                tokenizer.charsString = null;
                ParseToken.Chars charToken = tokenizer.charToken;
                token = charToken;
                charToken.data = data;
            } else {
                // A pending string is used only when the character builder is empty.
                String pending = tokenizer.charsString;
                if (pending != null) {
                    ParseToken.Chars charToken = tokenizer.charToken;
                    charToken.data = pending;
                    tokenizer.charsString = null;
                    token = charToken;
                } else {
                    tokenizer.emitPending = false;
                    token = tokenizer.pendingToken;
                }
            }
            processToken(token);
            // Character tokens here are the tokenizer's single charToken object, so each token is
            // reset before the next pass.
            token.reset();
            // type 6 ends the input
            if (token.type == 6) {
                // The reader is closed and the per-parse objects are dropped; the returned
                // document keeps its parser reference.
                reader.close();
                reader = null;
                tokeniser = null;
                stack = null;
                tagCache = null;
                return doc;
            }
        }
    }

    /**
     * Feeds a synthetic end tag through processToken, with the normal name taken from
     * TagNameSettings.normalName. For example, a nested call made while the shared end token is
     * being processed gets its own token instead.
     */
    public boolean emitEndTag(String name) {
        ParseToken.Tag end = this.end;
        if (currentToken == end) { // don't recycle an in-use token
            ParseToken.Tag fresh = new ParseToken.EndTag();
            fresh.tagName = name;
            fresh.normalName = TagNameSettings.normalName(name);
            return processToken(fresh);
        }
        end.clear();
        end.tagName = name;
        end.normalName = TagNameSettings.normalName(name);
        return processToken(end);
    }

    /**
     * Unlike emitEndTag, this sets currentToken itself and hands the tag straight to the builder's
     * current state. tagName keeps the raw name, while the normal name comes from
     * Assertions.lowerCase of the trimmed name.
     */
    public boolean emitStartTag(String name) {
        ParseToken.StartTag start = this.start;
        if (currentToken == start) { // don't recycle an in-use token
            ParseToken.Tag fresh = new ParseToken.StartTag();
            fresh.tagName = name;
            fresh.normalName = Assertions.lowerCase(name.trim());
            HtmlBuilder builder = (HtmlBuilder) this;
            builder.currentToken = fresh;
            return builder.state.process(fresh, builder);
        }
        start.clear();
        start.tagName = name;
        start.normalName = Assertions.lowerCase(name.trim());
        HtmlBuilder builder = (HtmlBuilder) this;
        builder.currentToken = start;
        return builder.state.process(start, builder);
    }

    /**
     * Caches tags per parse by exact tagName, so repeated names return the same HtmlTag. The
     * settings only matter on the first lookup of a name, since they are not part of the key.
     */
    public HtmlTag getOrCreateTag(String tagName, TagNameSettings tagSettings) {
        HtmlTag tag = tagCache.get(tagName);

        if (tag == null) {
            tag = HtmlTag.valueOf(tagName, tagSettings);
            tagCache.put(tagName, tag);
        }
        return tag;
    }
}

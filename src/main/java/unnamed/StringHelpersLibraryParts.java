package unnamed;

import ch.qos.logback.classic.db.names.ColumnName;
import ch.qos.logback.classic.db.names.DBNameResolver;
import com.caverock.androidsvg.SVGParser;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.play.core.internal.zzag;
import com.google.android.play.core.tasks.zzi;
import org.apache.commons.logging.Log;
import android.os.Parcel;
import org.xml.sax.Attributes;
import java.util.Hashtable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The StringHelpers methods that call into library internals no served version exposes (Play Core's
 * zzi/zzag, AndroidSVG's SVGParser, RecyclerView.exceptionLabel, commons-logging, logback's db
 * names) or into library fragments of unnamed/ that stay out of the build. Moved here, unchanged,
 * so that StringHelpers itself compiles; this file stays out of the build (see README).
 */
public class StringHelpersLibraryParts {

    /**
     * Calls logger.zzd on every invocation, before the new zzi is created, whatever the caller
     * later does with it.
     */
    public static zzi logAndCreateTask(zzag logger, String format, Object[] args)
    {
        logger.zzd(format, args);
        return new zzi<>();
    }

    /**
     * The result depends on the declaration order of the SVGAttr constants. Reordering them
     * changes every number returned.
     */
    public static int svgAttributeOrdinal(Attributes attributes, int index)
    {
        return SVGParser.SVGAttr.fromString(attributes.getLocalName(index)).ordinal();
    }

    public static String appendLookup(IndexedLookup lookup, int index, StringBuffer buffer, String suffix)
    {
        buffer.append(lookup.lookup(index));
        buffer.append(suffix);
        return buffer.toString();
    }

    /**
     * Only logs at trace level and returns the exception; the caller must throw it.
     */
    public static RuntimeException traceAndCreateException(Log log, String traceMessage, String exceptionMessage)
    {
        log.trace(traceMessage);
        return new RuntimeException(exceptionMessage);
    }

    public static String appendExceptionLabel(RecyclerView view, StringBuilder builder)
    {
        builder.append(view.exceptionLabel());
        return builder.toString();
    }

    public static CodeHandle appendJump(BranchCodeHandle target, CodeSequence instructions)
    {
        return instructions.appendBranch(new JumpToHandle(target));
    }

    public static void appendIntPair(int first, int second, CodeSequence instructions)
    {
        instructions.append(new IntPairInstruction(first, second));
    }

    public static void appendIntInstruction(int value, CodeSequence instructions)
    {
        instructions.append(new IntInstruction(value));
    }

    public static void putPairKeyInTable(String first, String second, Hashtable table, String value)
    {
        table.put(new StringPair(first, second), value);
    }


    public static IObjectWrapper readObjectWrapper(Parcel parcel)
    {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The binder is read before the parcel is recycled. The parcel must not be used by the
        // caller afterwards.
        parcel.recycle();
        return wrapper;
    }

    public static void appendColumnName(DBNameResolver resolver, ColumnName name, StringBuilder builder, String suffix)
    {
        builder.append(resolver.getColumnName(name));
        builder.append(suffix);
    }

}

/*
 * Turns raw date and timestamp values into LocalDate, rejects all-zero dates and refuses time
 * values.
 */
package unnamed;

import java.time.LocalDate;

/**
 * Value factory that produces {@link LocalDate} values. Time values are not supported,
 * and timestamps are converted with a precision-loss warning.
 */
public class LocalDateHandler extends AbstractDateTimeCodec {

    public WarningSink warningSink;

    public LocalDateHandler(ColumnType columnType, WarningSink warningSink) {
        super(columnType);
        this.warningSink = warningSink;
    }

    @Override
    public String getTypeName() {
        return LocalDate.class.getName();
    }

    @Override
    public Object createDate(RawDate rd) {
        int year = rd.year;
        int month = rd.month;
        int day = rd.day;
        // A date whose three parts are all zero is rejected with ValueReadException before
        // LocalDate.of runs; other out-of-range parts still reach LocalDate.of.
        if (year == 0 && month == 0 && day == 0) {
            throw new ValueReadException(MessageCatalog.getString("ResultSet.InvalidZeroDate"));
        }
        return LocalDate.of(year, month, day);
    }

    @Override
    public Object createTime(RawTime rt) {
        unsupported("TIME");
        // unsupported is expected to throw; if it returns, throw null ends the method with a
        // NullPointerException.
        throw null;
    }

    @Override
    public Object createTimestamp(RawTimestamp ts) {
        // When a sink is set, each timestamp read adds a precision-lost warning naming LocalDate;
        // the sink must be a WarningCollector, because it is cast to one.
        if (warningSink != null) {
            ((WarningCollector) warningSink).addWarning(
                    MessageCatalog.getFormatted("ResultSet.PrecisionLostWarning",
                            new Object[] { getTypeName() }));
        }
        return (LocalDate) createFromTimestamp(ts);
    }
}

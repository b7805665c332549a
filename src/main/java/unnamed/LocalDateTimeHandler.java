/*
 * Builds LocalDateTime values from raw date, time and timestamp fields; a date becomes midnight of
 * that day, and a time is placed on 1970-01-01.
 */
package unnamed;

import java.time.LocalDateTime;

public class LocalDateTimeHandler extends AbstractDateTimeCodec
   {
   public LocalDateTimeHandler(ColumnType columnType)
      {
      super(columnType);
      }

   @Override
   public String getTargetTypeName()
      {
      return LocalDateTime.class.getName();
      }

   @Override
   public Object createDate(RawDate date)
      {
      return (LocalDateTime) fromTimestamp(new RawTimestamp(date.year, date.month, date.day, 0, 0, 0, 0, 0));
      }

   @Override
   public Object createTime(RawTime time)
      {
      // Only hours are range-checked here; e.g. 25:00:00 is rejected with the text "25:0:0", since
      // the fields are joined unpadded.
      if ((time.hours >= 24) || (time.hours < 0)) throw new DataException(Messages.format("ResultSet.InvalidTimeValue", new Object[]
      {"" + time.hours + ":" + time.minutes + ":" + time.seconds}));
      return (LocalDateTime) fromTimestamp(new RawTimestamp(1970, 1, 1, time.hours, time.minutes, time.seconds, time.nanos, time.scale));
      }

   @Override
   public Object createTimestamp(RawTimestamp timestamp)
      {
      // An all-zero date is rejected up front; other out-of-range fields surface as the
      // DateTimeException thrown by LocalDateTime.of.
      if ((timestamp.year == 0) && (timestamp.month == 0) && (timestamp.day == 0)) throw new DataException(Messages.get("ResultSet.InvalidZeroDate"));
      return LocalDateTime.of(timestamp.year, timestamp.month, timestamp.day, timestamp.hours, timestamp.minutes, timestamp.seconds, timestamp.nanos);
      }
   }

/*
 * Converts raw column bytes, or a long holding a year, into a date, time or timestamp value of
 * type T, while subclasses build the actual objects through createDate, createTime and
 * createTimestamp. decode turns the bytes into a string and tests its shape at fixed character
 * positions. It then sends the parsed parts to fromDate, createTime or fromTimestamp. fromDate and
 * fromTimestamp read the zeroDateTimeBehavior property from columnType. It decides whether an
 * all-zero value becomes null, becomes the first valid value, or is passed on unchanged.
 */
package unnamed;

public abstract class AbstractDateTimeCodec<T> extends AbstractConverter<T> 
{
	public AbstractDateTimeCodec( ColumnType cf ) 
	{
		super(cf);
	}

	@Override
	public T decode( byte[] value, int offset, int length, Column columninfo ) 
	{
		
		// Empty input is handled here only when emptyStringsConvertToZero is true. Otherwise a
		// zero-length string matches none of the shape checks below and ends at the
		// InvalidCastException.
		if ( length == 0 && ( (Boolean) ((PropertySource) columnType).getProperty( PropertyKey.emptyStringsConvertToZero ).getValue() ).booleanValue() )
		{
			// the call always throws
			fromNumber( 0L );
			throw null;
		}
		
		String str = StringUtil.bytesToString( value, offset, length, columninfo.encoding );
	 	byte[] newBytes = str.getBytes();
		// A date must have exactly ten characters with dashes at positions 4 and 7, as in the
		// shape nnnn-nn-nn.
		boolean parseDate = str.length() == 10 && str.charAt( 4 )=='-' && str.charAt( 7 ) == '-';

		// A time needs colons at positions 2 and 5. With a '.' it may be 8 to 17 characters long,
		// and without one 8 to 10, so an 8-character hh:mm:ss passes either way.
		boolean parseTime = str.contains( "." ) ? 
				str.length() >= 8 && str.length() <= 17 && str.charAt( 2 ) == ':'	&& str.charAt( 5 ) == ':' : str.length() >= 8 && str.length() <= 10	&& str.charAt( 2 ) == ':'	&& str.charAt( 5 ) == ':';
		
		// A length of 19 is date, space and hh:mm:ss. Up to 26 adds a '.' and at most six fraction
		// digits, and 29 allows nine.
		boolean parseTimestamp = str.length() >= 19	&& (str.length() <= 26 || str.length() == 29)	&& str.charAt( 4 ) == '-' && str.charAt( 7 ) == '-' && str.charAt( 10 ) == ' ' && str.charAt( 13 ) == ':'	&& str.charAt( 16 ) == ':';
		
		// The first matching shape wins. A string that matches none reaches the exception at the
		// end.
		if ( parseDate )
		{
			// newBytes is the decoded string encoded again with the platform default charset, so
			// parsing starts at index 0 of it and not at offset in value.
			RawDate dateTokens = ByteArrayUtils.readDate( newBytes, 0,	newBytes.length );
			return fromDate( dateTokens );
		}
		if ( parseTime ) 
		{
			final RawTime time = ByteArrayUtils.readTime( newBytes, 0,	newBytes.length, columninfo.precision );
			// A parsed time skips the zero-value handling that dates and timestamps get.
			return createTime( time );
		}
		if ( parseTimestamp ) 
		{
			final RawTimestamp timestamp = ByteArrayUtils.readTimestamp( newBytes, 0,	newBytes.length, columninfo.precision );
			return fromTimestamp( timestamp );
		}

	    throw new InvalidCastException (Messages.getMessage("ResultSet.UnableToConvertString", new Object[] {str,getTypeName() } ));
		 
	}

	@Override
	public T fromDate( RawDate value ) 
	{
		if ( value.isZero() )
		{
			// ordinal 0 converts to null, ordinal 2 rounds to the first valid date
			switch ( ( (PropertyValues.ZeroDateTimeBehavior) ((PropertySource) columnType).getProperty( PropertyKey.zeroDateTimeBehavior ).getValue() ).ordinal() ) 
			{
				case 2:
					return (T) createDate( new RawDate( 1, 1, 1 ) );
				case 0:
					return null;
				default:
					// Any other ordinal lets the zero date go on to createDate unchanged.
					break;
			}
		}
		return (T) createDate( value );
	}
	
	@Override
	public T fromTimestamp( RawTimestamp value ) 
	{
		if ( value.isZero() )
		{
			// ordinal 0 converts to null, ordinal 2 rounds to the first valid timestamp
			switch ( ( (PropertyValues.ZeroDateTimeBehavior) ((PropertySource) columnType).getProperty( PropertyKey.zeroDateTimeBehavior ).getValue() ).ordinal() ) 
			{
				case 2:
					return (T) createTimestamp( new RawTimestamp( 1, 1, 1, 0, 0, 0, 0, 0 ) );
				case 0:
					return null;
				default:
					break;
			}
		}
		return (T) createTimestamp( value );
	}

	@Override
	public T fromTime( RawTime value ) 
	{
		return (T) createTime( value );
	}
	
	@Override
	public T fromLong( long pLongValue )
	{
		
		// A long is accepted only when yearIsDateType is true, and it is read as a year.
		if ( !(Boolean) ((PropertySource) columnType).getProperty( PropertyKey.yearIsDateType ).getValue() )
		{
			// the call always throws
			unsupportedConversion( "LONG" );
			throw null;
		}
		
	   long year = pLongValue;
		// Values below 100 are widened: 0 to 69 become 2000 to 2069 and 70 to 99 become 1970 to
		// 1999, so 5 gives 2005 and 85 gives 1985. Values of 100 or more stay unchanged.
		if ( year < 100 )
			year += year <= 69 ? 2000 : 1900;
	   // The year becomes January 1 of that year and passes through fromDate, so the zero-date
	   // rules still apply.
	   return (T) fromDate( new RawDate( (int) year, 1, 1 ) );	
	
	}

	/**
	 * fromDate may pass an all-zero RawDate here when the zero-date ordinal is neither 0 nor 2.
	 */
	public abstract T createDate( RawDate date );

	public abstract T createTime( RawTime time );

	public abstract T createTimestamp( RawTimestamp timestamp );

	

}

package unnamed;

import java.text.MessageFormat;
import java.util.ListResourceBundle;

public class XPathErrorMessages extends ClassLoading {
  
  public static ListResourceBundle errorBundle;

  /** Constructs a message according to the key and the args, using the
   * XPath error resource bundle */
  public static final String createMessage(String key, Object[] args)
  {
    // The bundle is loaded on first use and cached in this static field; if loading gives null, it
    // is tried again on the next call.
    if (errorBundle == null)
    {
      errorBundle = loadResourceBundle("org.apache.xpath.res.XPATHErrorResources");
    }

    return (errorBundle != null)
           ? formatMessage(errorBundle, key, args)
           : "Could not load any resource bundles.";
  }

  /**
   * Format a message with the specified arguments.
   */
  public static final String formatMessage(ListResourceBundle fResourceBundle,String key, Object[] args)
  {
    String fmsg = null;
    boolean throwex = false;

    String msg = null;
    if (key != null)
      msg = fResourceBundle.getString(key);

    if (msg == null)
    {
      // A null or unknown key is reported with the BAD_CODE message, formatted with the same args,
      // and then thrown instead of returned.
      msg = fResourceBundle.getString("BAD_CODE");
      throwex = true;
    }

    if (args != null)
    {
      try
      {
        // Null arguments are formatted as empty strings.
        int n = args.length;

        for (int i = 0; i < n; i++)
        {
          // This rewrites the caller's own array, so the caller sees empty strings where it passed
          // nulls.
          if (null == args[i])
            args[i] = "";
        }

        fmsg = MessageFormat.format(msg, args);
      }
      catch (Exception e)
      {
        // A formatting failure gives the raw pattern after the FORMAT_FAILED text instead of
        // throwing.
        fmsg = StringHelpers.concatThree(fResourceBundle.getString("FORMAT_FAILED"), " ", msg);
      }
    }
    else
      fmsg = msg;

    if (throwex)
    {
      throw new RuntimeException(fmsg);
    }

    return fmsg;
  }

}

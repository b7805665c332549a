/*
 * Converts between XML strings and the integration's domain objects through one Simple XML
 * Serializer built at construction and shared by every call. Each parse method reads the requested
 * class from the string. On failure it inspects the exception's direct cause: a matching
 * validation exception is thrown as is, and anything else is rethrown unchanged. Each serialize
 * method writes the object into a StringWriter and returns the text. Subclasses pick a
 * constructor: the one taking a date pattern sends java.util.Date fields through DIDateTransform,
 * and the no-argument one keeps the library defaults.
 */
package com.priralor.di.integration;

import com.priralor.di.integration.stop.xml.DIStop;
import com.priralor.di.integration.user.xml.DIUser;
import com.priralor.di.integration.xml.DIBusinessPartner;
import com.priralor.di.integration.xml.DICompany;
import com.priralor.di.integration.xml.DIDateTransform;
import com.priralor.di.integration.xml.DILoad;
import com.priralor.di.integration.xml.DIResponse;
import com.priralor.di.integration.xml.addressbook.DIAddressBook;
import com.priralor.di.integration.xml.servicemaster.DIServiceMaster;
import com.priralor.di.integration.xml.vendormaster.DIVendorMaster;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import javax.xml.bind.ValidationException;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.NodeException;
import org.simpleframework.xml.transform.Matcher;
import org.simpleframework.xml.transform.Transform;

import unnamed.LoggerWrapper;

public abstract class AbstractXmlService {
	/**
	 * Public and static, so every subclass shares this one logger; no method in this class writes
	 * to it.
	 */
	public static LoggerWrapper logger = new LoggerWrapper(AbstractXmlService.class);

	private String dateFormat;
	/**
	 * Set once by either constructor and used by every parse and serialize call; no method here
	 * replaces it.
	 */
	private Serializer serializer;

	/**
	 * A plain Persister, so Date fields use the library's own date handling rather than a
	 * caller-given pattern.
	 */
	public AbstractXmlService() {
		this.serializer = new Persister();
	}

	// Rethrows the given throwable as is, without declaring its checked type.
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException rethrow(Throwable t) throws E {
		// Callers write "throw rethrow(e)" so the compiler treats the branch as ending. The method
		// itself always throws and never returns. Because E is inferred as unchecked at each call
		// site, checked exceptions can leave methods that do not declare them.
		throw (E) t;
	}

	public <T extends DIAddressBook> T parseAddressBookXml(String xmlString, Class<? extends DIAddressBook> type) throws DIValidationException {
		try {
			// The cast is unchecked because T is not tied to the type argument. If a caller's T
			// differs from the class actually read, the ClassCastException appears at the caller's
			// assignment, not here.
			return (T) serializer.read(type, xmlString);
		} catch (Exception e) {
			// Only a DIValidationException found as the direct cause surfaces as the declared
			// checked exception. One nested deeper, or a failure with no cause, goes out as the
			// original exception through rethrow.
			Throwable cause = e.getCause();
			if (cause instanceof DIValidationException) {
				throw (DIValidationException) cause;
			} else {
				throw rethrow(e);
			}
		}
	}

	public <T extends DIBusinessPartner> T parseBusinessPartnerXml(String xmlString, Class<? extends DIBusinessPartner> type) {
		try {
			return (T) serializer.read(type, xmlString);
		} catch (Exception e) {
			Throwable cause = e.getCause();
			// Here the cause is tested against javax.xml.bind.ValidationException, and the cause
			// itself is rethrown rather than its wrapper. The method declares no checked
			// exceptions, so callers receive it undeclared.
			if (cause instanceof ValidationException) {
				throw rethrow((ValidationException) cause);
			} else {
				throw rethrow(e);
			}
		}
	}

	public <T extends DICompany> T parseCompanyXml(String xmlString, Class<? extends DICompany> type) {
		try {
			return (T) serializer.read(type, xmlString);
		} catch (Exception e) {
			Throwable cause = e.getCause();
			if (cause instanceof ValidationException) {
				throw rethrow((ValidationException) cause);
			} else {
				throw rethrow(e);
			}
		}
	}

	public <T extends DILoad> T parseLoadXml(String xmlString, Class<? extends DILoad> type) throws DIValidationException {
		try {
			return (T) serializer.read(type, xmlString);
		} catch (Exception e) {
			Throwable cause = e.getCause();
			if (cause instanceof DIValidationException) {
				throw (DIValidationException) cause;
			} else {
				throw rethrow(e);
			}
		}
	}

	public DIResponse parseResponseXml(String xmlString) {
		try {
			// Reads the fixed DIResponse class, so neither a cast nor a type argument is needed.
			return serializer.read(DIResponse.class, xmlString);
		} catch (Exception e) {
			Throwable cause = e.getCause();
			if (cause instanceof ValidationException) {
				throw rethrow((ValidationException) cause);
			} else {
				throw rethrow(e);
			}
		}
	}

	public <T extends DIServiceMaster> T parseServiceMasterXml(String xmlString, Class<? extends DIServiceMaster> type)
			throws DIValidationException {
		try {
			return (T) serializer.read(type, xmlString);
		} catch (Exception e) {
			Throwable cause = e.getCause();
			if (cause instanceof DIValidationException) {
				throw (DIValidationException) cause;
			} else {
				throw rethrow(e);
			}
		}
	}

	public <T extends DIStop> T parseStopXml(String xmlString, Class<? extends DIStop> type) throws DIValidationException {
		try {
			return (T) serializer.read(type, xmlString);
		} catch (Exception e) {
			Throwable cause = e.getCause();
			if (cause instanceof DIValidationException) {
				throw (DIValidationException) cause;
			} else {
				throw rethrow(e);
			}
		}
	}

	public <T extends DIUser> T parseUserXml(String xmlString, Class<? extends DIUser> type) throws DIValidationException {
		try {
			return (T) serializer.read(type, xmlString);
		} catch (Exception e) {
			Throwable cause = e.getCause();
			if (cause instanceof DIValidationException) {
				throw (DIValidationException) cause;
			} else {
				throw rethrow(e);
			}
		}
	}

	public <T extends DIVendorMaster> T parseVendorMasterXml(String xmlString, Class<? extends DIVendorMaster> type)
			throws DIValidationException {
		try {
			return (T) serializer.read(type, xmlString);
		} catch (Exception e) {
			Throwable cause = e.getCause();
			if (cause instanceof DIValidationException) {
				throw (DIValidationException) cause;
			} else {
				throw rethrow(e);
			}
		}
	}

	public String serializeAddressBookXml(DIAddressBook diAddressBook) throws IOException, IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException, ConvertException, PersistenceException, NodeException {
		// The StringWriter holds the whole document in memory; toString is reached only when write
		// finished without throwing.
		StringWriter sw = new StringWriter();
		try {
			serializer.write(diAddressBook, sw);
		} catch (Exception e) {
			// Any failure passes through unwrapped; the long throws clause lets callers catch the
			// listed checked types by name.
			throw rethrow(e);
		}
		return sw.toString();
	}

	public String serializeBusinessPartnerXml(DIBusinessPartner diBusinessPartner) throws IOException, IllegalAccessException,
			InstantiationException, NoSuchMethodException, InvocationTargetException, ConvertException, PersistenceException,
			NodeException {
		StringWriter sw = new StringWriter();
		try {
			serializer.write(diBusinessPartner, sw);
		} catch (Exception e) {
			throw rethrow(e);
		}
		return sw.toString();
	}

	public String serializeCompanyXml(DICompany diCompany) throws IOException, IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException, ConvertException, PersistenceException, NodeException {
		StringWriter sw = new StringWriter();
		try {
			serializer.write(diCompany, sw);
		} catch (Exception e) {
			throw rethrow(e);
		}
		return sw.toString();
	}

	public String serializeLoadXml(DILoad diLoad) throws IOException, IllegalAccessException, InstantiationException, NoSuchMethodException,
			InvocationTargetException, ConvertException, PersistenceException, NodeException {
		StringWriter sw = new StringWriter();
		try {
			serializer.write(diLoad, sw);
		} catch (Exception e) {
			throw rethrow(e);
		}
		return sw.toString();
	}

	public String serializeResponseXml(DIResponse diResponse) throws IOException, IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException, ConvertException, PersistenceException, NodeException {
		StringWriter sw = new StringWriter();
		try {
			serializer.write(diResponse, sw);
		} catch (Exception e) {
			throw rethrow(e);
		}
		return sw.toString();
	}

	public String serializeStopXml(DIStop diStop) throws IOException, IllegalAccessException, InstantiationException, NoSuchMethodException,
			InvocationTargetException, ConvertException, PersistenceException, NodeException {
		StringWriter sw = new StringWriter();
		try {
			serializer.write(diStop, sw);
		} catch (Exception e) {
			throw rethrow(e);
		}
		return sw.toString();
	}

	/**
	 * Builds a Persister whose Matcher returns a DIDateTransform built from the given pattern for
	 * java.util.Date fields. Returning null for every other type leaves those types to the
	 * library's default transforms.
	 */
	public AbstractXmlService(final String dateFormat) {
		this.serializer = new Persister(new Matcher() {
			@Override
			public Transform match(Class type) {
				// The test uses equals, not isAssignableFrom, so subclasses of Date fail it and
				// fall back to the default handling.
				if (type.equals(Date.class))
					return new DIDateTransform(dateFormat);

				return null;
			}
		});
	}
}

/*
 * Decides whether a thrown error should make a load-balanced connection fail over. configure
 * should run first to fill the two optional lists from comma-separated properties; shouldFailover
 * then checks SQL state prefixes, two connection-loss exception types and the configured classes,
 * in that order.
 */
package unnamed;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LoadBalanceExceptionChecker  implements FailoverExceptionChecker {

	public List<String> failoverSqlStates;
	public List<Class<?>> failoverExceptionClasses;

	/**
	 * Reads the SQL states and exception classes that trigger a fail-over.
	 * 
	 * @param props
	 *            the connection properties
	 */
	@Override
	public void configure(Properties props) {
		String sqlStateList = props.getProperty("loadBalanceSQLStateFailover", null);

		if (sqlStateList != null && !"".equals(sqlStateList)) {
			List<String> stateList = StringUtils2.split(sqlStateList, ",", true);

			List<String> newStates = new ArrayList<String>();

			for (String state : stateList) {
				
				// Empty entries are dropped; if none remain, failoverSqlStates keeps its earlier
				// value, which may be null.
				if (state.length() > 0) {
					newStates.add(state);
				}
			}

			if (newStates.size() > 0) {
				this.failoverSqlStates = newStates;
			}
		}

		String exceptionClassNameList = 
				props.getProperty("loadBalanceSQLExceptionSubclassFailover", null);

		if (exceptionClassNameList != null && !"".equals(exceptionClassNameList)) {
			List<String> classNameList = StringUtils2.split(exceptionClassNameList, ",", true);

			List<Class<?>> classList = new ArrayList<Class<?>>();

			for (String className : classNameList) {
				
				try {
				
					// A name that cannot be loaded is skipped silently, so it simply never
					// matches; if no name loads, the earlier list stays.
					Class<?> c = Class.forName(className);
					classList.add(c);
				} catch (Exception ex) {
					// ignore
				}
			}

			if (classList.size() > 0) {
				this.failoverExceptionClasses = classList;
			}
		}
	}

	/**
	 * Checks whether the given exception should trigger a fail-over.
	 * 
	 * @param ex Exception
	 * @return true if a fail-over should happen
	 */
	@Override
	public boolean shouldFailover(Throwable ex) {
		
		String sqlState = (ex instanceof SQLException) ? ((SQLException) ex).getSQLState() : null;

		if (sqlState != null) {
			// The connection may get dropped.
			if (sqlState.startsWith("08")) {
				return true;
			}

			// User-configured states.
			if (failoverSqlStates != null) {
				
				for (String state : failoverSqlStates) {
					// Configured entries act as prefixes: an entry "40" matches the state "40001".
					if (sqlState.startsWith(state.toString())) {
						return true;
					}
				}
			}
		}

		if (ex instanceof ConnectionLostException || ex instanceof ConnectionClosedException) {
			return true;
		}

		if (failoverExceptionClasses != null) {
			
			for (Class<?> c : failoverExceptionClasses) {
				if (c.isInstance(ex)) {
					return true;
				}
			}
		}

		return false;
	}
}

/*
 * Represents a single error as an Error element whose ErrorMsgID attribute holds the code and
 * whose text holds the description. It is used both in response Errors lists and in the lists
 * merged into validation exceptions.
 */
package com.priralor.di.integration.xml;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name="Error", strict=false)
public class ErrorType implements Serializable {
	private static final long serialVersionUID = 1L;

	@Attribute( required=false, name="ErrorMsgID" )
	private String errorCode;
	
	@Text( required=false )
	private String errorDescription;

	public ErrorType() {	}
	
	public ErrorType(String errorCode, String errorDescription) {
		this.errorCode = errorCode;
		this.errorDescription = errorDescription;
	}
	
	public String getErrorCode() {
		return errorCode;
	}
	public String getErrorDescription() {
		return errorDescription;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	@Override
	public String toString() {
		StringBuilder sBuilder = new StringBuilder();
		// Blank values are replaced in the fields themselves, so after toString a blank code also
		// reads as "-" from getErrorCode. For example, a null code with description "Bad" prints
		// ErrorCode: - | ErrorDescription: Bad.
		if( StringUtils.isBlank( errorCode )) {
			errorCode = "-";
		}
		if(StringUtils.isBlank( errorDescription )) {
			errorDescription = "-";
		}
		return sBuilder.append("ErrorCode: ")
				.append(errorCode).
				append(" | ErrorDescription: ")
				.append(errorDescription)
				.toString();
	}
	
}

/*
 * Collects validation errors as ErrorType entries and turns them into error responses for the
 * integration's document types. Errors arrive through the constructors, addError or combineErrors
 * and build up in one list, which stays null until something creates it. Each create…FromException
 * method builds a fresh response with the given document id, the error status, a result of zero
 * records updated and deleted, and the collected errors. prettyPrintErrors and getError read that
 * same list.
 */
package com.priralor.di.integration;

import com.priralor.di.integration.stop.xml.DIStop;
import com.priralor.di.integration.stop.xml.DeliverItStopResponse;
import com.priralor.di.integration.user.xml.DIUser;
import com.priralor.di.integration.user.xml.DeliverItUserResponse;
import com.priralor.di.integration.xml.DILoad;
import com.priralor.di.integration.xml.DIResponse;
import com.priralor.di.integration.xml.DeliverItLoadResponse;
import com.priralor.di.integration.xml.ErrorType;
import com.priralor.di.integration.xml.ResponseResultType;
import com.priralor.di.integration.xml.addressbook.DIAddressBook;
import com.priralor.di.integration.xml.servicemaster.DIServiceMaster;
import com.priralor.di.integration.xml.servicemaster.DeliverItServiceMasterResponse;
import com.priralor.di.integration.xml.vendormaster.DIVendorMaster;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class DIValidationException extends Exception implements DIConstants {

	private static final long serialVersionUID = 1L;
	/**
	 * Null until addError, combineErrors or a list-building constructor creates it; getError and
	 * prettyPrintErrors expose that null state.
	 */
	private List<ErrorType> errorList;

	public DIValidationException() {
		super();
	}

	/**
	 * Creates the list on first use, so errors can be added to an exception built with the
	 * no-argument or message constructor.
	 */
	public void addError(ErrorType error) {
		if (errorList == null) {
			errorList = new ArrayList<ErrorType>();
		}
		errorList.add(error);
	}

	/**
	 * The list is created before the null check, so passing null still leaves getError returning
	 * an empty list rather than null.
	 */
	public void combineErrors(List<ErrorType> ltError) {
		if (errorList == null) {
			errorList = new ArrayList<ErrorType>();
		}

		if (ltError == null) {
			return;
		}

		errorList.addAll(ltError);
	}

	public DIResponse createAddressBookResponseFromException(String documentId,
			DIAddressBook addressBook){
		DIResponse response = new DeliverItStopResponse();

		response.setDocumentId(documentId);
		response.setStatus(DIConstants.RESPONSE_STATUS_ERROR);

		ResponseResultType result = new ResponseResultType();
		result.setRecordsUpdated(0);
		result.setRecordsDeleted(0);

		response.setResult(result);

		// Copies the reference, not the list; an exception with no errors gets an empty list in
		// the response instead of null.
		List<ErrorType> errorList = this.errorList == null ? new ArrayList<ErrorType>()
				: this.errorList;

		response.setErrors(errorList);
		return response; 
	}
	
	public DIResponse createResponseFromException(String documentId,
			DILoad load) {

		DIResponse response = new DeliverItLoadResponse();

		response.setDocumentId(documentId);
		response.setStatus(DIConstants.RESPONSE_STATUS_ERROR);

		ResponseResultType result = new ResponseResultType();
		result.setRecordsDeleted(0);
		result.setRecordsUpdated(0);

		response.setResult(result);

		List<ErrorType> errorList = this.errorList == null ? new ArrayList<ErrorType>()
				: this.errorList;

		response.setErrors(errorList);

		return response;
	}

	public DIResponse createServiceMasterResponseFromException(
			String documentId, DIServiceMaster dIServiceMaster) {

		DIResponse response = new DeliverItServiceMasterResponse();

		response.setDocumentId(documentId);
		response.setStatus(DIConstants.RESPONSE_STATUS_ERROR);

		ResponseResultType result = new ResponseResultType();
		result.setRecordsUpdated(0);
		result.setRecordsDeleted(0);

		response.setResult(result);

		List<ErrorType> errorList = this.errorList == null ? new ArrayList<ErrorType>()
				: this.errorList;

		response.setErrors(errorList);

		return response;
	}

	public DIResponse createStopResponseFromException(String documentId,
			DIStop stop) {

		DIResponse response = new DeliverItStopResponse();

		response.setDocumentId(documentId);
		response.setStatus(DIConstants.RESPONSE_STATUS_ERROR);

		ResponseResultType result = new ResponseResultType();
		result.setRecordsUpdated(0);
		result.setRecordsDeleted(0);

		response.setResult(result);

		List<ErrorType> errorList = this.errorList == null ? new ArrayList<ErrorType>()
				: this.errorList;

		response.setErrors(errorList);

		return response;
	}

	public DIResponse createVendorMasterResponseFromException(
			String documentId, DIVendorMaster dIVendorMaster) {

		DIResponse response = new DeliverItStopResponse();

		response.setDocumentId(documentId);
		response.setStatus(DIConstants.RESPONSE_STATUS_ERROR);

		ResponseResultType result = new ResponseResultType();
		result.setRecordsUpdated(0);
		result.setRecordsDeleted(0);

		response.setResult(result);

		List<ErrorType> errorList = this.errorList == null ? new ArrayList<ErrorType>()
				: this.errorList;

		response.setErrors(errorList);

		return response;
	}

	/**
	 * Returns null when no list was ever created, unlike the response builders, which put an empty
	 * list in its place.
	 */
	public List<ErrorType> getError() {
		return errorList;
	}

	/**
	 * Writes one line per error: code, a spaced dash, the description, then a space and a newline.
	 * Code E1 with description Missing id gives "E1 - Missing id \n". Returns null when the list
	 * was never created and an empty string for an empty list.
	 */
	public String prettyPrintErrors() {
		if (errorList == null)
			return null;
		StringBuffer errorStrBuf = new StringBuffer();
		for (ErrorType error : errorList)
			errorStrBuf.append(MessageFormat.format("{0} - {1} \n",
					error.getErrorCode(), error.getErrorDescription()));
		return errorStrBuf.toString();
	}

	public DIValidationException(String message) {
		super(message);
	}

	/**
	 * Keeps the caller's list itself, so later addError or combineErrors calls add to that same
	 * list. A null argument leaves the list to be created lazily, and no message is set.
	 */
	public DIValidationException(List<ErrorType> errorTypeList) {
		this.errorList = errorTypeList;
	}

	/**
	 * Uses the description as the exception message and seeds the list with one ErrorType built
	 * from the pair.
	 */
	public DIValidationException(String errorCode, String errorDescription) {
		super(errorDescription);
		errorList = new ArrayList<ErrorType>();
		errorList.add(new ErrorType(errorCode, errorDescription));
	}

	public DIResponse createResponseFromException(String docId, DIUser user) {
		DIResponse response = new DeliverItUserResponse();

		response.setDocumentId(docId);
		response.setStatus(DIConstants.RESPONSE_STATUS_ERROR);

		ResponseResultType result = new ResponseResultType();
		result.setRecordsUpdated(0);
		result.setRecordsDeleted(0);

		response.setResult(result);

		List<ErrorType> errorList = this.errorList == null ? new ArrayList<ErrorType>()
				: this.errorList;

		response.setErrors(errorList);

		return response;
	}

}

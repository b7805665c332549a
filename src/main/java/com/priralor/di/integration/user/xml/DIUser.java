/*
 * Contract for a user batch document: a company code, a document ID and the list of User records
 * it carries.
 */
package com.priralor.di.integration.user.xml;

import java.util.List;

public interface DIUser {
	public String getCompanyCode();

	public String getDocumentId();

	public List<User> getUsers();

	public void setCompanyCode(String companyCode);

	public void setDocumentId(String documentId);

	public void setUsers(List<User> users);

}

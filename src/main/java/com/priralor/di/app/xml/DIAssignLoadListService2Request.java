/*
 * Deserialized request for one page of a filtered load list, carrying a session token, a Filter,
 * and a page number and size. All four elements are marked required, so parsing fails if any is
 * missing, while unknown extra elements are ignored because strict is false.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.SessionRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "AssignLoadListService2Request", strict = false)
public class DIAssignLoadListService2Request implements SessionRequest
{
    @Element(name = "SessionToken", required = true)
    private String sessionToken;

	@Element(name = "Filter",required = true)
	private Filter filter;
	
	/**
	 * ResultPage and ResultSize are boxed Integers, so callers must unbox with care when an
	 * instance is built in code without calling the setters.
	 */
	@Element(name = "ResultPage",required = true)
	private Integer resultPage;
	
	@Element(name = "ResultSize",required = true)
	private Integer resultSize;

	
	public Filter getFilter() {
		return filter;
	}
	public Integer getResultPage() {
		return resultPage;
	}
	public Integer getResultSize() {
		return resultSize;
	}


	@Override
	public String getSessionToken()
	{
		return this.sessionToken;
	}

	public void setFilter(Filter filter) {
		this.filter = filter;
	}

	public void setResultPage(Integer resultPage) {
		this.resultPage = resultPage;
	}

	public void setResultSize(Integer resultSize) {
		this.resultSize = resultSize;
	}

	@Override
	public void setSessionToken(String sessionToken)
	{
		this.sessionToken = sessionToken;
		
	}

	/**
	 * Returns true for every instance, so this request always declares that it needs a valid
	 * session.
	 */
	@Override
	public boolean requiresValidSession()
	{
		return true;
	}
}

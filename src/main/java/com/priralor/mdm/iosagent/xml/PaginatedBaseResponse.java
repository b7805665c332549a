/*
 * Adds optional ResultSize, ResultPage and ResultCount integers to the BaseResponse fields, for
 * replies that return results one page at a time.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;

public class PaginatedBaseResponse extends BaseResponse
{
	/**
	 * Integer wrappers keep a missing element as null, so it stays distinct from an explicit zero
	 * in all three fields.
	 */
	@Element(name = "ResultSize", required = false)
	private Integer resultSize;
	
	@Element(name = "ResultPage", required = false)
	private Integer resultPage;
	
	@Element(name = "ResultCount", required = false)
	private Integer resultCount;
	
	
	public Integer getResultCount()
	{
		return resultCount;
	}
	public Integer getResultPage()
	{
		return resultPage;
	}
	public Integer getResultSize()
	{
		return resultSize;
	}
	public void setResultCount(Integer resultCount)
	{
		this.resultCount = resultCount;
	}
	public void setResultPage(Integer resultPage)
	{
		this.resultPage = resultPage;
	}
	public void setResultSize(Integer resultSize)
	{
		this.resultSize = resultSize;
	}

}

/*
 * Holds the paging parameters of a request, the ResultSize and ResultPage elements. Both are
 * required, so reading XML that lacks either fails. The class has no @Root and serves as a base
 * whose subclasses carry these elements.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;

public class PaginatedRequestInfo
{
                @Element(name = "ResultSize", required = true)
                private Integer resultSize;
                
                @Element(name = "ResultPage", required = true)
                private Integer resultPage;

		public Integer getResultPage() {
			return resultPage;
		}

		public Integer getResultSize() {
			return resultSize;
		}

		public void setResultPage(Integer resultPage) {
			this.resultPage = resultPage;
		}

		public void setResultSize(Integer resultSize) {
			this.resultSize = resultSize;
		}
}

/*
 * Abstract base that joins the required paging elements to the SessionRequest contract and leaves
 * that contract to subclasses.
 */
package com.priralor.mdm.iosagent.xml;

public abstract class PaginatedSessionRequest extends PaginatedRequestInfo implements SessionRequest
{

}

/*
 * Open load list response over BaseResponse, adding a LoadListParams element and DIAppLoad entries
 * wrapped in a LoadList element, both optional. Either constructor can build it: the empty one for
 * the reader, the other to turn a plain BaseResponse into this type with no loads.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.BaseResponse;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "OpenLoadListResponse", strict = false)
public class AppOpenLoadListResponse extends BaseResponse {
    @Element(name = "LoadListParams", required = false)
    private AppLoadListParams loadListParams;
    @ElementList(name = "LoadList", required = false)
    private List<DIAppLoad> loads;

    public AppOpenLoadListResponse() {
    }

    public AppLoadListParams getLoadListParams() {
        return this.loadListParams;
    }

    public List<DIAppLoad> getLoads() {
        return this.loads;
    }

    public void setLoadListParams(AppLoadListParams loadListParams) {
        this.loadListParams = loadListParams;
    }

    public void setLoads(List<DIAppLoad> loads) {
        this.loads = loads;
    }

    /**
     * Copies only session validity, error message and error code from the given response; its
     * error message data is not carried over.
     */
    public AppOpenLoadListResponse(BaseResponse baseResponse) {
        setSessionValid(baseResponse.getSessionValid());
        setErrorMessage(baseResponse.getErrorMessage());
        setErrorCode(baseResponse.getErrorCode());
    }
}

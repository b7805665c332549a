/*
 * Registration response that adds no fields to what BaseResponse maps.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Root;

@Root(strict=false)
public class RegistrationResponse extends BaseResponse {
	// No additional fields
}

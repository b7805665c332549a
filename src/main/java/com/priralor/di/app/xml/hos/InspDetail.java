/*
 * Concrete, instantiable form of AbstractInspDetail, bound to the same InspDetail element with no
 * extra fields.
 */
package com.priralor.di.app.xml.hos;

import org.simpleframework.xml.Root;

@Root(name = "InspDetail", strict = false)
public class InspDetail extends AbstractInspDetail {

	/*
        <DetailCode>{INTEGER}</DetailCode>
		<Response>{STRING}</Response>
		<Remarks>{STRING}</Remarks>

    */

}

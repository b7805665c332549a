package com.priralor.di.app.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.priralor.di.integration.DIXmlServiceImpl;
import com.priralor.di.integration.xml.DIBusinessPartner;
import com.priralor.mdm.iosagent.xml.info.DeviceInfo;

import java.io.StringWriter;

import org.junit.Test;
import org.simpleframework.xml.core.Persister;

public class DILoginRequestTest {

    @Test
    public void loginRequestIsWrittenAndReadBack() throws Exception {
        DeviceInfo device = new DeviceInfo();
        device.setDeviceType("Android");
        device.setDeviceUUID("device-1");
        DILoginRequest request = new DILoginRequest();
        request.setDeviceInfo(device);
        request.setUsername("driver1");
        request.setPassword("secret");

        StringWriter xml = new StringWriter();
        new Persister().write(request, xml);
        assertTrue(xml.toString().startsWith("<LoginRequest>"));

        DILoginRequest read = new Persister().read(DILoginRequest.class, xml.toString());
        assertEquals("driver1", read.getUsername());
        assertEquals("secret", read.getPassword());
        assertEquals("device-1", read.getDeviceInfo().getDeviceUUID());
        assertNull(read.getInviteId());
    }

    @Test
    public void aMalformedDateFailsTheIntegrationParseInsteadOfBeingDropped() {
        DIXmlServiceImpl service = new DIXmlServiceImpl();
        String xml = "<BusinessPartner><CompanyId>1</CompanyId><PartnerCode>P</PartnerCode><PartnerName>N</PartnerName>"
                + "<CreatedDTTM>%s</CreatedDTTM></BusinessPartner>";
        DIBusinessPartner read = service.parseBusinessPartnerXml(String.format(xml, "2024-05-06T07:08:09"), DIBusinessPartner.class);
        assertNotNull(read.getCreatedDttm());
        try {
            service.parseBusinessPartnerXml(String.format(xml, "06/05/2024"), DIBusinessPartner.class);
            fail("the malformed date was dropped");
        } catch (Exception expected) {
        }
    }

    @Test(expected = Exception.class)
    public void loginRequestWithoutUsernameIsRefused() throws Exception {
        new Persister().read(DILoginRequest.class,
                "<LoginRequest><DeviceInfo><DeviceType>Android</DeviceType><DeviceId>d</DeviceId></DeviceInfo></LoginRequest>");
    }
}

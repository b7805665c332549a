package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomKeyValueHelperTest {

    private final DeliveryDatabaseHelper helper = new DeliveryDatabaseHelper(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        helper.close();
    }

    @Test
    public void aScanIsValidOnlyForAStoredKeyOfItsType() {
        CustomKeyValueHelper keyValues = new CustomKeyValueHelper(helper);
        assertTrue(keyValues.createOrUpdateCustomKeyValue("OrderNbr", "SO-77", "{\"OrderNbr\":\"SO-77\"}", "A"));

        assertTrue(keyValues.isValidForKey("OrderNbr", "SO-77"));
        assertFalse(keyValues.isValidForKey("OrderNbr", "SO-78"));
        assertFalse(keyValues.isValidForKey("Pallet", "SO-77"));

        assertTrue(keyValues.createOrUpdateCustomKeyValue("OrderNbr", "SO-77", null, "D"));
        assertFalse(keyValues.isValidForKey("OrderNbr", "SO-77"));
    }
}

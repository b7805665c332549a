package com.priralor.android.libs.nfilemanager.conceal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.priralor.android.libs.nfilemanager.NCryptoFileManager;
import com.priralor.android.libs.nfilemanager.NFileManagerContext;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NConcealEncryptionManagerTest {

    private final byte[] plain = "proof of delivery, stop 7".getBytes(StandardCharsets.UTF_8);
    private File file;

    private NConcealEncryptionManager manager(String password) {
        NConcealCryptoContext cryptoContext = new NConcealCryptoContext();
        cryptoContext.setEncryptionPassword(password);
        NFileManagerContext context = new NFileManagerContext(RuntimeEnvironment.getApplication(),
                null, null, true, true, cryptoContext);
        return new NConcealEncryptionManager(new NCryptoFileManager(context));
    }

    @Before
    public void encrypt() throws Exception {
        file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pod.enc");
        assertTrue(manager("driver-1").encryptAndSaveInputStream(new ByteArrayInputStream(plain), file.getPath()));
        assertFalse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("proof"));
    }

    @Test
    public void decryptsInPlaceWithTheSamePassword() throws Exception {
        manager("driver-1").decryptFile(file.getPath(), true);
        assertArrayEquals(plain, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void decryptsIntoACopyAndKeepsTheEncryptedFileWhenNotInPlace() throws Exception {
        File copy = manager("driver-1").decryptFile(file.getPath(), false);
        assertArrayEquals(plain, Files.readAllBytes(copy.toPath()));
        assertFalse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("proof"));
    }

    @Test
    public void refusesAChangedFileOrAnotherPassword() throws Exception {
        assertNull(manager("driver-2").decryptFile(file, true));

        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.seek(20);
            int b = raf.read();
            raf.seek(20);
            raf.write(b ^ 1);
        }
        assertNull(manager("driver-1").decryptFile(file, true));
        assertFalse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("proof"));
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileEncryptorTest {

    @Test
    public void aFormArchiveKeptEncryptedIsUnpackedForTheWebView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File archive = new File(app.getFilesDir(), "downloads/worktypeforms/form-1/form-1");
        archive.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write("<h3>Delivery check</h3>".getBytes(StandardCharsets.UTF_8));
        }
        FileEncryptor encryptor = new FileEncryptor(app);
        encryptor.encryptFile(archive.getPath());
        try (ZipInputStream stored = new ZipInputStream(new FileInputStream(archive))) {
            assertNull(stored.getNextEntry());
        }

        File root = new File(app.getFilesDir(), "forms/form-1");
        encryptor.prepareFiles(root.getPath(), archive.getPath());

        assertEquals("<h3>Delivery check</h3>",
                new String(Files.readAllBytes(new File(root, "index.html").toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(archive.getPath() + ".tmp").exists());
    }
}

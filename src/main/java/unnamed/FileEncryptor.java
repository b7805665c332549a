/*
 * Encrypts and decrypts files in place with the Crypto library, keyed from a keychain stored in
 * shared preferences and bound to one fixed entity. Each transform writes a sibling file with a
 * .tmp suffix, deletes the original and renames the temporary file onto its path, so the path
 * stays the same. copyEncryptedFile decrypts a source, copies it and re-encrypts the source.
 * prepareFiles copies an archive, decrypts the copy and unzips it into a root folder. When the
 * crypto library is unavailable, both transforms return and leave the file as it was.
 */
package unnamed;

import android.content.Context;

import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain;
import com.facebook.crypto.Crypto;
import com.facebook.crypto.Entity;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;
import com.facebook.crypto.util.NativeCryptoLibrary;
import com.facebook.crypto.util.SystemNativeCryptoLibrary;
import com.priralor.android.libs.microapp.task.MicroAppDownloadTask;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileEncryptor
{
  public SharedPrefsBackedKeyChain keyChain;
  public Entity entity;
  public NativeCryptoLibrary nativeLibrary;
  public static volatile FileEncryptor instance;
  public Crypto crypto;
  public static final AppLogger log = new AppLogger(FileEncryptor.class);
  
  public FileEncryptor(Context context)
  {
    this.nativeLibrary = new SystemNativeCryptoLibrary();
    this.keyChain = new SharedPrefsBackedKeyChain(context);
    // The same entity must be used to decrypt a file that was encrypted with it.
    this.entity = new Entity("Password");
    this.crypto = new Crypto(this.keyChain, this.nativeLibrary);
  }
  
  public void copyEncryptedFile(String dbpath, String src)
  {
    // A null or empty destination, or a missing source, makes this a no-op.
    if ((dbpath != null) && (dbpath.length() > 0)) {
      File srcFile = new File(src);
      File dstFile = new File(dbpath);
      if (srcFile.exists()) {
        decryptFile(src);
        // The copy is taken while the source is plain, so the destination gets decrypted bytes and
        // only the source is encrypted again.
        AppDataSyncManager.copyFile(srcFile, dstFile, true);
        encryptFile(src);
      }
    }
  }
  
  public void decryptFile(String filePath)
  {
    InputStream fileStream = null;
    OutputStream outputStream = null;
    InputStream inputStream = null;
    try
    {
      if (!this.crypto.isAvailable()) {
        return;
      }
      File originalFile = new File(filePath);
      File decFile = null;
      if (originalFile.exists()) {
        // The scratch name is the path plus .tmp; an existing file with that name is overwritten.
        decFile = new File(filePath + ".tmp");
        fileStream = new FileInputStream(originalFile);
        decFile.createNewFile();
        if (decFile.exists()) {
          try {
            outputStream = new FileOutputStream(decFile);
          }
          catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
          }
        }
      }
      else {
        log.logger.error("Decryption: original file doesn't exist at path" + filePath);
        return;
      }
      
      inputStream = this.crypto.getCipherInputStream(fileStream, this.entity);
      
      int nRead = 0;
      byte[] data = new byte[1024];
      // All decrypted bytes are gathered in memory before anything is written, so memory use grows
      // with file size.
      ByteArrayOutputStream fosfactory = new ByteArrayOutputStream();
      while ((nRead = inputStream.read(data)) != -1) {
        fosfactory.write(data, 0, nRead);
      }
      
      outputStream.write(fosfactory.toByteArray());
      outputStream.close();
      inputStream.close();
      // Replace the original with the decrypted temporary file
      if (originalFile.delete()) {
        // If the delete fails, the original is left as it was and the decrypted .tmp file stays
        // beside it.
        decFile.renameTo(originalFile);
      }
      log.logger.info("Decrypted File - " + originalFile.getName());
    }
    catch (FileNotFoundException e)
    {
      log.logger.error(StringHelpers.newBuilderOf("FileNotFound while Decrypting file stream.").append(e.toString()).toString());
    }
    catch (IOException e) {
      log.logger.error(StringHelpers.newBuilderOf("IOException while Decrypting file stream.").append(e.toString()).toString());
    }
    catch (CryptoInitializationException e) {
      log.logger.error(StringHelpers.newBuilderOf("CryptoInitializationException while Decrypting file stream.").append(e.toString()).toString());
    }
    catch (KeyChainException e)
    {
      log.logger.error(StringHelpers.newBuilderOf("KeyChainException while Decrypting file stream.").append(e.toString()).toString());
    }
    finally {
      // Runs on every exit, including exceptions, so streams opened before a failure are still
      // closed.
      closeQuietly(inputStream);
      closeQuietly(fileStream);
      closeQuietly(outputStream);
    }
  }
  
  /**
   * Unpacks a downloaded form or micro-app archive into root for the WebView. The archive stays
   * encrypted where it is; a decrypted copy is unzipped and removed.
   */
  public void prepareFiles(String root, String zipPath)
  {
    File archive = new File(zipPath);
    if ((root == null) || !archive.exists()) {
      log.logger.error("Nothing to unpack for " + zipPath);
      return;
    }
    // For example, for forms.zip the copy is forms.zip.tmp, and decryptFile uses forms.zip.tmp.tmp
    // as its own scratch file.
    File copy = new File(zipPath + ".tmp");
    new File(root).mkdirs();
    AppDataSyncManager.copyFile(archive, copy, false);
    decryptFile(copy.getAbsolutePath());
    MicroAppDownloadTask.unzip(copy, new File(root), true, true);
  }
  
  public void deleteRecursively(File file) {
    // Children go first because File.delete only removes empty directories; the results of delete
    // are ignored.
    if (file.isDirectory()) {
      for (File child : file.listFiles()) {
        deleteRecursively(child);
      }
    }
    file.delete();
  }
  
  /**
   * Skips nulls and logs an IOException instead of throwing, so one failed close does not stop the
   * others.
   */
  private static void closeQuietly(Closeable stream) {
    if (stream == null) {
      return;
    }
    try {
      stream.close();
    }
    catch (IOException e) {
      log.logger.error(StringHelpers.newBuilderOf("IOException while closing file stream.").append(e.toString()).toString());
    }
  }
  
  public void encryptFile(String filePath)
  {
    OutputStream outputStream = null;
    InputStream fileStream = null;
    OutputStream cipherStream = null;
    try
    {
      if (!this.crypto.isAvailable()) {
        return;
      }
      File originalFile = new File(filePath);
      File encFile = null;
      if (originalFile.exists()) {
        encFile = new File(filePath + ".tmp");
        encFile.createNewFile();
        if (encFile.exists()) {
          try {
            outputStream = new FileOutputStream(encFile);
          }
          catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
          }
        }
      }
      else {
        log.logger.error("Encryption original file doesn't exist at path" + filePath);
        return;
      }
      
      // The plain file is streamed through the cipher in 1024-byte chunks, so the whole file is
      // never held in memory.
      fileStream = new FileInputStream(filePath);
      
      cipherStream = this.crypto.getCipherOutputStream(outputStream, this.entity);
      
      int nRead = 0;
      byte[] data = new byte[1024];
      while ((nRead = fileStream.read(data, 0, data.length)) != -1) {
        cipherStream.write(data, 0, nRead);
      }
      // Closing the cipher stream finishes the encrypted output, so it must come before the
      // original is replaced.
      cipherStream.close();
      fileStream.close();
      // Replace the original with the encrypted temporary file
      if (originalFile.delete()) {
        encFile.renameTo(originalFile);
      }
      log.logger.info("Encrypted File - " + originalFile.getName());
    }
    catch (FileNotFoundException e)
    {
      log.logger.error(StringHelpers.newBuilderOf("FileNotFound while encrypting file stream.").append(e.toString()).toString());
    }
    catch (IOException e) {
      log.logger.error(StringHelpers.newBuilderOf("IOException while encrypting file stream.").append(e.toString()).toString());
    }
    catch (CryptoInitializationException e) {
      log.logger.error(StringHelpers.newBuilderOf("CryptoInitializationException while encrypting file stream.").append(e.toString()).toString());
    }
    catch (KeyChainException e)
    {
      log.logger.error(StringHelpers.newBuilderOf("KeyChainException while encrypting file stream.").append(e.toString()).toString());
    }
    finally {
      closeQuietly(cipherStream);
      closeQuietly(fileStream);
      closeQuietly(outputStream);
    }
  }
}

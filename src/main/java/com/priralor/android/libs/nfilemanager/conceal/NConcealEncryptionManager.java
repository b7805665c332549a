/*
 * Encrypts and decrypts files with the Conceal Crypto library, using keys held in a
 * SharedPreferences-backed key chain and an Entity built from the context's password. Encryption
 * opens a cipher output stream on the destination path and copies the source into it with the
 * inherited writeToOutPutStream. Decryption wraps the file in a cipher input stream and copies it
 * into a sibling temp file, which may then take the original's place. Most failures are logged or
 * printed and reported as false or null instead of being thrown.
 */
package com.priralor.android.libs.nfilemanager.conceal;

import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain;
import com.facebook.crypto.Crypto;
import com.facebook.crypto.Entity;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;
import com.facebook.crypto.util.NativeCryptoLibrary;
import com.facebook.crypto.util.SystemNativeCryptoLibrary;
import com.priralor.android.libs.nfilemanager.NCryptoFileManager;
import com.priralor.android.libs.nfilemanager.NEncryptionManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NConcealEncryptionManager extends NEncryptionManager {

    private static Logger logger = LoggerFactory.getLogger(NConcealEncryptionManager.class);

    public NConcealEncryptionManager(NCryptoFileManager cryptoFileManager) {
        super(cryptoFileManager);
    }

    /**
     * These initializers run after the superclass constructor returns, so they read the file
     * manager passed to super. The password is read only once, here, so a later
     * setEncryptionPassword on the context does not change this entity.
     */
    private NativeCryptoLibrary mNativeCryptoLibrary = new SystemNativeCryptoLibrary();
    private SharedPrefsBackedKeyChain sharedPrefsBackedKeyChain = new SharedPrefsBackedKeyChain(getCryptoFileManager().getFileManagerContext().getContext());
    private Entity entity = new Entity(getCryptoFileManager().getFileManagerContext().getCryptoContext().getEncryptionPassword());
    /**
     * Every cipher stream below uses this one Crypto and the same entity, so decryption works only
     * for data that was encrypted under the same password and key chain.
     */
    private Crypto crypto = new Crypto(sharedPrefsBackedKeyChain, mNativeCryptoLibrary);


    @Override
    public boolean encryptAndSaveFile(File sourceFile, String dstFilePath) {
        try {
            FileInputStream sourceInputStream = new FileInputStream(sourceFile);
            try {
                // The finally block closes the source file whether encryption returns normally or
                // throws.
                return encryptAndSaveInputStream(sourceInputStream, dstFilePath);
            } finally {
                sourceInputStream.close();
            }
        } catch (FileNotFoundException e) {
            logger.error("FileNotFound while encrypting file stream.");
        } catch (IOException e) {
            logger.error("IOException while encrypting file stream.");
        }
        // This is reached only after one of the exceptions above has been logged.
        return false;
    }

    @Override
    public File decryptFile(File file, boolean inPlace) {
        try {
            // decrypt into a temporary sibling file, then, in place, replace the original
            File temp = new File(file.getParentFile(), file.getName() + ".nvtemp");
            // For example, "report.pdf" gets the temp file "report.pdf.nvtemp". If that file
            // already exists, createNewFile returns false and the FileOutputStream below truncates
            // it.
            temp.createNewFile();
            FileOutputStream outputStream = null;
            if (temp.exists()) {
                try {
                    outputStream = new FileOutputStream(temp);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            writeToOutPutStream(getInputStream(file.getAbsolutePath()), outputStream);
            // The original is replaced only in place and if it could be deleted. Otherwise the
            // decrypted copy stays at the .nvtemp path.
            if (inPlace && file.delete()) {
                // If the rename fails after the delete, the original is already gone and the
                // decrypted data is returned at the temp path.
                if (temp.renameTo(file)) {
                    return file;
                }
            }
            return temp;
        } catch (FileNotFoundException e) {
            logger.error("FileNotFound while encrypting file stream.");
        } catch (IOException e) {
            logger.error("IOException while encrypting file stream.");
        } catch (CryptoInitializationException e) {
            logger.error("CryptoInitializationException while encrypting file stream.");
        } catch (KeyChainException e) {
            logger.error("KeyChainException while encrypting file stream.");
        }
        return null;
    }

    @Override
    public boolean encryptAndSaveInputStream(InputStream sourceInputStream, String dstFilePath) {
        try {
            OutputStream encryptedOutputStream = getEnCryptedOutputStream(dstFilePath);
            // A null here means the destination or cipher stream could not be opened, and that
            // error has already been printed.
            if (encryptedOutputStream == null)
                return false;
            return writeToOutPutStream(sourceInputStream, encryptedOutputStream);
        } catch (FileNotFoundException e) {
            logger.error("FileNotFound while encrypting file stream.");
        } catch (IOException e) {
            logger.error("IOException while encrypting file stream.");
        } catch (CryptoInitializationException e) {
            logger.error("CryptoInitializationException while encrypting file stream.");
        } catch (KeyChainException e) {
            logger.error("KeyChainException while encrypting file stream.");
        } catch (Exception e) {
            logger.error("KeyChainException while encrypting file stream.");
        }
        return false;
    }

    @Override
    public OutputStream getEnCryptedOutputStream(String dstFilePath) {
        FileOutputStream outputStream = null;
        try {
            File dstFile = new File(dstFilePath);
            // This creates the destination file or truncates an existing one before any encrypted
            // bytes are written.
            outputStream = new FileOutputStream(dstFile);
            return crypto.getCipherOutputStream(outputStream, entity);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CryptoInitializationException e) {
            e.printStackTrace();
        } catch (KeyChainException e) {
            e.printStackTrace();
        }
        // This is reached only after a caught exception. It closes the raw file stream if it was
        // opened, so the file handle is released.
        closeQuietly(outputStream);
        return null;
    }

    /**
     * Null streams are ignored and close errors are swallowed, so this never throws.
     */
    private static void closeQuietly(OutputStream stream) {
        if (stream == null)
            return;
        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public InputStream getInputStream(String filePath) throws CryptoInitializationException, IOException, KeyChainException {
        // Errors are passed on to the caller, who owns the returned stream and must close it.
        return crypto.getCipherInputStream(new FileInputStream(new File(filePath)), entity);
    }

    @Override
    public File decryptFile(String file, boolean inPlace) {
        return decryptFile(new File(file), inPlace);
    }
}

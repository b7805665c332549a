package com.priralor.android.libs.nfilemanager;

import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Encrypts files into, and decrypts them out of, the file manager's folders. A provider (e.g.
 * conceal/NConcealEncryptionManager) supplies the cipher streams.
 */
public abstract class NEncryptionManager implements NFileManagerConstants {

    private NCryptoFileManager cryptoFileManager;

    public NEncryptionManager(NCryptoFileManager cryptoFileManager) {
        this.cryptoFileManager = cryptoFileManager;
    }

    public NCryptoFileManager getCryptoFileManager() {
        return cryptoFileManager;
    }

    public abstract boolean encryptAndSaveFile(File sourceFile, String dstFilePath);

    public abstract File decryptFile(File file, boolean inPlace);

    public abstract File decryptFile(String file, boolean inPlace);

    public abstract boolean encryptAndSaveInputStream(InputStream sourceInputStream, String dstFilePath);

    public abstract OutputStream getEnCryptedOutputStream(String dstFilePath);

    public abstract InputStream getInputStream(String filePath) throws CryptoInitializationException, IOException, KeyChainException;

    /**
     * Copies the whole input into the output and closes both; a provider's streams raise its
     * crypto exceptions while they are read or written.
     */
    protected boolean writeToOutPutStream(InputStream inputStream, OutputStream outputStream)
            throws IOException, CryptoInitializationException, KeyChainException {
        return NFileUtils.writeToOutputStream(inputStream, outputStream, BUFFER_SIZE, true);
    }
}

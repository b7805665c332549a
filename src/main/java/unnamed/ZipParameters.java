package unnamed;

/**
 * How ZipArchiver writes a zip: compression method (8 deflate, 0 store) and level, whether and how
 * (0 standard, else AES) the entries are encrypted and with which password, and the folder that
 * entry names are taken relative to.
 */
public class ZipParameters {
    public int compressionMethod;
    public int compressionLevel;
    public boolean encryptFiles;
    public int encryptionMethod;
    public char[] password;
    public String defaultFolderPath;
}

package unnamed;

/**
 * A loader that processes camera frames; CameraScanner holds its analyzer under this type.
 */
public abstract class Processor extends BaseLoader implements BarcodeProcessor {
}

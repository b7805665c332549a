/*
 * Shared constants for accepted file types: image MIME types, image extensions in lower and upper
 * case, and document MIME types. It also holds a size limit of 100 and a default count of 1.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public interface ImageMimeTypes {

    List<String> IMAGE_MIME_TYPES = Arrays.asList("image/png", "image/jpeg", "image/jpg");
    List<String> IMAGE_EXTENSIONS = Arrays.asList("png", "jpeg", "jpg", "PNG", "JPEG" , "JPG");
    List<String> DOCUMENT_MIME_TYPES = Arrays.asList("image/png", "image/jpeg","application/pdf","image/jpg");

    Long  SIZE_LIMIT = 100L;
    Integer DEFAULT_COUNT = 1;
}

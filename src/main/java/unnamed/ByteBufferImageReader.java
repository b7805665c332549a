/*
 * Adapts a ByteBuffer to ImageHeaderInput by passing the whole buffer straight to Glide's
 * ImageHeaderParser, which detects the image type.
 */
package unnamed;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.nio.ByteBuffer;

public class ByteBufferImageReader implements ImageHeaderInput {
    public final ByteBuffer buffer;

    public ByteBufferImageReader(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public ImageHeaderParser.ImageType getImageType(ImageHeaderParser parser) throws IOException {
        return parser.getType(buffer);
    }
}

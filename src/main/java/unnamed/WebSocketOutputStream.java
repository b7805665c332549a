/*
 * Collects written bytes in memory and, on flush, sends them as one encoded Frame. The frame goes
 * to the provider the stream was built with, either a file provider or a socket provider. Only the
 * snapshot and reset of the buffer run under the lock, so bytes written during encoding wait for
 * the next flush.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class WebSocketOutputStream extends ByteArrayOutputStream {
   public final FileOutputProvider primaryTarget;
   public final SocketOutputProvider secondaryTarget;

   public WebSocketOutputStream(FileOutputProvider provider) {
      this.primaryTarget = provider;
      this.secondaryTarget = null;
   }

   public OutputStream getOutputStream() throws IOException {
      FileOutputProvider primary = this.primaryTarget;
      if (primary != null) {
         return primary.getOutputStream();
      } else {
         SocketOutputProvider secondary = this.secondaryTarget;
         return secondary != null ? secondary.getOutputStream() : null;
      }
   }

   @Override
   public void flush() throws IOException {
      ByteBuffer data;
      synchronized (this) {
         // toByteArray returns an exact-length copy, so the array of the wrapping buffer holds
         // only the buffered bytes, and reset can clear the stream right away.
         data = ByteBuffer.wrap(this.toByteArray());
         this.reset();
      }

      byte[] encode = (new Frame((byte) 2, true, data.array())).encode();
      this.getOutputStream().write(encode);
      this.getOutputStream().flush();
   }

   public WebSocketOutputStream(SocketOutputProvider provider) {
      this.primaryTarget = null;
      this.secondaryTarget = provider;
   }
}

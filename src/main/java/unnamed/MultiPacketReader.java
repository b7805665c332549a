/*
 * Wraps another packet reader and merges a packet split at the maximum length into one buffer; all
 * other calls delegate unchanged. Each continuation packet must carry the next sequence id, and
 * continuations are appended until one is shorter than the maximum.
 */
package unnamed;

import java.io.IOException;
import java.util.Optional;

import lombok.SneakyThrows;

public class MultiPacketReader implements ResultCache
   {
   public ResultCache<TrackRequest, PacketBuffer> reader;

   public MultiPacketReader(ResultCache<TrackRequest,PacketBuffer> reader)
      {
      this.reader = reader;
      }

   @Override
   public ResultCache<TrackRequest, PacketBuffer> getReader()
      {
      return this.reader.getReader();
      }

   @Override
   public void reset()
      {
      this.reader.reset();
      }

   @Override
   public CacheRequest peekPacket()
      {
      return (TrackRequest) this.reader.peekPacket();
      }

   @Override
   @SneakyThrows
   public CacheResult readMultiPacket(Optional reuse, CacheRequest request)
      {
      TrackRequest header = (TrackRequest) request;
      int packetLength = header.getLength();
      PacketBuffer packet = (PacketBuffer) this.reader.readMultiPacket(reuse, header);
      // a packet of maximum size is continued by the following packets
      if (packetLength == 16777215)
         {
         packet.position = 16777215;
         PacketBuffer chunk = null;
         byte sequenceId = getSequenceId();
         int chunkLength;
         do
            {
            TrackRequest chunkHeader = (TrackRequest) this.reader.peekPacket();
            chunkLength = chunkHeader.getLength();
            // One chunk buffer, sized by the first continuation, is reused for every continuation.
            if (chunk == null) chunk = new PacketBuffer(chunkLength);
            // The expected id advances by one per continuation and wraps as a byte, e.g. 127 then
            // -128; a mismatch aborts with IOException, which @SneakyThrows lets escape
            // undeclared.
            sequenceId = (byte) (sequenceId + 1);
            if (sequenceId != chunkHeader.getSequenceId()) throw new IOException(Messages.get("PacketReader.10"));
            this.reader.readMultiPacket(Optional.of(chunk), chunkHeader);
            packet.writeBytes(1, chunk.data, 0, chunkLength);
            }
         while (chunkLength == 16777215);
         packet.position = 0;
         }
      return packet;
      }

   @Override
   public byte getSequenceId()
      {
      return this.reader.getSequenceId();
      }
   }

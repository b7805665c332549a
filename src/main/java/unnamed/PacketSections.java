/*
 * Describes a packet split into header and payload, giving each section's offset, length and
 * bytes; several accessors may throw PacketFormatException.
 */
package unnamed;

public interface PacketSections {

    public int getHeaderOffset();
    public int getHeaderLength() throws PacketFormatException;
    public byte[] getHeaderBytes() throws PacketFormatException;

    public int getPayloadOffset();
    public int getPayloadLength();
    public byte[] getPayloadBytes() throws PacketFormatException;


}

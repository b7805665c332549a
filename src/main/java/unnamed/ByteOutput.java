/*
 * Byte sink that reports its size and returns the written bytes.
 */
package unnamed;

public interface ByteOutput 
{
  void write ( byte buf[], int len, int off );

  int size ();

  byte[] toByteArray ();

}

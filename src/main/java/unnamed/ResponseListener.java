/*
 * Callback that receives a result as a ByteOutput.
 */
package unnamed;

public interface ResponseListener {

    void onResponse(ByteOutput result);
}

/*
 * Checks that the response is non-null, then returns null, so no follow-up request is produced.
 */
package unnamed;

public final class EmptyResponseHandler implements zw {

  @Override
  public Request handleResponse(jx source, Response response) {
    NullChecks.checkNotNullParameter(response, "response");
    return null;
  }
}

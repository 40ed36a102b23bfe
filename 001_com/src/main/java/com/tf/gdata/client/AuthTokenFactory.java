package com.tf.gdata.client;

/**
 * Supplies the token that authenticates requests; TokenListener is told when that token changes.
 */
public interface AuthTokenFactory {

  /**
   * Marker for an authentication token.
   */
  public interface AuthToken {
  }

  /**
   * Listens to changes to an {@link AuthToken}.
   */
  public interface TokenListener {

    /**
     * Called when the {@link AuthToken} changes.
     */
    public void tokenChanged(AuthToken authToken);
  }

  /**
   * Returns the current {@link AuthToken}.
   */
  public AuthToken getAuthToken();
}

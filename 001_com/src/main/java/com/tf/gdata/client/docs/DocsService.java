package com.tf.gdata.client.docs;

import com.tf.gdata.client.GoogleService;

/**
 * GoogleService client for the "writely" (document list) service.
 */
public final class DocsService extends GoogleService {

  /**
   * Create a document list service client.
   */
  public DocsService(String authToken) {
    // "writely" is the service name passed to GoogleService together with the caller's token.
    super("writely", authToken);
  }
}

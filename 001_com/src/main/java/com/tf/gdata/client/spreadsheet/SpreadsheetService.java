package com.tf.gdata.client.spreadsheet;

import com.tf.gdata.client.GoogleService;

/**
 * GoogleService client for the "wise" (spreadsheets) service.
 */
public final class SpreadsheetService extends GoogleService {

  /**
   * Create a spreadsheets service client.
   */
  public SpreadsheetService(String applicationName) {
    // Only the application name varies; the service name is fixed.
    super("wise", applicationName);
  }
}

package com.tf.gdata.client;

/**
 * Client of one Google data service, named by its service name ("writely" for documents, "wise"
 * for spreadsheets), on behalf of an application.
 */
public class GoogleService {

  private final String serviceName;

  private final String applicationName;

  /**
   * Neither name is checked; a null is kept as given.
   */
  public GoogleService(String serviceName, String applicationName) {
    this.serviceName = serviceName;
    this.applicationName = applicationName;
  }

  public String getServiceName() {
    return serviceName;
  }

  public String getApplicationName() {
    return applicationName;
  }
}

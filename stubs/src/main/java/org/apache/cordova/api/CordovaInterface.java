// Stand-in for Apache Cordova 2.x (not served): only the type the APM code names.
package org.apache.cordova.api;

public interface CordovaInterface {
}

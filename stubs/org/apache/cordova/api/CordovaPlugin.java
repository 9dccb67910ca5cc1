/*
 * Stand-in for Cordova 2.x's CordovaPlugin; no plug-in runs here.
 */
package org.apache.cordova.api;

public class CordovaPlugin {
}

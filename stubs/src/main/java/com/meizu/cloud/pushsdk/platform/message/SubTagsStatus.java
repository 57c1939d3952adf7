// Stand-in for the Meizu Flyme push SDK (not served): no Flyme push service runs on this machine.
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus {
}

// Stand-in for the OneAPM (blueware) APM agent, not served: the JavaScript bridge object; it exposes nothing.
package com.blueware.agent.android.util;

public class OneapmWebViewClientProxy {
}

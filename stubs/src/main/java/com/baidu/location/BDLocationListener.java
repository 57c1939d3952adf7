// Stand-in for the Baidu location SDK (not served): the listener the stranger-call SDK registers.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}

// Stand-in for the vivo push SDK (not served): no vivo push service runs on this machine.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}

// Stand-in for the Hyphenate chat SDK: told when the local chat client connects (login) or disconnects (logout).
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}

// Stand-in for the nend SDK's full-screen ad listener: each call comes on the main thread.
package net.nend.android;

public interface NendAdListener {

    void onLoaded();

    void onFailedToLoad(int errorCode);

    void onShown();

    void onFailedToShow(int errorCode);

    void onClosed();
}

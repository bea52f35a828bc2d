package com.allenex.stubs.server;

/**
 * How every copy of {@link StandInServer} (one per class loader, e.g. per Robolectric sandbox)
 * reaches the one running server: it is registered in the platform MBean server under
 * {@link StandInServer#MBEAN_NAME}, and calls pass JDK types only.
 */
public interface ServerCoreMBean {

    Object call(String op, Object[] args);

    void stop();
}

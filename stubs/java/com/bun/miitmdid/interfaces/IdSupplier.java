/* Stand-in for the MSA OAID SDK (com.bun.miitmdid, not served): answers with a supported supplier whose OAID is derived from the device build. */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}

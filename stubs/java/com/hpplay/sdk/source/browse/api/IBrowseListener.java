/* Stand-in for the Lelink casting source SDK (com.hpplay.sdk.source, not served): browse results. */
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {

    int BROWSE_ERROR_AUTH = -1;
    int BROWSE_SUCCESS = 1;
    int BROWSE_STOP = 2;
    int BROWSE_TIMEOUT = 3;

    /** resultCode: -1 authorisation failed, 1 devices found (list), 2 browsing stopped, 3 timed out. */
    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}

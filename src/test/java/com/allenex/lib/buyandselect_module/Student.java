package com.allenex.lib.buyandselect_module;

import com.allenex.app.dongaogxpx.testing.Login;
import com.allenex.stubs.server.StandInServer;

/** Logs a seed student in through the app's own login screen, which stores the login; the home it opened is closed. */
final class Student {
    private Student() {
    }

    static void login(String idCard) throws Exception {
        Login.as(idCard, String.valueOf(StandInServer.student(idCard).get("name"))).close();
    }
}

/*
 * Declares one contract: each implementer reports a letter name as a String.
 */
package com.allenex.app.dongaogxpx.bean;

public interface SideBase {

    String getLetterName();
}

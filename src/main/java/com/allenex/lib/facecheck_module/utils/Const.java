/*
 * Type codes for the upload slots: UploadView shows the identity card's portrait side for 1, the
 * emblem side for 2, a hand-held ID photo for 3 and a commitment letter for 4.
 */
package com.allenex.lib.facecheck_module.utils;

public class Const {


    public static final int TYPE_IMAGE_IDCARD1 = 1;
    public static final int TYPE_IMAGE_IDCARD2 = 2;
    public static final int TYPE_IMAGE_PERSON = 3;
    public static final int TYPE_IMAGE_Engagements = 4;

}

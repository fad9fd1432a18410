// Stand-in for the Baidu face SDK (face check) (com.baidu.idl.facesdk): a face image kept for verification.
package com.baidu.idl.facesdk;

public class FaceVerifyData {
    public int[] mRegImg;
    public byte[] mRegDigest;
    public int rows;
    public int cols;
}

/*
 * Pairs a response code with its result string; the constructor sets both, so the field defaults
 * never survive construction.
 */
package com.caltelor.android_library.object;

public class ObjResult
{
    public int responseCode = 0;
    public String strResult = null;

    public ObjResult(int responseCode, String strResult)
    {
        this.responseCode = responseCode;
        this.strResult = strResult;
    }
}

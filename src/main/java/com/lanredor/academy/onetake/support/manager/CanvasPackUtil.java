/*
 * Converts objects to and from byte arrays with standard Java serialization, so only Serializable
 * object graphs round-trip. Both methods print and swallow their errors instead of throwing.
 */
package com.lanredor.academy.onetake.support.manager;

import java.io.IOException;

public class CanvasPackUtil
{
    public static byte[] getBytesFromObject(Object object)
    {
        // Null input yields null, and so does any serialization failure below, such as a field
        // that is not Serializable.
        if (object == null ) return null;
        java.io.ByteArrayOutputStream bo = new java.io.ByteArrayOutputStream();
        java.io.ObjectOutputStream oo;
        try
        {
            oo = new java.io.ObjectOutputStream( bo );
            oo.writeObject( object );
            return bo.toByteArray();
        }
        catch( IOException | java.lang.OutOfMemoryError | java.util.ConcurrentModificationException e2 )
        {
            e2.printStackTrace();
        }
        return null;
    }

    public static Object getObjectFromBytes(byte[] objBytes)
    {
        if (objBytes == null || objBytes.length == 0) return null;
        java.io.ByteArrayInputStream bi = new java.io.ByteArrayInputStream( objBytes );
        java.io.ObjectInputStream oi;
        try
        {
            oi = new java.io.ObjectInputStream( bi );
            return oi.readObject();
        }
        catch( IOException | ClassNotFoundException | java.lang.OutOfMemoryError e2 )
        {
            e2.printStackTrace();
        }
        // After a failed read the caller gets a bare Object rather than null, so casting the
        // result to the expected type fails instead.
        return new Object();
    }
}

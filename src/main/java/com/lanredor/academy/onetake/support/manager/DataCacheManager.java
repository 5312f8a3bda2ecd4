/*
 * Stores objects as Java-serialized files under a dataCache folder in the app's private files
 * directory and reads them back. The name-based methods map a name to a file through pathFromName,
 * while the WithPath variants take a full file path as given. Writes go through
 * CanvasPackUtil.getBytesFromObject and FileUtil.byte2File, and reads go through
 * FileUtil.File2byte and getObjectFromBytes. Null objects are never written, and a missing or
 * empty file reads as null.
 */
package com.lanredor.academy.onetake.support.manager;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.support.utils.FileUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;

import java.io.File;
import java.io.IOException;

/**
 * DataCache 的管理者
 * 1. 进行数据文件夹的设置和管理
 * 2. 按照给定的key读取和存储数据
 * 3. 按照给定的path读取和存储数据
 */
public class DataCacheManager
{
    private DataCacheManager()
    {
        //Disable Constructor
    }

    /**
     * No step here alters the bytes beyond serialization, so this writes the same file content as
     * setCacheData.
     */
    public static void setEncryptedCacheData( Object object , String fileName )
    {
        if( TextUtil.isNull( object ) ) return;
        String key = pathFromName( fileName );
        byte[] objBytes = CanvasPackUtil.getBytesFromObject( object );
        FileUtil.byte2File( objBytes , key );
    }
    /**
     * The path is used unchanged, so the dataCache folder is neither prefixed nor created.
     */
    public static void setEncryptedCacheDataWithPath( Object object , String path )
    {
        if( TextUtil.isNull( object ) ) return;
        byte[] objBytes = CanvasPackUtil.getBytesFromObject( object );
        FileUtil.byte2File( objBytes , path );
    }
    public static Object getEncryptedCacheData( String fileName )
    {
        String key = pathFromName( fileName );
        if( new File( key ).exists() == false ) return null;
        byte[] newBytes = FileUtil.File2byte( key );
        // An empty file reads as null, while a file that fails to deserialize gives a bare Object.
        if(newBytes.length == 0) return null;
        return getObjectFromBytes( newBytes );
    }

    public static Object getEncryptedCacheDataWithPath( String path)
    {
        if( new File( path ).exists() == false ) return null;
        byte[] newBytes = FileUtil.File2byte( path );
        if(newBytes.length == 0) return null;
        return getObjectFromBytes( newBytes );
    }
    public static void setCacheData(Object object,String fileName){
        if( TextUtil.isNull( object ) ) return;
        String key = pathFromName( fileName );
        byte[] objBytes = CanvasPackUtil.getBytesFromObject( object );
        FileUtil.byte2File( objBytes , key );
    }
    public static Object getCacheData(String fileName){
        String key = pathFromName( fileName );
        if( new File( key ).exists() == false ) return null;
        byte[] newBytes = FileUtil.File2byte( key );
        if(newBytes.length == 0) return null;
        return getObjectFromBytes( newBytes );
    }
    /**
     * The argument goes through pathFromName, so it is a cache name rather than a full path; a
     * null name resolves to the folder itself, which the directory check leaves in place.
     */
    public static void deleteCache(final String path)
    {
        File file = new File(pathFromName( path ));
        if (file.exists() && !file.isDirectory())
        {
            file.delete();
        }
    }
    public static String pathFromName( String name )
    {
        // Example: the name "user" maps to <filesDir>/dataCache/.user, with the leading dot coming
        // from this format.
        String format = ".%1$s";
        String fileName = String.format( format , name );

        String fileStorePath = App.getContext().getFilesDir().getPath();
        File fileStore = new File( fileStorePath + "/dataCache" );
        // Creates the folder on first use, so every name-based read, write or delete has it in
        // place before touching files.
        if( !fileStore.exists() ) fileStore.mkdir();
        if( TextUtil.isNull( name ) ) return fileStore.getPath();
        return fileStore.getPath() + "/" + fileName;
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
        return new Object();
    }

}

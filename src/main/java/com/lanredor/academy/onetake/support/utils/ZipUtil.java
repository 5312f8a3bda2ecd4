/*
 * Lists and unpacks zip archives with ZipFile, which try-with-resources closes on every path,
 * including a thrown IOException. getEntriesNames only reads the entry names. upZipFile checks
 * each entry's canonical path before writing it and creates the destination folder and parent
 * folders as needed.
 */
package com.lanredor.academy.onetake.support.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reading and unpacking zip archives.
 */
public class ZipUtil {

    /** Names of all entries in the archive, in archive order. */
    public static ArrayList<String> getEntriesNames(File zipFile) throws IOException {
        ArrayList<String> names = new ArrayList<>();
        // A missing file or a file that is not a zip archive throws IOException here, before any
        // names are gathered.
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                names.add(entries.nextElement().getName());
            }
        }
        return names;
    }

    /**
     * Unpacks every entry under the folder, creating sub-folders. An entry whose path would leave
     * the folder ("../") is refused with an IOException.
     */
    public static void upZipFile(File zipFile, String folderPath) throws IOException {
        File folder = new File(folderPath);
        if (!folder.exists() && !folder.mkdirs()) throw new IOException("cannot create " + folderPath);
        // The trailing separator stops a sibling folder from passing the prefix test: "/data/out2"
        // does not start with "/data/out/".
        String root = folder.getCanonicalPath() + File.separator;
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            // One buffer is reused for every entry.
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(folder, entry.getName());
                // The canonical path resolves ".." and symbolic links, so "a/../../x" is compared
                // where it really points.
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!target.exists() && !target.mkdirs()) throw new IOException("cannot create " + target);
                    continue;
                }
                // Parents are created here because an archive may list files without separate
                // directory entries.
                File parent = target.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs()) throw new IOException("cannot create " + parent);
                // An existing file at the target is truncated and overwritten.
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                }
            }
        }
    }
}

/*
 * Stand-in for the Alipay security SDK's file helper (module.a.b): a(dir, name) reads the text of
 * that file (UTF-8), or gives "" when it cannot be read.
 */
package com.alipay.security.mobile.module.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

public final class b {

    private b() {
    }

    public static String a(String dir, String name) {
        File file = new File(dir, name);
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}

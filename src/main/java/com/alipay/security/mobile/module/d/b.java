/*
 * Gathers the daily .log files of one directory, hands one of them to a collector wrapped in JSON,
 * then deletes the older ones while always sparing today's file. a() starts a new thread running a
 * c built with this instance, and the static a(b) gives access to the private synchronized b(),
 * which does the scan, so overlapping runs on one instance happen one after another.
 */
package com.alipay.security.mobile.module.d;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public final class b {
    /**
     * Directory holding the logs; b() returns early when it is null, missing, not a directory or
     * empty.
     */
    public File a = null;
    public com.alipay.security.mobile.module.http.v2.a b_3 = null;

    public b(String dir, com.alipay.security.mobile.module.http.v2.a collector) {
        a = new File(dir);
        this.b_3 = collector;
    }

    /**
     * Produces {"type":"id","error":errorStr}, or an empty string if JSONObject.put throws.
     */
    public static String a(String errorStr) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "id");
            jsonObject.put("error", errorStr);
        } catch (Exception ignore) {
            return "";
        }
        return jsonObject.toString();
    }

    public static void a(b uploader) {
        uploader.b();
    }

    public final void a() {
        c task = new c(this);
        new Thread(task).start();
    }

    private synchronized void b() {
        if (a == null) {
            return;
        }
        if (!(a.exists() && a.isDirectory())) {
            return;
        }
        if (a.list().length == 0) {
            return;
        }
        List<String> saveLogList = new ArrayList<String>();
        String[] logs = a.list();
        for (String log : logs) {
            saveLogList.add(log);
        }
        // Names are compared as text, so names of the form yyyyMMdd.log come out oldest first and
        // the last entry is the newest.
        Collections.sort(saveLogList);
        String redundancyErrorLog = saveLogList.get(saveLogList.size() - 1);
        // Example: files A, B and today's C give redundancyErrorLog B and uploadNum 2; if
        // logCollect then returns false, uploadNum drops to 1 and only A is deleted, so B stays
        // for a later run.
        int uploadNum = saveLogList.size();
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

        // the log of the current day is neither uploaded nor deleted
        if (redundancyErrorLog.equals(dateFormat.format(date) + ".log")) {
            if (saveLogList.size() < 2) {
                return;
            } else {
                redundancyErrorLog = saveLogList.get(saveLogList.size() - 2);
                uploadNum -= 1;
            }
        }
        String abnormalLog = com.alipay.security.mobile.module.a.b.a(a.getAbsolutePath(), redundancyErrorLog);
        // keep the newest log when it could not be handed over
        if (!b_3.logCollect(a(abnormalLog))) {
            uploadNum -= 1;
        }
        // Deletes the first uploadNum names in sorted order, so today's log is never removed here.
        for (int i = 0; i < uploadNum; i += 1) {
            final String uploadLog = saveLogList.get(i);
            File file = new File(a, uploadLog);
            file.delete();
        }
    }
}

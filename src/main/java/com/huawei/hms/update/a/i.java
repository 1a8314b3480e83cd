/*
 * Counts the bytes written through the inherited stream and reports progress to the owner `h`,
 * starting the count from a value read from `c.e_2.b()`. Each report calls `c.e_2.a` with the
 * owner's `b()` value, the count and the target path, then `c.a(2100, count, total)`.
 */
package com.huawei.hms.update.a;

import java.io.File;
import java.io.IOException;

class i extends b {

    final h c;
    /**
     * Starts at zero, so the first write always passes the one-second check and reports at once.
     */
    private long d = 0L;
    final int a;
    private int e = com.huawei.hms.update.a.c.e_2.b();
    final String b;

    i(h owner, File file, int size, int totalSize, String targetPath) throws IOException {
        super(file, size);
        this.c = owner;
        this.a = totalSize;
        this.b = targetPath;
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        super.write(buffer, offset, length);
        this.e += length;
        // Once the count passes 200 MiB (209715200 bytes), writes still go to the file but no
        // progress is reported.
        if (this.e > 200 * 1024 * 1024) {
            return;
        }
        // report progress at most once per second, and once more when complete
        long nowTime = System.currentTimeMillis();
        if (Math.abs(nowTime - d) > 1000) {
            d = nowTime;
            this.a(this.e);
        }
        // Reaching the exact total forces a report even inside the one-second window.
        if (e == a) {
            this.a(e);
        }

    }


    private void a(int len) {
        com.huawei.hms.update.a.c.e_2.a(this.c.b(), len, this.b);
        this.c.a(2100, len, this.a);
    }
}

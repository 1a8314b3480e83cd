// Stand-in for the Zebra 2D scan engine (a device not present here): it decodes what it is handed. A test hands it
// the next barcode with Barcode2DWithSoft.feed("goods:A12*#"); scan() then delivers those bytes to the callback on
// the main looper, or a timeout (length 0) when nothing was handed. stopScan() on a pending scan answers cancel (-1).
package com.zebra.adc.decoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;

public class Barcode2DWithSoft {
    public interface ScanCallback {
        void onScanComplete(int symbology, int length, byte[] data);
    }

    private static Barcode2DWithSoft instance;
    private static String next;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable deliver = this::deliver;
    private ScanCallback callback;
    private boolean opened;
    private boolean pending;

    public static synchronized Barcode2DWithSoft getInstance() {
        if (instance == null) instance = new Barcode2DWithSoft();
        return instance;
    }

    /** Hands the engine the content of the next barcode it will read. */
    public static synchronized void feed(String barcode) {
        next = barcode;
    }

    public boolean open(Context context) {
        opened = true;
        return true;
    }

    public void close() {
        stopScan();
        opened = false;
    }

    public void setParameter(int number, int value) {
    }

    public void setScanCallback(ScanCallback callback) {
        this.callback = callback;
    }

    public void scan() {
        if (!opened || pending) return;
        pending = true;
        handler.post(deliver);
    }

    public void stopScan() {
        if (!pending) return;
        handler.removeCallbacks(deliver);
        pending = false;
        if (callback != null) callback.onScanComplete(0, -1, null);
    }

    private void deliver() {
        pending = false;
        String barcode;
        synchronized (Barcode2DWithSoft.class) {
            barcode = next;
            next = null;
        }
        byte[] data = barcode == null ? null : barcode.getBytes(Charset.defaultCharset());
        if (callback != null) callback.onScanComplete(0, data == null ? 0 : data.length, data);
    }
}

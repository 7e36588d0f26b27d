/*
 * Groups stateless helpers that return a string unchanged, write text to a path, download a URL to
 * a path, or decode a drawable found by name. hexDecode forwards to decode and loadBitmapResource
 * forwards to loadPlaceholder, so each pair gives the same result for the same input. Since
 * nothing is stored between calls, the methods can be used in any order.
 */
package com.app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Small helpers shared by the loaders, stores and dialogs: text pass-through, file writing,
 * downloading and loading drawables by name.
 */
public class AppUtils {

    public AppUtils() {
    }

    /**
     * Returns the text unchanged.
     */
    public String hexDecode(String text) {
        // Forwards to the static decode, so a null argument comes back as null as well.
        return decode(text);
    }

    /**
     * Returns the text unchanged.
     */
    public static String decode(String text) {
        return text;
    }

    /**
     * Writes text to the file at path, replacing what was there.
     */
    public void writeFile(String path, String text) throws Exception {
        // A new FileOutputStream creates the file or truncates an existing one, and the text is
        // encoded as UTF-8 whatever the platform default is.
        Writer writer = new OutputStreamWriter(new FileOutputStream(path), "UTF-8");
        try {
            writer.write(text);
        } finally {
            // Closing in finally flushes the writer's buffer and releases the file even when write
            // throws; an exception from close itself reaches the caller.
            writer.close();
        }
    }

    /**
     * Downloads url into the file at path.
     */
    public void downloadFile(String url, String path) throws Exception {
        // The connection, the response stream and the file stream each close in their own finally,
        // innermost first, so a failure at any stage still releases what was opened before it.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // For an HTTP error response HttpURLConnection throws here, before the file is opened,
            // so no file is written then.
            InputStream in = connection.getInputStream();
            try {
                OutputStream out = new FileOutputStream(path);
                try {
                    // Copies in 8192-byte chunks until read returns -1, writing only count bytes
                    // each time; a final read of 100 bytes writes just those 100.
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    public Bitmap loadBitmapResource(Context context, String drawableName) {
        // Same arguments, same result as the static loadPlaceholder.
        return loadPlaceholder(context, drawableName);
    }

    /**
     * Decodes the drawable with the given name from the context's package.
     */
    public static Bitmap loadPlaceholder(Context context, String drawableName) {
        // getIdentifier yields 0 when the package has no drawable of that name, and that 0 is what
        // gets passed on to decodeResource.
        int id = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        return BitmapFactory.decodeResource(context.getResources(), id);
    }
}

/*
 * Holds one ball's number and selection flag, plus a static helper that inflates zlib-compressed
 * bytes.
 */
package com.lanvivia.lottery.model;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * One ball of the pick grids.
 */
public final class BallItem {
    private int number;
    private boolean selected;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Undoes an HTTP "Content-Encoding: deflate" body (zlib format).
     */
    public static byte[] inflate(byte[] data) throws DataFormatException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        // The buffer starts at twice the input size as a guess and grows as needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
        byte[] buf = new byte[1024];
        while (!inflater.finished()) {
            int n = inflater.inflate(buf);
            // Stops when no output comes and more input or a dictionary is needed, so truncated
            // data ends the loop instead of spinning; what was inflated so far is returned.
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
                break;
            out.write(buf, 0, n);
        }
        // Frees the Inflater's native memory.
        inflater.end();
        return out.toByteArray();
    }
}

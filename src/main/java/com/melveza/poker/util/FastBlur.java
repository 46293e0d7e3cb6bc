package com.melveza.poker.util;

import android.graphics.Bitmap;

/**
 * Stack blur: every pixel becomes the average of its neighbours within radius, weighted as a
 * triangle (weight radius + 1 at the centre, falling by one per pixel). A triangle of that width
 * is two boxes of radius + 1 pixels, one trailing and one leading, so each line is filtered with
 * two running box sums; rows first, then columns. Edges repeat the border pixel.
 */
public class FastBlur {

    /**
     * Blurs the bitmap and returns the result; with canReuseInBitmap the pixels of a mutable
     * input are replaced in place, otherwise a blurred copy is returned.
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        if (canReuseInBitmap && sentBitmap.isMutable()) {
            bitmap = sentBitmap;
        } else {
            Bitmap.Config config = sentBitmap.getConfig() != null ? sentBitmap.getConfig() : Bitmap.Config.ARGB_8888;
            bitmap = sentBitmap.copy(config, true);
        }
        if (radius < 1) {
            return bitmap;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        int[] channel = new int[w * h];
        int[] temp = new int[w * h];
        int[] result = new int[w * h];
        int divisor = (radius + 1) * (radius + 1);
        for (int shift = 0; shift <= 24; shift += 8) {
            for (int i = 0; i < pixels.length; i++) {
                channel[i] = (pixels[i] >>> shift) & 0xFF;
            }
            for (int y = 0; y < h; y++) {
                boxLine(channel, temp, y * w, 1, w, radius, false);
                boxLine(temp, channel, y * w, 1, w, radius, true);
            }
            divide(channel, divisor);
            for (int x = 0; x < w; x++) {
                boxLine(channel, temp, x, w, h, radius, false);
                boxLine(temp, channel, x, w, h, radius, true);
            }
            divide(channel, divisor);
            for (int i = 0; i < pixels.length; i++) {
                result[i] |= channel[i] << shift;
            }
        }

        bitmap.setPixels(result, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Writes to out, for each of the n points of a line (start, start + step, ...), the sum of
     * the radius + 1 points from it backwards (leading false) or forwards (leading true).
     */
    private static void boxLine(int[] in, int[] out, int start, int step, int n, int radius, boolean leading) {
        int sum = 0;
        for (int k = 0; k <= radius; k++) {
            sum += in[start + step * clamp(leading ? k : -k, n)];
        }
        out[start] = sum;
        for (int i = 1; i < n; i++) {
            if (leading) {
                sum += in[start + step * clamp(i + radius, n)] - in[start + step * (i - 1)];
            } else {
                sum += in[start + step * i] - in[start + step * clamp(i - 1 - radius, n)];
            }
            out[start + step * i] = sum;
        }
    }

    private static int clamp(int index, int n) {
        return index < 0 ? 0 : (index >= n ? n - 1 : index);
    }

    private static void divide(int[] values, int divisor) {
        for (int i = 0; i < values.length; i++) {
            values[i] = (values[i] + divisor / 2) / divisor;
        }
    }
}

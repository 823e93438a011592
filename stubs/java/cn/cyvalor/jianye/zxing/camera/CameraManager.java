/*
 * Stand-in for the device camera behind the scan screen (cn.cyvalor.jianye.zxing.CaptureActivity).
 * There is no camera here: what the camera "sees" is a list of picture files, handed over one
 * picture (frame) at a time, in order. The files are named by the scan screen's intent extra
 * "xbu.scan.image", else by the system property "xbu.scan.image"; several files are separated by
 * File.pathSeparator. The JVM's image reader (javax.imageio) stands in for the sensor.
 */
package cn.cyvalor.jianye.zxing.camera;

import android.app.Activity;
import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;

import javax.imageio.ImageIO;

public final class CameraManager {

    public static final String PICTURES = "xbu.scan.image";

    private final Queue<String> pictures = new ArrayDeque<String>();

    public CameraManager(Activity activity) {
        String paths = activity.getIntent().getStringExtra(PICTURES);
        if (paths == null) {
            paths = System.getProperty(PICTURES);
        }
        if (paths != null && paths.length() > 0) {
            pictures.addAll(Arrays.asList(paths.split(File.pathSeparator)));
        }
    }

    /** The next picture the camera sees, or null when it sees nothing more. */
    public Bitmap nextFrame() {
        while (!pictures.isEmpty()) {
            try {
                BufferedImage image = ImageIO.read(new File(pictures.poll()));
                if (image != null) {
                    int w = image.getWidth();
                    int h = image.getHeight();
                    int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
                    return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
                }
            } catch (IOException e) {
                // an unreadable file shows nothing; the camera moves on to the next picture
            }
        }
        return null;
    }
}

// Stand-in for the com.uuzuche.lib_zxing QR scanner screen. There is no camera: the picture the
// camera would see is a PNG file named by pictureFile. It is decoded with zxing core and the screen
// finishes at once with result_type 1 and result_string, or result_type 2 when no code is found.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class CaptureActivity extends Activity {

    /** Path of the PNG the camera sees; null means it sees nothing. A run sets it before the scan. */
    public static String pictureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        String text = decode(pictureFile);
        if (text != null) {
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", text);
        } else {
            bundle.putInt("result_type", 2);
        }
        Intent data = new Intent();
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    /** The text of the code in the picture, or null when there is no picture or no code in it. */
    private static String decode(String path) {
        if (path == null) {
            return null;
        }
        try {
            // java.awt and javax.imageio are not part of Android, so this decoding runs only on a
            // desktop JVM that has them, never on a device.
            BufferedImage image = ImageIO.read(new File(path));
            if (image == null) {
                return null;
            }
            int width = image.getWidth();
            int height = image.getHeight();
            int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            return new MultiFormatReader().decode(bitmap, hints).getText();
        } catch (IOException | ReaderException e) {
            return null;
        }
    }
}

/*
 * Runs a decode loop on the main-thread handler. scanFrame takes one bitmap from CameraManager,
 * shows it and tries ZXing's MultiFormatReader on it, reposting itself until a code is found.
 * onResume starts the loop and onPause removes any pending run. In single mode the first code ends
 * the activity. In continuous mode handleDecode records new codes, toasts repeats and reposts the
 * loop until the done button returns scannedCodes.
 */
package cn.cyvalor.jianye.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyvalor.jianye.xbu.R;
import cn.cyvalor.jianye.zxing.camera.CameraManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：从相机画面中识别二维码或条形码，把内容返回给调用界面（startActivityForResult）。
 * <p>
 * 单次扫描（extra "goOn" 为 false）：识别到即以 RESULT_OK 返回，extra "result" 为识别出的文字（String）。
 * <p>
 * 连续扫描（"goOn" 为 true，extra "List" 可带已有的码）：每识别到一个新码就追加显示，已有或重复的码只提示；
 * 点"完成"以 RESULT_OK 返回，extra "result" 为本次扫到的码（ArrayList&lt;String&gt;）。返回键取消。
 */
public class CaptureActivity extends Activity {

    private boolean goOn;
    private ArrayList<String> existingCodes;
    private final ArrayList<String> scannedCodes = new ArrayList<String>();
    /**
     * The last code that triggered a repeat toast, so holding the same code in view toasts once
     * rather than on every frame.
     */
    private String lastRepeatedCode;

    private CameraManager cameraManager;
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();
    /**
     * Shared by every decode and filled once in onCreate, before onResume starts the loop.
     */
    private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ImageView previewView;
    private TextView scanTextView;
    private TextView resultTextView;

    /** 取相机的下一帧画面并识别。 */
    private final Runnable scanFrame = new Runnable() {
        @Override
        public void run() {
            Bitmap frame = cameraManager.nextFrame();
            // When there is no frame the loop ends here, and nothing reposts it until the next
            // onResume.
            if (frame == null) {
                return;
            }
            previewView.setImageBitmap(frame);
            String text = decode(frame);
            if (text == null) {
                scanTextView.setText("未识别到二维码/条码，请对准后重试");
                // Reposting instead of looping lets other queued main-thread events run between
                // frames.
                handler.post(this);
            } else {
                handleDecode(text);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_erweima);
        goOn = getIntent().getBooleanExtra("goOn", false);
        existingCodes = getIntent().getStringArrayListExtra("List");
        if (existingCodes == null) {
            existingCodes = new ArrayList<String>();
        }
        // TRY_HARDER spends more time per frame looking for a code, and text is decoded as UTF-8.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");

        previewView = (ImageView) findViewById(R.id.preview_view);
        scanTextView = (TextView) findViewById(R.id.scan_textview);
        resultTextView = (TextView) findViewById(R.id.scan_erweima_tv);
        scanTextView.setText("将二维码/条码放入框内，即可自动扫描");
        // The running list of codes is shown only in continuous mode.
        findViewById(R.id.scan_erweima_showview).setVisibility(goOn ? View.VISIBLE : View.GONE);
        findViewById(R.id.scan_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Returns only the codes new in this session, not those passed in through "List";
                // tapping done before any scan returns an empty list.
                data.putStringArrayListExtra("result", scannedCodes);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        cameraManager = new CameraManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(scanFrame);
    }

    @Override
    protected void onPause() {
        // Removing the callback before super stops a queued frame from running while the screen is
        // paused.
        handler.removeCallbacks(scanFrame);
        super.onPause();
    }

    private String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Pixels are copied as ARGB ints, width*height of them; a 640x480 frame needs 307,200
        // ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // RGBLuminanceSource turns the ARGB pixels into luminance, and HybridBinarizer thresholds
        // it to black and white for the reader.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return multiFormatReader.decode(binaryBitmap, hints).getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            // reset runs after both success and failure, so each frame starts from a fresh reader
            // state.
            multiFormatReader.reset();
        }
    }

    private void handleDecode(String text) {
        if (!goOn) {
            Intent data = new Intent();
            data.putExtra("result", text);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        // Duplicates are checked against both the passed-in codes and this session's codes; with
        // List ["A"], scanning A only shows the toast.
        if (existingCodes.contains(text) || scannedCodes.contains(text)) {
            // Toasts once per run of the same repeated code: A, A, A toasts once, while repeats in
            // the order A, B, A toast three times.
            if (!text.equals(lastRepeatedCode)) {
                lastRepeatedCode = text;
                Toast.makeText(this, "该码已扫描：" + text, Toast.LENGTH_SHORT).show();
            }
        } else {
            scannedCodes.add(text);
            // Shows the count and then every code on its own line; after A and B the text is the
            // count 2 followed by A and B on separate lines.
            resultTextView.setText("已扫描 " + scannedCodes.size() + " 个：\n" + TextUtils.join("\n", scannedCodes));
        }
        // Continuous mode keeps scanning after every result, whether the code is new or repeated.
        handler.post(scanFrame);
    }
}

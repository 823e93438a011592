/*
 * Turns a press-and-hold on one inner layout into a voice recording. A touch-down picks a fresh
 * file path, starts a MediaRecorder and shows a dialog. Moves decide whether the release will
 * cancel. A release or a system cancel stops the recorder, then either hands the path to
 * OnRecordOverListener or rolls descSoundPath back to the previous recording. While recording, a
 * Handler ticks every 100 ms to drive the level bar and the seconds label. The touch handler,
 * startAudio, stopAudion and the ticker all read and write the shared ifYuyin, ifCancel, count,
 * count_haomiao and path fields.
 */
package cn.cyvalor.jianye.lib.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.custom.CustomDialog;
import cn.cyvalor.jianye.lib.util.AbDateUtil;
import cn.cyvalor.jianye.lib.util.AbFileUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.xbu.R;

import java.io.IOException;

public class MyRecordView extends LinearLayout {

    private Context context;
    /**
     * True only between a touch-down whose recorder actually started and the next release or
     * cancel. The ticker and every release branch check it before touching the recorder or the
     * dialog.
     */
    private boolean ifYuyin = false;
    /**
     * Path of the latest kept recording, returned by getRecordPath. startAudio replaces it with
     * the new file's path, and it is set back to old_yuyin_file_path when a recording is discarded
     * or fails to start.
     */
    private String descSoundPath = "";
    private String old_yuyin_file_path = "";// 临时变量()
    private String yuyinFullDir;// 文件夹路径
    private String yuyinFileName;// 文件名称
    private LayoutInflater inflater;
    private LinearLayout seller_publish_yuyin_ly;
    private View mYyView;
    private ProgressBar progressBar_yuyin;// 录音进度控件
    private TextView tv_luyin_time;// 录音时间
    private Button btn_yuyin;// 提示龙录音按钮
    private MediaRecorder mediaRecorder;// 录音对象
    private CustomDialog yuyinDialog;
    /**
     * Pixels the finger may go above the top or below the bottom of the pressed layout before the
     * release counts as a cancel; there is no such margin sideways.
     */
    private static final int DISTANCE_CANCEL_Y = 10;// 录音取消的距离

    private boolean ifCancel;// 是否松手（true 取消录音 false 发送）
    private View view;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public MyRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context, attrs);
    }

    public MyRecordView(Context context) {
        super(context);
        this.context = context;
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout is inflated into this view, while the dialog content mYyView is inflated
        // detached and later handed to CustomDialog. So the progress bar, the timer and the hint
        // button live in the dialog, not in this view.
        inflater.inflate(R.layout.myrecordview_layout, this);
        yuyinFullDir = AbFileUtil.getYuyinFullDir();// 录音文件目录
        seller_publish_yuyin_ly = (LinearLayout) findViewById(R.id.seller_publish_yuyin_ly);
        mYyView = View.inflate(context, R.layout.dialog_yuyin, null);
        progressBar_yuyin = (ProgressBar) mYyView
                .findViewById(R.id.progressBar_yuyin);
        tv_luyin_time = (TextView) mYyView.findViewById(R.id.tv_luyin_time);
        btn_yuyin = (Button) mYyView.findViewById(R.id.btn_yuyin);

        // User type "1" gets the buyer_login_bg colour on the dialog's hint button; any other type
        // gets seller_background.
        if (XBuApplication.getXbuClientApplication().getUser_2().getUserType()
                .equals("1")) {
            btn_yuyin.setBackgroundColor(getResources().getColor(R.color.buyer_login_bg));
        } else {
            btn_yuyin.setBackgroundColor(getResources().getColor(R.color.seller_background));
        }

        seller_publish_yuyin_ly.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                /**
                 * 阻止父控件拦截触摸事件
                 */
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning true keeps the rest of the gesture coming to this listener;
                // panduanShoushi returns false only for a release when no recording is running.
                return panduanShoushi(event);
            }

        });

    }

    /**
     * @Title: panduanShoushi
     * @Description: 判断手势的操作
     */
    private boolean panduanShoushi(MotionEvent event) {
        int action = event.getAction();
        // Coordinates are relative to the touched layout, which is what wantCancel compares
        // against its width and height.
        int x = (int) event.getX();
        int y = (int) event.getY();

        System.out.println("tv_add_yuyin setOnTouchListener");

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                System.out.println("ACTION_DOWN");
                if (AbFileUtil.isCanUseSD()) {
                    if (mYyView == null) {
                        mYyView = inflater.inflate(R.layout.dialog_yuyin, null);
                        progressBar_yuyin = (ProgressBar) mYyView
                                .findViewById(R.id.progressBar_yuyin);
                        tv_luyin_time = (TextView) mYyView
                                .findViewById(R.id.tv_yuyin);
                        btn_yuyin = (Button) mYyView
                                .findViewById(R.id.btn_yuyin);
                    }

                    // The dialog is built once on the first press and reused for later recordings.
                    if (yuyinDialog == null) {
                        btn_yuyin.setText("正在录音");
                        yuyinDialog = new CustomDialog(context,
                                R.style.noBgCustomDialog, mYyView);
                        yuyinDialog.setCancelable(true);
                    }
                    startAudio();// 开始录音
                    // startAudio leaves mediaRecorder null when prepare or start throws. A failed
                    // start therefore shows no dialog and leaves ifYuyin false, and the matching
                    // release returns false.
                    if (mediaRecorder != null) {
                        ifYuyin = true;// 允许开启录音状态
                        ifCancel = false;// 不允许取消
                        yuyinDialog.show();
                    }
                } else {
                    Toast.makeText(context, "没有内存暂不可用", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A system cancel is handled like sliding out.
                ifCancel = true;
            case MotionEvent.ACTION_UP:
                if (!ifYuyin) {
                    System.out.println("ACTION_UP (!ifYuyin)");
                    return false;
                }
                // 录音时间太短不发送
                if (ifYuyin && count == 0 && count_haomiao < 6) {
                    btn_yuyin.setText("开始录音");
                    yuyinDialog.cancel();
                    if (ifYuyin) {// 只有开启了录音之前的状态改变 不允许随便跳动
                        // 录音时间太短不发送
                        stopAudion(); // 停止录音
                        descSoundPath = old_yuyin_file_path;
                    }
                } else {
                    // Normal release: the recorder is stopped before the listener gets
                    // descSoundPath, so the file is finished when it is handed over.
                    if (!ifCancel) {// 放开手指并且没有取消
                        if (!ifCancel) {
                            yuyinDialog.cancel();
                            if (ifYuyin) {// 只有开启了录音之前的状态改变 不允许随便跳动
                                stopAudion(); // 停止录音
                            }
                            // 传递音频
                            if (onRecordOverListener != null) {
                                onRecordOverListener.setdescSoundPath(descSoundPath);
                            }

                        }
                    } else {// 滑动手指 并取消 不发送
                        // 不发送音频
                        if (ifCancel) {
                            // Released after sliding out, or after ACTION_CANCEL: the recording is
                            // stopped and dropped by restoring the earlier path, and the listener
                            // is not called.
                            btn_yuyin.setText("开始录音");
                            yuyinDialog.cancel();
                            if (ifYuyin) {// 只有开启了录音之前的状态改变 不允许随便跳动
                                stopAudion(); // 停止录音
                                descSoundPath = old_yuyin_file_path;
                            }
                        }
                    }
                }
                // Cleared on every path that reaches here. This also makes the next queued tick
                // reset the timer label and stop rescheduling.
                ifYuyin = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 开启录音并滑动手指
                if (ifYuyin) {
                    // 如果手指离开控件，则取消录音
                    if (wantCancel(x, y)) {
                        // ifCancel follows the latest move only, so sliding back inside before
                        // release goes back to sending.
                        btn_yuyin.setText("松开取消");
                        ifCancel = true;
                    } else {
                        btn_yuyin.setText("正在录音");
                        ifCancel = false;
                    }
                }
                break;
        }
        return true;
    }

    /**
     * 判断手指是否滑出控件
     */
    private boolean wantCancel(int x, int y) {
        // Example: for a layout 100 px high, y = -11 or y = 111 means cancel, while y = -10 or y =
        // 110 still sends; x must stay within 0 to the width.
        if (x < 0 || x > seller_publish_yuyin_ly.getWidth()
                || y < -DISTANCE_CANCEL_Y // 可以上滑出一段距离
                || (y > seller_publish_yuyin_ly.getHeight() + DISTANCE_CANCEL_Y)) {
            return true;
        }
        return false;
    }

    /**
     * 初始化录音的参数
     */
    private void startAudio() {
        // The previous path is kept so that a failure or a discard can roll descSoundPath back to
        // it.
        old_yuyin_file_path = descSoundPath;
        yuyinFileName = "audio" + AbDateUtil.nowString()
                + StringUtils.getRandomString(2) + ".mp3";
        descSoundPath = yuyinFullDir + "/" + yuyinFileName;
        // Setter order follows MediaRecorder's state machine: source, then format, then encoder,
        // then output file, then prepare and start. Calling them out of this order makes them
        // throw.
        mediaRecorder = new MediaRecorder();
        // 声音收集来源
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // 设置输出格式
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // 设置音频编码
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(descSoundPath);
        // 准备开始录音
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the half-built recorder is released and nulled; callers test for null to
            // tell that recording did not begin.
            mediaRecorder.release();
            mediaRecorder = null;
            descSoundPath = old_yuyin_file_path;
            return;
        }
        btn_yuyin.setText("正在录音");
        count = 0;
        count_haomiao = 0;
        tv_luyin_time.setText(count + "\"");
        // Pending ticks are removed first so that only one tick chain runs, even if an earlier one
        // is still queued.
        miaobiao_handler.removeMessages(start_count);
        miaobiao_handler.sendEmptyMessageDelayed(start_count, 100);// 开始录音，每隔0.1秒计算一次数据(公式A=V/600)
    }

    /**
     * 停止录音
     */
    private void stopAudion() {
        if (mediaRecorder != null) {
            try {
                // stop throws a RuntimeException when no audio data has been received yet, as in a
                // very short press. The exception is swallowed so that release still runs.
                mediaRecorder.stop();
            } catch (Exception e) {
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * @Title: getRecordPath
     * @Description: 获取录音的路径
     */
    public String getRecordPath() {
        return descSoundPath;
    }

    /**
     * @Title: onStop
     * @Description: 停止录音
     */
    public void onStop() {
        // Meant for the host's lifecycle: it stops an active recording and closes the dialog
        // without calling the listener, and descSoundPath keeps the new file's path.
        if (mediaRecorder != null && ifYuyin) {
            stopAudion();
            ifYuyin = false;
            yuyinDialog.cancel();
        }
    }

    /**
     * The what-code of miaobiao_handler's recording tick.
     */
    private final int start_count = 10086; // 开始录音
    private int count = 0;
    private int count_haomiao = 0;// 音频时间
    private Handler miaobiao_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case start_count:// 控制1/10秒
                    // 只有开启录音才计时
                    if (ifYuyin) {
                        int ratio = 0;

                        if (mediaRecorder != null) {
                            // getMaxAmplitude returns the peak since the previous call, from 0 to
                            // 32767. Example: a peak of 1200 gives ratio 2, db = 20·log10(2) ≈ 6,
                            // level 6/4 = 1 and bar 20; a peak of 6000 gives ratio 10, db 20,
                            // level 5 and bar 100.
                            ratio = mediaRecorder.getMaxAmplitude() / 600;
                            int db = 0;// 分贝
                            // Ratios of 0 and 1 keep db at 0, so quiet input shows an empty bar.
                            if (ratio > 1) {
                                db = (int) (20 * Math.log10(ratio));
                            }
                            switch (db / 4) { // 声音进度条参数
                                case 0:
                                    progressBar_yuyin.setProgress(0);
                                    break;
                                case 1:
                                    progressBar_yuyin.setProgress(20);
                                    break;
                                case 2:
                                    progressBar_yuyin.setProgress(40);
                                    break;
                                case 3:
                                    progressBar_yuyin.setProgress(60);
                                    break;
                                case 4:
                                    progressBar_yuyin.setProgress(80);
                                    break;
                                case 5:
                                    progressBar_yuyin.setProgress(100);
                                    break;
                                // A level above 5 (db 24 and up) shows the bar full.
                                default:
                                    progressBar_yuyin.setProgress(100);
                                    break;
                            }
                            // count_haomiao runs from 0 to 9, so the seconds label advances once
                            // every 10 ticks, about 1 s.
                            if (count_haomiao >= 9) {
                                count_haomiao = 0;
                                tv_luyin_time.setText((++count) + "\"");
                            } else {
                                count_haomiao++;
                            }
                            // Each tick schedules the next one only while recording with a live
                            // recorder, so the chain ends by itself once ifYuyin is cleared.
                            miaobiao_handler.sendEmptyMessageDelayed(start_count,
                                    100);
                        }
                    } else {
                        // The first tick after recording ends resets the label to 0 and schedules
                        // nothing further.
                        count = 0;
                        tv_luyin_time.setText(count + "\"");
                    }
            }
        }
    };

    /**
     * Called once per normal release with the finished file's path; discarded, too short or failed
     * recordings never reach it.
     */
    public interface OnRecordOverListener {
        public void setdescSoundPath(String descSoundPathString);
    }

    public OnRecordOverListener onRecordOverListener;

    public void setOnRecordOverListener(
            OnRecordOverListener onRecordOverListener) {
        this.onRecordOverListener = onRecordOverListener;
    }
}

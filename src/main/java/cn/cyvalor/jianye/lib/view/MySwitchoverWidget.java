/*
 * Draws a two-button selector whose size, labels and text size come from Myswitch_btn XML
 * attributes and whose colours follow the user type from XBuApplication. Taps move the back_image
 * highlight under the chosen button through Util.SetImageSlide and report left as true and right
 * as false to OnSwitchListener. setLeftButtonCheck and setRigthButtonCheck choose a side from code
 * by painting the button backgrounds directly, and they do not notify the listener. checkable
 * gates only taps.
 */
package cn.cyvalor.jianye.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.Util;
import cn.cyvalor.jianye.xbu.R;

public class MySwitchoverWidget extends LinearLayout {
    private Button left_button, right_button;
    private ImageView back_image, back_right_image;
    private RelativeLayout myswichoverwidget_layout;

    private int number;

    /**
     * isLeft and isRigth are always opposites: the tap handlers and both set…Check methods update
     * them together, starting with the left side selected.
     */
    private boolean isLeft = true;
    private boolean isRigth = false;
    private int width;
    /**
     * Stays empty when no application instance exists, and then every colour choice takes the
     * seller branch.
     */
    private String user_type = "";
    private boolean checkable = true;

    public boolean checkable() {
        return checkable;
    }

    public void setcheckable(boolean is_check) {
        this.checkable = is_check;
    }

    public MySwitchoverWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MySwitchoverWidget(Context context) {
        super(context);
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray Attributes = context.obtainStyledAttributes(attrs,
                R.styleable.Myswitch_btn);
        CharSequence left_text = Attributes.getText(R.styleable.Myswitch_btn_left_text);
        CharSequence right_text = Attributes.getText(R.styleable.Myswitch_btn_right_text);
        // getDimension returns pixels, and when an attribute is absent the defaults 60, 40 and 16
        // are used as raw pixels.
        float dimension_width = Attributes.getDimension(R.styleable.Myswitch_btn_view_width, 60);
        float dimension_hight = Attributes.getDimension(R.styleable.Myswitch_btn_view_hight, 40);
        float dimension_text_size = Attributes.getDimension(R.styleable.Myswitch_btn_text_size, 16);
        // All values are read before recycle, which hands the TypedArray back for reuse.
        Attributes.recycle();

        number = (int) dimension_width;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.myswitchoverwidget_layout, this);
        left_button = (Button) findViewById(R.id.left_button);
        right_button = (Button) findViewById(R.id.right_button);
        back_image = (ImageView) findViewById(R.id.back_image);
        back_right_image = (ImageView) findViewById(R.id.back_right_image);
        myswichoverwidget_layout = (RelativeLayout) findViewById(R.id.myswichoverwidget_layout);

        // Missing or empty labels keep the layout's own text.
        if (left_text != null && !left_text.equals("")) {
            left_button.setText(left_text);
        }
        if (right_text != null && !right_text.equals("")) {
            right_button.setText(right_text);
        }

        RelativeLayout.LayoutParams left_button_Params = (RelativeLayout.LayoutParams) left_button

                .getLayoutParams();
        // Both buttons and both background images get the same width and height, so one highlight
        // image covers exactly one button.
        left_button_Params.width = (int) dimension_width;
        left_button_Params.height = (int) dimension_hight;
        left_button.setLayoutParams(left_button_Params);
        // setTextSize takes scaled pixels, so the pixel size is converted with AbViewUtil.px2dip
        // and then enlarged by 5.
        left_button.setTextSize(AbViewUtil.px2dip(context, dimension_text_size) + 5);
        RelativeLayout.LayoutParams right_button_Params = (RelativeLayout.LayoutParams) right_button
                .getLayoutParams();
        right_button_Params.width = (int) dimension_width;
        right_button_Params.height = (int) dimension_hight;
        right_button.setLayoutParams(right_button_Params);
        right_button.setTextSize(AbViewUtil.px2dip(context, dimension_text_size) + 5);
        RelativeLayout.LayoutParams image_Params = (RelativeLayout.LayoutParams) back_image
                .getLayoutParams();
        image_Params.width = (int) dimension_width;
        image_Params.height = (int) dimension_hight;
        back_image.setLayoutParams(image_Params);

        RelativeLayout.LayoutParams back_right_image_params = (RelativeLayout.LayoutParams) back_right_image
                .getLayoutParams();
        back_right_image_params.width = (int) dimension_width;
        back_right_image_params.height = (int) dimension_hight;
        back_right_image.setLayoutParams(back_right_image_params);

        // The user type is read once here; "1" is the buyer and picks the green drawables in
        // setBackState and in both set…Check methods.
        if (XBuApplication.getXbuClientApplication() != null) {
            user_type = XBuApplication.getXbuClientApplication().getUser_2()
                    .getUserType();
        }
        setBackState();
        initListener();
    }

    private void setBackState() {
        if (user_type.equals("1")) {// 买家
            back_image.setBackground(getResources().getDrawable(
                    R.drawable.switchoverwidgt_back_green));
            myswichoverwidget_layout.setBackground(getResources().getDrawable(
                    R.drawable.switchoverwidgt_bg));
        } else {
            back_image.setBackground(getResources().getDrawable(
                    R.drawable.switchoverwidgt_seller_back));
            myswichoverwidget_layout.setBackground(getResources().getDrawable(
                    R.drawable.switchoverwidgt_seller_bg));
        }
    }

    private void initListener() {

        left_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps are ignored while checkable is false, and a tap on the side already
                // selected does nothing, so the listener hears only real changes.
                if (checkable == true) {
                    if (isLeft == false) {
                        // back_right_image is shown only by setRigthButtonCheck; hiding it here
                        // returns to the single sliding highlight.
                        back_right_image.setVisibility(View.GONE);
                        back_image.setVisibility(View.VISIBLE);
                        // The measured button width is the slide distance. The right tap passes
                        // the same width as the second argument instead of the first, to move the
                        // highlight back the other way.
                        width = left_button.getWidth();

                        Util.SetImageSlide(back_image, width, 0, 0, 0);
                        // Clears a background set by setRigthButtonCheck so that only the sliding
                        // highlight shows.
                        right_button.setBackground(null);
                        left_button.setTextColor(getResources().getColor(
                                R.color.white));
                        right_button.setTextColor(getResources().getColor(
                                R.color.darkgrad));

                        isLeft = true;
                        isRigth = false;
                        // Called without a null check, so setOnSwitchListener must be called
                        // before the widget can be tapped.
                        onSwitchListener.setTag(true);
                    }
                }
            }
        });
        right_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkable == true) {
                    if (isRigth == false) {
                        width = right_button.getWidth();
                        back_right_image.setVisibility(View.GONE);
                        back_image.setVisibility(View.VISIBLE);
                        Util.SetImageSlide(back_image, 0, width, 0, 0);
                        // Clears a background set by setLeftButtonCheck, for the same reason as in
                        // the left tap.
                        left_button.setBackground(null);
                        left_button.setTextColor(getResources().getColor(
                                R.color.darkgrad));
                        right_button.setTextColor(getResources().getColor(
                                R.color.white));
                        isLeft = false;
                        isRigth = true;
                        onSwitchListener.setTag(false);
                    }

                }

            }
        });
    }

    /**
     * Selects the right side from code with no animation and no listener call: back_right_image is
     * shown and the right button itself gets the highlight drawable. checkable is not consulted.
     */
    public void setRigthButtonCheck() {
        back_right_image.setVisibility(View.VISIBLE);
        back_image.setVisibility(View.INVISIBLE);

        left_button.setTextColor(getResources().getColor(R.color.darkgrad));
        right_button.setTextColor(getResources().getColor(R.color.white));

        if (user_type.equals("1")) {
            right_button.setBackground(getResources().getDrawable(
                    R.drawable.switchoverwidgt_back_green));
        } else {
            right_button.setBackground(getResources().getDrawable(
                    R.drawable.switchoverwidgt_seller_back));
        }

        left_button.setBackground(null);

        isLeft = false;
        isRigth = true;

    }

    /**
     * Does for the left side what setRigthButtonCheck does for the right; it also ignores
     * checkable and does not notify the listener.
     */
    public void setLeftButtonCheck() {
        back_right_image.setVisibility(View.INVISIBLE);
        back_image.setVisibility(View.VISIBLE);

        left_button.setTextColor(getResources().getColor(R.color.white));
        right_button.setTextColor(getResources().getColor(R.color.darkgrad));

        if (user_type.equals("1")) {
            left_button.setBackground(getResources().getDrawable(
                    R.drawable.switchoverwidgt_back_green));
        } else {
            left_button.setBackground(getResources().getDrawable(
                    R.drawable.switchoverwidgt_seller_back));
        }
        right_button.setBackground(null);

        isLeft = true;
        isRigth = false;
    }

    public interface OnSwitchListener {
        public void setTag(boolean tag);
    }

    public OnSwitchListener onSwitchListener;

    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
    }

    /**
     * True when the left side is selected, whether by a tap or by setLeftButtonCheck.
     */
    public boolean getLeftTag() {
        return isLeft;
    }
}

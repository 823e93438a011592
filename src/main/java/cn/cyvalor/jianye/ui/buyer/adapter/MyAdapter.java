/*
 * Shows the image files of one folder in a grid of square cells sized for three columns and lets
 * the user pick any number of them. Each item is a file name that is joined to mDirPath to form
 * its full path. Tapping a cell adds that path to, or removes it from, the public mSelectedImage
 * list, then swaps the check icon and dims or undims the picture. Every bind first resets a
 * recycled cell to its unselected look and then restores the selected look from the list.
 */
package cn.cyvalor.jianye.ui.buyer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.xbu.R;

import java.util.LinkedList;
import java.util.List;

public class MyAdapter extends CommonAdapter<String> {
    /**
     * 用户选择的图片，存储为图片的完整路径
     */
    public List<String> mSelectedImage = new LinkedList<String>();

    /**
     * 文件夹路径
     */
    private String mDirPath;

    /**
     * CommonAdapter receives the data list and layout id; only the folder path is kept here.
     */
    public MyAdapter(Context context, List<String> mDatas, int itemLayoutId, String dirPath) {
        super(context, mDatas, itemLayoutId);
        this.mDirPath = dirPath;
    }

    @Override
    public void convert(ViewHolder helper, final String item) {
        //设置no_pic
        helper.setImageResource(R.id.id_item_image, R.drawable.image_default);
        //设置no_selected
        helper.setImageResource(R.id.id_item_select, R.drawable.lib_picture_unselected);
        //设置图片
        helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);

        final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
        final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);

        // The filter is cleared because a recycled cell may still carry the dimming from another
        // file.
        mImageView.setColorFilter(null);
        // 动态获取屏幕宽度
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The cell edge is the screen width minus 40dp, divided by three. For example, at 1080px
        // wide, if dip2px returns 120, each cell is (1080-120)/3 = 320px square.
        int width=(wm.getDefaultDisplay().getWidth()-AbViewUtil.dip2px(mContext,40))/3;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        mImageView.setLayoutParams(params);
        //设置ImageView的点击事件
        mImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //判断当前文件是否被选中
                if (mSelectedImage.contains(mDirPath + "/" + item)) {//如果集合包含改文件，就移除
                    mSelectedImage.remove(mDirPath + "/" + item);
                    //设置no_select
                    mSelect.setImageResource(R.drawable.lib_picture_unselected);
                    //取消图片变暗
                    mImageView.setColorFilter(null);
                } else {//如果集合没有包含改文件，就添加进去
                    mSelectedImage.add(mDirPath + "/" + item);
                    //设置selected
                    mSelect.setImageResource(R.drawable.lib_pictures_selected);
                    //设置图片变暗
                    mImageView.setColorFilter(Color.parseColor("#77000000"));
                }
            }
        });
        // This runs after the reset above, so only cells whose path is in the list end up marked.
        if (mSelectedImage.contains(mDirPath + "/" + item)) {
            //设置选择后
            mSelect.setImageResource(R.drawable.lib_pictures_selected);
            //设置图片变暗
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }
    }


}

/*
 * Helpers for checking file-name endings, compressing images in the background, starting
 * activities for a result, and creating, counting and emptying directories. Both compression
 * methods queue their work on one shared single-thread executor, so jobs run one at a time in the
 * order they were submitted. Each job reports back by sending a Message with code `what` to the
 * given Handler, carrying a list of paths as its obj. In both methods, urlMap maps a source path
 * or URL to the destination path of its compressed copy.
 */
package cn.cyvalor.jianye.lib.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Tools {

    /**
     * Shared by every compression call, so a second call waits until the first one's job has
     * finished.
     */
    private static Executor executors = Executors.newSingleThreadExecutor();

    /**
     * 判断结尾
     *
     * @param checkItsEnd
     * @param fileEndings
     * @return
     */
    public static boolean checkEndsWithInStringArray(String checkItsEnd,
                                                     String[] fileEndings) {
        // Returns true at the first matching ending. An empty array gives false. For example,
        // "a.jpg" with {".png", ".jpg"} matches on the second entry.
        boolean isEndsWith = false;
        for (String aEnd : fileEndings) {
            if (checkItsEnd.endsWith(aEnd)) {
                isEndsWith = true;
                break;
            }
        }
        return isEndsWith;
    }

    /**
     * 压缩处理图片
     */
    public static void zoomImage(final List<String> li_imageUrl, final Map<String, String> urlMap,
                                 final Handler handler, final int what) {
        executors.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty input list still gets a reply, carrying an empty list, so the
                    // caller always hears back.
                    if (li_imageUrl.size() > 0) {
                        List<String> li_zoomImage = new ArrayList<String>();
                        for (int i = 0; i < li_imageUrl.size(); i++) {
                            String filePath = li_imageUrl.get(i);
                            // If urlMap has no entry for this source, new File(null) throws a
                            // NullPointerException, and the catch below sends an empty list.
                            File file = new File(urlMap.get(filePath));
                            // Only sources whose destination file does not exist yet are
                            // compressed and added to the result. Entries that were already
                            // compressed are left out of the message list.
                            if (!file.exists()) {
                                File cacheFile = new File(filePath);
                                // For http URLs the bitmap is read from the image loader's disc
                                // cache file. After this, filePath is the cache path; the urlMap
                                // lookups below still use the original URL as the key.
                                if (li_imageUrl.get(i).startsWith("http://")) {
                                    filePath = ImageLoader
                                            .getInstance()
                                            .getDiscCache()
                                            .get(li_imageUrl.get(i)).getPath();
                                }
                                // Writes the compressed bitmap to the destination path at quality
                                // 100.
                                FormatTools.getInstance().saveMyBitmap(urlMap.get(li_imageUrl.get(i)),
                                        CompressImg.getimage(filePath), 100);
                                li_zoomImage.add(urlMap.get(li_imageUrl.get(i)));
                            }
                        }

                        handler.sendMessage(handler.obtainMessage(what, li_zoomImage));
                    } else {
                        List<String> li_zoomImage = new ArrayList<String>();
                        handler.sendMessage(handler.obtainMessage(what, li_zoomImage));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure drops the paths collected so far and replies with an empty list.
                    // Files already written stay on disk.
                    List<String> li_zoomImage = new ArrayList<String>();
                    handler.sendMessage(handler.obtainMessage(what, li_zoomImage));
                }
            }
        });
    }

    /**
     * 拍照压缩处理
     */
    public static void zoomTakePic(final File imageFile, final List<String> li_imageUrl, final Map<String, String> urlMap,
                                   final Handler handler, final int what) {
        executors.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null, missing or zero-length file returns early. The finally block still
                    // sends li_imageUrl, unchanged.
                    if (imageFile == null) {
                        return;
                    } else if(!imageFile.exists()){
                    	return ;
                    }else if (imageFile.length() == 0) {
                        return;
                    } else {
                        String newPath = urlMap.get(imageFile.getAbsolutePath());
                        File file = new File(newPath);
                        // A destination that already exists is reused without compressing again.
                        // Either way its path is appended to the caller's own list, on the
                        // executor thread.
                        if (!file.exists()) {
                            Bitmap bitmap = CompressImg.getimage(imageFile.getAbsolutePath());
                            FormatTools.getInstance().saveMyBitmap(newPath, bitmap, 100);
                        }
                        li_imageUrl.add(newPath);
                    }
                } catch (Exception e) {
                    // On an exception the handler first receives an empty list, and then the
                    // finally block still sends li_imageUrl.
                    List<String> li_zoomImage = new ArrayList<String>();
                    handler.sendMessage(handler.obtainMessage(what, li_zoomImage));
                } finally {
                    handler.sendMessage(handler.obtainMessage(what, li_imageUrl));
                }
            }
        });
    }

    /**
     * 单张图片的跳转
     */
    public static void startOtherActivityForResult(Activity activity, Intent data, int requestCode) {
        activity.startActivityForResult(data, requestCode);
    }

    /**
     * 批量获取图片关闭的intent
     */
    public static void startOtherActivityForResult(Activity activity, Class<?> toClass, int requestCode, int count) {
        Intent intent = new Intent(activity, toClass);
        intent.putExtra("count", count);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns true only when the path was missing and mkdirs created it. It returns false if the
     * path already exists, even as a file, or if creation failed.
     */
    public static boolean createIfNoExists(String path) {
        File file = new File(path);
        boolean mk = false;
        if (!file.exists()) {
            mk = file.mkdirs();
        }
        return mk;
    }

    /**
     * Counts the files and subdirectories directly inside dir, without recursing. A path that is
     * not a directory gives 0.
     */
    public static int getDirChilderCount(File dir) {
        int count = 0;
        if (dir.isDirectory()) {
            count = dir.list().length;
        }
        return count;
    }

    /**
     * 删除指定文件夹下所有文件
     *
     * @param path 文件夹完整绝对路径
     */
    public static boolean delAllFile(String path) {
        // The flag turns true only when a subdirectory is found. Deleting plain files alone leaves
        // it false. Subdirectories are emptied recursively but are not removed themselves.
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // Avoids a doubled separator. For example, "/a/" plus "x" and "/a" plus "/" plus "x"
            // both give "/a/x".
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                delAllFile(path + "/" + tempList[i]);
                flag = true;
            }
            System.out.println("删除"+ tempList[i]);
        }
        return flag;
    }

}

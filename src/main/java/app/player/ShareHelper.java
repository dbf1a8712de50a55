/*
 * Builds and shares pictures of views: it renders views off-screen into bitmaps, stacks them
 * vertically, saves the result as a PNG in the DCIM media collection and opens a share chooser.
 * shareScrollShot drives the flow. It draws the scroll view's content, adds a captured header
 * above and a captured footer below when given, then asks for storage permissions through
 * PermissionX. Once they are granted it saves and shares; on denial it opens the app's settings
 * page. shareImage separately shares an existing Uri.
 */
package app.player;

import app.util.AppUtils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ShareHelper {
    /**
     * Absolute DCIM path on primary external storage; here it is written to the DATA column, and
     * only below Android Q.
     */
    public static String saveDir = Environment.getExternalStorageDirectory().getPath() + File.separator
            + Environment.DIRECTORY_DCIM;

    public static Bitmap mergeBitmaps(Context context, Bitmap bitmapHeader, Bitmap bitmapScroll) {
        // A null lower bitmap gives null, while bitmapHeader must be non-null because its width
        // sets the output width.
        if (bitmapScroll == null) {
            return null;
        }
        // The lower bitmap is scaled to the header's width keeping its aspect: 1080x300 under a
        // 720-wide header gives ratio 1.5 and a new height of 200.
        double ratio = 1.0 * bitmapScroll.getWidth() / bitmapHeader.getWidth();
        int newHeight = (int) (1.0 * bitmapScroll.getHeight() / ratio);
        Bitmap bitmapTemp = Bitmap.createScaledBitmap(bitmapScroll, bitmapHeader.getWidth(), newHeight, false);
        // The output is header height plus scaled height tall, and RGB_565 has no alpha channel
        // and uses half the memory of ARGB_8888.
        Bitmap bitmapMerged = Bitmap.createBitmap(bitmapHeader.getWidth(), bitmapHeader.getHeight() + newHeight,
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmapMerged);
        canvas.drawBitmap(bitmapHeader, 0, 0, null);
        float dis = (context.getResources().getDisplayMetrics().widthPixels - bitmapHeader.getWidth()) / 2f;
        canvas.drawBitmap(bitmapTemp, 0, bitmapHeader.getHeight(), null);
        return bitmapMerged;
    }

    public static Bitmap captureView(View view, int width, int height) {
        // EXACTLY specs force the given size whatever the view's layout params are, and the
        // measure then layout pass lets a view be drawn even if it was never laid out on screen.
        int mWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int mHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        view.measure(mWidthMeasureSpec, mHeightMeasureSpec);

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(bitmap);
        // White is drawn first so transparent parts of the view come out white rather than clear.
        int color = Color.WHITE;
        cv.drawColor(color);
        view.draw(cv);
        return bitmap;
    }

    public static void shareImage(Context context, Uri imageUri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // NEW_TASK lets the chooser start from a non-Activity context.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("*/*");
        context.startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    //share scrollview include header view and footer view
    public static void shareScrollShot(final Context context, NestedScrollView scrollView, View headerView, View footerView) {
        // Summing the children's heights gives the full content height rather than the visible
        // viewport height.
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        final Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        Drawable drawable = scrollView.getBackground();
        int colorWhite = Color.parseColor("#f8f8f8");
        // An opaque light grey fill goes under the content so areas without a background are not
        // transparent.
        canvas.drawColor(colorWhite);
        scrollView.draw(canvas);
        Bitmap shotBitmap = null;
        if (headerView != null) {
            // The header is rendered at screen width and 191 dp tall, converted to pixels by
            // AppUtils.dip2px.
            Bitmap headerBitmap = captureView(headerView, AppUtils.getScreenWidth(context), AppUtils.dip2px(context, 191.0F));
            Bitmap headerMerged;
            if (headerBitmap == null) {
                headerMerged = null;
            } else {
                // scale the header to the content width and draw it above the content
                double ratio = 1.0 * headerBitmap.getWidth() / bitmap.getWidth();
                // Example: a 1080x573 header over 720-wide content gives ratio 1.5 and a new
                // height of 382.
                int newHeight = (int) (1.0 * headerBitmap.getHeight() / ratio);
                Bitmap headerTemp = Bitmap.createScaledBitmap(headerBitmap, bitmap.getWidth(), newHeight, false);
                headerMerged = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + newHeight,
                        Bitmap.Config.RGB_565);
                Canvas headerCanvas = new Canvas();
                headerCanvas.setBitmap(headerMerged);
                // The content is drawn 'newHeight' pixels down so the scaled header fills the top
                // band.
                headerCanvas.drawBitmap(bitmap, 0, newHeight, null);
                float dis = (context.getResources().getDisplayMetrics().widthPixels - bitmap.getWidth()) / 2f;
                headerCanvas.drawBitmap(headerTemp, 0, 0, null);
            }
            // With a header but no footer, the header merged over the content is shared as it is.
            if (footerView != null) {
                Bitmap bottomBitmap = captureView(footerView, AppUtils.getScreenWidth(context), AppUtils.dip2px(context, 84.0F));
                // mergeBitmaps scales the footer to the width of the header-plus-content image and
                // appends it below.
                shotBitmap = mergeBitmaps(context, headerMerged, bottomBitmap);
            } else {
                shotBitmap = headerMerged;
            }
        } else if (footerView != null) {
            Bitmap bottomBitmap = captureView(footerView, AppUtils.getScreenWidth(context), AppUtils.dip2px(context, 84.0F));
            shotBitmap = mergeBitmaps(context, bitmap, bottomBitmap);
        } else {
            shotBitmap = bitmap;
        }
        // The context must be a FragmentActivity for PermissionX; any other context makes this
        // cast throw ClassCastException.
        androidx.fragment.app.FragmentActivity activity = (androidx.fragment.app.FragmentActivity) context;
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        // The anonymous callback captures this effectively final copy, because shotBitmap is
        // reassigned above.
        Bitmap shotCopy = shotBitmap;
        int length = permissions.length;
        // The list is chosen by array length; with the two permissions here it is an ArrayList.
        List<String> permissionList = length != 0
                ? length != 1 ? new ArrayList<>(Arrays.asList(permissions)) : Collections.singletonList(permissions[0])
                : Collections.<String>emptyList();
        com.permissionx.guolindev.PermissionX.init(activity).permissions(permissionList)
                .request(new kotlin.jvm.functions.Function3<Boolean, List<String>, List<String>, kotlin.Unit>() {
                    @Override
                    public kotlin.Unit invoke(Boolean bool, List<String> list, List<String> list2) {
                        // The first argument is true when every requested permission was granted;
                        // the two lists are the granted and denied ones.
                        if (bool) {
                            Bitmap bitmap = shotCopy;
                            if (bitmap != null) {
                                // The file name is the current time in milliseconds, so each save
                                // gets a new name unless two fall in the same millisecond.
                                String fileName = System.currentTimeMillis() + ".png";
                                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;

                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                                // From Android Q the entry is placed with RELATIVE_PATH under
                                // scoped storage, while older versions get an absolute path under
                                // saveDir.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                                } else {
                                    String savePath = saveDir + "/" + fileName;
                                    values.put(MediaStore.Images.Media.DATA, savePath);
                                }
                                Uri imageUri = context.getContentResolver().insert(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                if (imageUri != null) {
                                    OutputStream outputStream = null;
                                    try {
                                        outputStream = context.getContentResolver().openOutputStream(imageUri);
                                        if (outputStream != null) {
                                            // PNG is lossless, so the quality value 100 has no
                                            // effect.
                                            bitmap.compress(format, 100, outputStream);
                                            outputStream.close();
                                        }
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                shareIntent.setType("image/*");
                                // The read grant lets the receiving app open the content Uri
                                // without storage permission of its own.
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Intent chooser = Intent.createChooser(shareIntent, "Share");
                                if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
                                    context.startActivity(chooser);
                                }
                            } else {
                                // With no bitmap nothing is saved and a share-failure message is
                                // logged under the tag "ShotShareUtil".
                                Object[] objArr = {"分享失败："};
                                com.orhanobut.logger.Logger.e("ShotShareUtil", objArr);
                            }
                        } else {
                            // When permission is denied the app's details settings page opens, so
                            // the user can grant storage access by hand.
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                            intent.setData(uri);
                            context.startActivity(intent);
                        }
                        return null;
                    }
                });
    }
}

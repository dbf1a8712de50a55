/*
 * Static helpers used across the app: screen and unit measurement, color blending in linear light,
 * date and duration formatting, version comparison, hashing and Base64, a length-prefixed stream
 * header, image header probing, and reading or writing lesson, meditation and support-request
 * records through their DAOs. Most methods stand alone and keep no state. The exceptions are the
 * sDebugEnabled flag read by logDebug and the lazily created Logger singleton used while reading
 * reports. Some helpers build on others: every directory path derives from the application's files
 * directory, launchFirmwareUpdate depends on isCloudVersionNewer, formatLessonDate chains
 * parseDateToMillis into formatTimestamp, and readMeditationReport slices its hex input with
 * safeSubstring, so fields past the end of the data read as zero. Support requests are fetched
 * asynchronously, and the results go to callback objects that hold the DAO they write to.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.util.Xml;
import android.view.InflateException;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import cn.allenex.flowtime.R;
import cn.allenex.flowtime.app.Application;
import cn.allenex.flowtime.database.MeditationDao;
import cn.allenex.flowtime.database.UserLessonRecordDao;
import cn.allenex.flowtime.database.ZendeskRequestDao;
import cn.allenex.flowtime.database.model.ZendeskRequestModel;
import cn.allenex.flowtime.mvp.model.MeditationEntity;
import cn.allenex.flowtime.mvp.model.MessageEvent;
import cn.allenex.flowtime.mvp.model.UserLessonEntity;
import cn.allenex.flowtime.ui.activity.DeviceUpdateActivity;
import cn.allenex.flowtime.ui.activity.WebActivity;
import cn.allenex.flowtime.ui.view.DeviceConnectView;

import app.config.SettingManager;
import app.meditation.upload.ByteUtils;
import app.meditation.upload.FileProtocol;
import app.meditation.upload.MeditationReport;
import app.meditation.upload.Packable;
import app.player.Logger;
import app.player.ObjectTypeToken;
import app.player.RequestCommentsCallback;
import app.player.RequestListCallback;
import app.player.ReviewRequestListener;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.parser.ColorParser;
import com.airbnb.lottie.parser.FloatParser;
import com.airbnb.lottie.parser.IntegerParser;
import com.airbnb.lottie.parser.PointFParser;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.utils.Utils;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.j256.ormlite.stmt.Where;

import com.facebook.internal.Utility;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import zendesk.support.ProviderStore;
import zendesk.support.Request;
import zendesk.support.RequestProvider;
import zendesk.support.RequestStatus;
import zendesk.support.Support;
import zendesk.support.requestlist.RequestListActivity;

public class AppUtils {
    public static Method cachedMethod;
    public static boolean sInitialized;
    /**
     * Checked on every logDebug call. While it is false, debug messages are dropped, including the
     * bad base-64 note written by decodeBase64UrlSafe. Nothing in this class sets it, so the
     * startup code has to switch it on.
     */
    public static boolean sDebugEnabled;

    /**
     * Shows the text with the short duration. Toast.makeText needs a Looper on the calling thread,
     * so callers normally run this on the main thread.
     */
    public static void showToast(Context context,String content){
        Toast.makeText(context, content,Toast.LENGTH_SHORT).show();
    }

    /**
     * Decodes URL-safe Base64 into a UTF-8 string. It first maps the URL-safe alphabet back to the
     * standard one, so a standard decoder can read it. For example, "ab-_" is decoded as "ab+/".
     */
    public static String decodeBase64UrlSafe(String str) {
            String fixString = str.replace("-","+").replace("_","/");
            try {
                return new String(Base64.decode(fixString.getBytes("UTF-8"),Base64.DEFAULT), StandardCharsets.UTF_8);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }catch ( IllegalArgumentException e) {
                e.printStackTrace();
                logDebug("bad base-64:" + str);
            }
        // Reached only after one of the caught exceptions, so callers cannot tell invalid input
        // from input that decodes to nothing.
        return "";
    }
    /**
     * Looks only at the part before the first dot. For example, "3.1.0" and "12" give true, while
     * "2.9.9" gives false. Null, empty, or a non-numeric first part such as "v3.0" also give
     * false, because the parse failure is swallowed.
     */
    public static boolean isVersionAtLeastThree(String version){
        if (version==null||version.equals("")){
            return false;
        }
        String[] versions = version.split("\\.");
        if (versions.length==0){
            return false;
        }try {
            int major = Integer.parseInt(versions[0]);
            if (major>=3){
                return true;
            }
        }catch (Exception e){

        }
        return false;
    }


    /**
     * Extracts the first number-like run in the text and parses it with the current locale's
     * number format. It returns 0 when nothing matches or parsing fails, which looks the same as a
     * real zero.
     */
    public static double parseFirstNumber(String keyword) {
        double data = 0;
        try {
            // The pattern matches optional sign characters, a digit run, then any number of comma
            // or dot groups of digits. For example, "Total: 1,234.56 pts" yields "1,234.56".
            String reg = "[-+]*\\d+([\\,\\.]\\d+)*([\\.\\,]\\d+)?";
            Pattern p = Pattern.compile(reg, Pattern.MULTILINE);
            Matcher matcher = p.matcher(keyword);
            if (matcher.find()) {
                String result = matcher.group(0);
                // Which separator counts as grouping and which as decimal comes from the locale.
                // In an English locale "1,234.56" becomes 1234.56, but the same text reads
                // differently where a comma is the decimal mark.
                NumberFormat nf = NumberFormat.getNumberInstance(Utility.getCurrentLocale());
                Number number = nf.parse(result);
                data = number.doubleValue();
            }
        } catch (ParseException exception) {
        }
        return data;
    }

    public static void logDebug(String msg){
        if (sDebugEnabled){
            com.orhanobut.logger.Logger.d(msg);
        }
    }

    /**
     * Converts with the system resources rather than a context, so any per-context display
     * override is ignored. The result is not rounded.
     */
    public static final float dpToPixels(float dp) {
        Resources system = Resources.getSystem();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, system.getDisplayMetrics());
    }

    public static int dip2px(Context context, float dp) {
        // Adds 0.5 before truncating, so positive values round to the nearest pixel. For example,
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28. dp2px below computes exactly the same value.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }







    /**
     * Loads the WebView provider's glue class through the provider's own class loader and calls
     * its static factory method by reflection. Any failure reaches the caller as an exception.
     */
    public static InvocationHandler createWebViewProviderFactory() throws IllegalAccessException,
            InvocationTargetException, ClassNotFoundException, NoSuchMethodException {
        ClassLoader webViewClassLoader;
        // From API 28 the WebView class loader is public. On older releases it has to be taken
        // from the provider factory object.
        if (Build.VERSION.SDK_INT >= 28) {
            webViewClassLoader = WebView.getWebViewClassLoader();
        } else {
            Object factory;
            try {
                // getFactory is a private static method, so it is made accessible and invoked with
                // a null receiver. Its checked exceptions are rewrapped as RuntimeException.
                Method getFactory = WebView.class.getDeclaredMethod("getFactory");
                getFactory.setAccessible(true);
                factory = getFactory.invoke(null);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            webViewClassLoader = factory.getClass().getClassLoader();
        }
        // Passing false loads the class without running its static initializers until the method
        // call itself.
        return (InvocationHandler) Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false,
                webViewClassLoader).getDeclaredMethod("createWebViewProviderFactory").invoke(null);
    }

    /**
     * Reads a header framed as one zero byte, a 3-byte big-endian length, then that many bytes of
     * JSON text. It returns null for a wrong first byte, a short stream or a JSON value that is
     * not an object.
     */
    public static JSONObject readStreamHeader(InputStream stream) throws IOException {
        // Only this single byte is consumed when the marker is wrong, so the stream is left just
        // past it.
        if (stream.read() != 0) {
            return null;
        }
        int headerSize = 0;
        for (int i = 0; i < 3; i++) {
            int value = stream.read();
            if (value == -1) {
                com.facebook.internal.Logger.log(com.facebook.LoggingBehavior.CACHE, 3, "s", "readHeader: stream.read returned -1 while reading header size");
                return null;
            }
            // The length is built up big-endian. For example, the bytes 0x00 0x01 0x2C give 0,
            // then 1, then (1 << 8) + 0x2C = 300.
            headerSize = (headerSize << 8) + (value & 0xff);
        }
        byte[] headerBytes = new byte[headerSize];
        int bytesRead = 0;
        // A single read may return fewer bytes than asked, so the loop keeps reading until the
        // whole header has arrived. It gives up only when read reports end of stream or no
        // progress.
        while (bytesRead < headerSize) {
            int readThisTime = stream.read(headerBytes, bytesRead, headerSize - bytesRead);
            if (readThisTime < 1) {
                com.facebook.internal.Logger.log(com.facebook.LoggingBehavior.CACHE, 3, "s",
                        "readHeader: stream.read stopped at " + bytesRead + " when expected " + headerSize);
                return null;
            }
            bytesRead += readThisTime;
        }
        // Decoded with the platform default charset, which matches getBytes() in
        // writeStreamHeader.
        String headerString = new String(headerBytes);
        JSONTokener tokener = new JSONTokener(headerString);
        try {
            Object parsed = tokener.nextValue();
            if (!(parsed instanceof JSONObject)) {
                com.facebook.internal.Logger.log(com.facebook.LoggingBehavior.CACHE, 3, "s", "readHeader: expected JSONObject, got " + parsed.getClass().getCanonicalName());
                return null;
            }
            return (JSONObject) parsed;
        } catch (JSONException e) {
            // JSON errors are turned into IOException, so callers deal with one exception type for
            // both I/O and format problems.
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Writes the framing that readStreamHeader expects: marker byte 0, the length in three bytes
     * with the most significant first, then the JSON bytes.
     */
    public static void writeStreamHeader(OutputStream stream, JSONObject header) throws IOException {
        byte[] headerBytes = header.toString().getBytes();
        stream.write(0);
        // Only the low 24 bits of the length are written, one byte per call, e.g. a length of 300
        // goes out as 0x00, 0x01, 0x2C.
        stream.write(headerBytes.length >> 16 & 0xff);
        stream.write(headerBytes.length >> 8 & 0xff);
        stream.write(headerBytes.length >> 0 & 0xff);
        stream.write(headerBytes);
    }

    // Zero values are replaced by the last non-zero value; leading zeros take the first non-zero value
    public static final List<Double> fillZeroValues(List<Double> list) {
        ArrayList<Double> result = new ArrayList<>();
        double firstNonZero = 0.0;
        for (Double value : list) {
            if (value.doubleValue() != 0.0) {
                firstNonZero = value.doubleValue();
                break;
            }
        }
        int size = list.size();
        double lastValue = 0.0;
        // Worked example: [0, 0, 5, 0, 7] has first non-zero 5, so index 0 gives 5, index 1
        // carries 5, index 2 keeps 5, index 3 carries 5 and index 4 keeps 7, giving [5, 5, 5, 5,
        // 7]. An all-zero list stays all zero, and an empty list gives an empty list.
        for (int i = 0; i < size; i++) {
            if (list.get(i).doubleValue() == 0.0) {
                if (i == 0) {
                    result.add(firstNonZero);
                    lastValue = firstNonZero;
                } else {
                    result.add(lastValue);
                }
            } else {
                result.add(list.get(i));
                lastValue = list.get(i).doubleValue();
            }
        }
        return result;
    }




    /**
     * Returns the system navigation bar height in pixels when the bar is judged visible, otherwise
     * 0. Visibility starts from the platform boolean resource, and device-specific checks below
     * can override it.
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        //获取NavigationBar的高度
        Resources resources = context.getResources();
        // The height is looked up even when the bar turns out to be hidden. Only the visibility
        // decision controls whether it is returned.
        int height = resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
        //判断NavigationBar是否可见
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // For this manufacturer a non-zero global setting means full-screen gestures replace
            // the bar. Otherwise the bar is treated as shown, whatever the resource said.
            if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                if (Settings.Global.getInt(
                        context.getContentResolver(), "force_fsg_nav_bar", 0) != 0) {
                    hasNavigationBar = false;
                }else{
                    hasNavigationBar = true;
                }
            } else {
                // On other devices a system property is read through reflection on the hidden
                // SystemProperties class. "1" hides the bar, "0" shows it, and any other value
                // keeps the resource result. Reflection failures are swallowed.
                Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method m = systemPropertiesClass.getMethod("get", String.class);
                String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
                if ("1".equals(navBarOverride)) {
                    hasNavigationBar = false;
                } else if ("0".equals(navBarOverride)) {
                    hasNavigationBar = true;
                }
            }
        } catch (Exception e) {
        }
        //如果NavigationBar可见，高度为NavigationBar的高度，否则为0
        if (hasNavigationBar) {
            result = height;
        }
        return result;
    }

    /**
     * Removes the pairing of every bonded Bluetooth device whose name equals the fixed device
     * name. It calls the hidden removeBond method by reflection. A failure on one device is logged
     * and the loop moves on, and an outer failure such as a missing permission is only printed.
     */
    public static void removeFirmwareBond() {
        try{
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if(mBluetoothAdapter != null){
                Set<BluetoothDevice> otherdevs = mBluetoothAdapter.getBondedDevices();
                for (BluetoothDevice otherDev : otherdevs) {
                    String name = otherDev.getName();
                    if ("Flowtime".equals(name)) {
                        try {
                            Method m = otherDev.getClass().getMethod("removeBond", (Class[]) null);
                            m.invoke(otherDev, (Object[]) null);
                        } catch (Exception e) {
                            Log.e("BleUtil",e.getMessage());
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static Bitmap decodeBase64Bitmap(String encodedImage){
        // Base64.decode throws IllegalArgumentException for malformed input. BitmapFactory returns
        // null when the bytes are not an image, so callers must check for null.
        byte[] decoded = Base64.decode(encodedImage,Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        return bitmap;
    }

    /**
     * PNG is lossless, so the quality argument has no effect. Base64.DEFAULT inserts line breaks
     * into long output.
     */
    public static String encodeBitmapBase64(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Reads the default display's metrics through the window manager. getScreenHeight below does
     * the same for the height.
     */
    public static int getScreenWidth(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        return screenWidth;
    }

    public static boolean isMediaContentUri(Uri uri) {
        return uri != null
                && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                && MediaStore.AUTHORITY.equals(uri.getAuthority());
    }

    /**
     * Returns false for a null context or when there is no active network. Otherwise it reports
     * whether the active network is available.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isAvailable();
            }
        }
        return false;
    }


    /**
     * Asks each parser in list order for the orientation and returns the first known one, or
     * UNKNOWN_ORIENTATION when none knows it or the stream is null.
     */
    public static int getImageOrientation(
            List<ImageHeaderParser> parsers,
            InputStream is,
            ArrayPool byteArrayPool)
            throws IOException {
        if (is == null) {
            return ImageHeaderParser.UNKNOWN_ORIENTATION;
        }

        // mark and reset are needed to rewind between parsers. Streams without mark support are
        // wrapped in a buffered stream backed by the pool.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }

        // Marks all parsers so we can be sure to re-wind before any partial reads, even for their
        // header sizes.
        is.mark(MARK_POSITION);

        for (ImageHeaderParser parser : parsers) {
            try {
                int orientation = parser.getOrientation(is, byteArrayPool);
                if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
                    return orientation;
                }
            } finally {
                // Rewinding in finally puts the stream back at the mark after every attempt,
                // including one that throws. The next parser, or the caller, then starts from the
                // same position.
                is.reset();
            }
        }

        return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }


    /**
     * Returns the facebook_ml folder under the SDK context's files directory, creating it when
     * needed. It returns null only when creation fails.
     */
    public static File getFacebookMlDirectory() {
        File rootDir = new File(com.facebook.FacebookSdk.getApplicationContext().getFilesDir(), "facebook_ml/");

        // Check if folder exists, create one otherwise
        if (!rootDir.exists()) {
            if (!rootDir.mkdirs()) {
                return null;
            }
        }

        return rootDir;
    }

    /**
     * The read limit handed to mark: 5 * 1024 * 1024 = 5,242,880 bytes. A parser may read up to
     * this much before reset is no longer guaranteed to rewind.
     */
    private static final int MARK_POSITION = 5 * 1024 * 1024;



    /**
     * Renders a view that is not attached to a window into a bitmap drawable. Layout must come
     * before draw, because a view that has not been laid out draws at zero size. A measured size
     * of 0 makes Bitmap.createBitmap throw IllegalArgumentException.
     */
    public static final Drawable viewToDrawable(View view,Context context){
        view.measure(-2, -2);
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(c);
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        return drawable;
    }

    /**
     * Interpolates two ARGB colors by ratio, 0 giving the start and 1 giving the end. RGB is
     * blended in linear light and alpha directly. Example: halfway between opaque black and opaque
     * white gives linear 0.5, which maps back to sRGB 0.7354 * 255 ≈ 188, so the result is
     * 0xFFBCBCBC, not the 0xFF808080 a plain sRGB average gives.
     */
    public static int blendArgbColors(float ratio, int startColor, int endColor) {
        // Equal colors skip the conversions. This avoids rounding drift, so an unchanged color
        // comes back exactly.
        if (startColor == endColor) {
            return startColor;
        }
        float startAlpha = (startColor >> 24 & 0xff) / 255.0F;
        float startRed = srgbToLinear((startColor >> 16 & 0xff) / 255.0F);
        float startGreen = srgbToLinear((startColor >> 8 & 0xff) / 255.0F);
        float startBlue = srgbToLinear((startColor & 0xff) / 255.0F);
        float endRed = srgbToLinear((endColor >> 16 & 0xff) / 255.0F);
        float endGreen = srgbToLinear((endColor >> 8 & 0xff) / 255.0F);
        float endBlue = srgbToLinear((endColor & 0xff) / 255.0F);
        // Alpha is not gamma-encoded, so it is interpolated directly in 0..1 without the transfer
        // curves.
        float alpha = ((endColor >> 24 & 0xff) / 255.0F - startAlpha) * ratio + startAlpha;
        float red = (endRed - startRed) * ratio + startRed;
        float green = (endGreen - startGreen) * ratio + startGreen;
        float blue = (endBlue - startBlue) * ratio + startBlue;
        float redSrgb = linearToSrgb(red) * 255.0F;
        float greenSrgb = linearToSrgb(green) * 255.0F;
        float blueSrgb = linearToSrgb(blue) * 255.0F;
        // Each channel is rounded back to 0..255 and shifted into place. An alpha of 255 sets the
        // sign bit, as packed ARGB ints normally do.
        return Math.round(alpha * 255.0F) << 24 | Math.round(redSrgb) << 16 | Math.round(greenSrgb) << 8 | Math.round(blueSrgb);
    }
    /**
     * Standard sRGB encoding: a linear segment below 0.0031308, then 1.055 * value^(1/2.4) -
     * 0.055.
     */
    public static float linearToSrgb(float value) {
        return value <= 0.0031308F ? value * 12.92F
                : (float) (Math.pow(value, 0.4166666567325592) * 1.0549999475479126 - 0.054999999701976776);
    }

    /**
     * Inverse of linearToSrgb: a linear segment at or below 0.04045, then ((value + 0.055) /
     * 1.055)^2.4.
     */
    public static float srgbToLinear(float value) {
        return value <= 0.04045F ? value / 12.92F : (float) Math.pow((value + 0.055F) / 1.055F, 2.4000000953674316);
    }

    /**
     * Replaces the color's alpha byte with alpha * 255, truncated. For example, 0x123456 with 0.5
     * gives 127, so "#7f123456" parses to 0x7F123456. A negative alpha gives 00.
     */
    public static final int applyAlphaToColor(int color, float alpha) {
        String colorHex = String.format("#%06X", color & 0xffffff);
        String alphaHex = alpha < 0 ? String.format("%02x", 0) : String.format("%02x", (int) (255 * alpha));
        // colorHex starts with '#', so subSequence(1, ...) keeps only the six RGB digits after the
        // new two-digit alpha.
        return Color.parseColor(new StringBuilder().append('#').append(alphaHex).append(colorHex.subSequence(1, colorHex.length()))
                .toString());
    }



    // True for password fields, card numbers (Luhn check), e-mail addresses and certain input types
    public static boolean isCreditCardInput(View view) {
        // Input types are compared as whole values, so a type carrying extra flag bits does not
        // match. The card check runs on the text from ViewHierarchy.getTextOfView with all whitespace removed.
        if (!(view instanceof TextView)) {
            return false;
        }

        TextView numberView = (TextView) view;
        if (numberView.getInputType() == 128 || numberView.getTransformationMethod() instanceof PasswordTransformationMethod) {
            return true;
        }
        String numbers = com.facebook.appevents.codeless.internal.ViewHierarchy.getTextOfView(numberView);
        String number = numbers.replaceAll("\\s","");
        int length = number.length();
        boolean isCardNumber = false;
        // Only 12 to 19 characters go through the Luhn check. Digits are walked from the right and
        // every second one is doubled. A doubled value above 9 becomes digit % 10 + 1, e.g. 8
        // doubles to 16 and becomes 7, which equals 1 + 6. The number passes when the total is a
        // multiple of 10. Any non-digit stops the check and fails it.
        if (length >= 12 && length <= 19) {
            int sum = 0;
            boolean doubleDigit = false;
            boolean allDigits = true;
            for (int i = length - 1; i >= 0; i--) {
                int digit = number.charAt(i);
                if (digit < '0' || digit > '9') {
                    allDigits = false;
                    break;
                }
                digit -= '0';
                if (doubleDigit) {
                    digit *= 2;
                    if (digit > 9) {
                        digit = digit % 10 + 1;
                    }
                }
                sum += digit;
                doubleDigit = !doubleDigit;
            }
            isCardNumber = allDigits && sum % 10 == 0;
        }

        // These input types count as sensitive whether or not the text passed the card check.
        if (isCardNumber || numberView.getInputType() == 96 || numberView.getInputType() == 112
                || numberView.getInputType() == 3) {
            return true;
        }
        boolean isEmail;
        if (numberView.getInputType() == 32) {
            isEmail = true;
        } else {
            // Without the e-mail input type, the whole visible text must match the platform's
            // e-mail pattern. Null or empty text gives false.
            String text = com.facebook.appevents.codeless.internal.ViewHierarchy.getTextOfView(numberView);
            isEmail = text != null && text.length() != 0 ? Patterns.EMAIL_ADDRESS.matcher(text).matches() : false;
        }
        return isEmail;
    }

    /**
     * Fully decompresses gzip bytes in 256-byte chunks and decodes the result with the platform
     * default charset. Input that is not gzip fails with an IOException from the GZIPInputStream
     * constructor.
     */
    public static String gunzipToString(byte[] input) throws IOException{
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(input);
        GZIPInputStream gzip = new GZIPInputStream(in);
        byte[] buffer = new byte[256];
        int n = 0;
        while (true) {
            n = gzip.read(buffer);
            if (n < 0) {
                break;
            }
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray());
    }



    /**
     * Streams the file through MD5 in 1 KB chunks and returns the digest as a lowercase hex string
     * made from a positive BigInteger. A missing file raises the FileNotFoundException from the
     * stream constructor.
     */
    public static final String fileMd5(String filePath) throws Exception {
        File targetFile = new File(filePath);
        String md5;
        try (InputStream stream = new BufferedInputStream(new FileInputStream(targetFile),1024)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int read;
            do {
                read = stream.read(buffer);
                if (read > 0) {
                    digest.update(buffer, 0, read);
                }
            } while (read != -1);
            md5 = new BigInteger(1, digest.digest()).toString(16);
        }
        return md5;
    }

    /**
     * Removes 'T' and 'Z' before parsing, so an ISO-style string can be parsed with a
     * space-separated pattern such as "yyyy-MM-dd HH:mm:ss". The time is read in the default zone.
     * On a parse failure the current time is returned, because date starts as new Date().
     */
    public static long parseDateToMillis(String dateStr,String formatStr){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatStr);
        Date date = new Date();
        try {
            String str = dateStr.replace("T"," ").replace("Z","");
            date = simpleDateFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Formats epoch milliseconds in the default locale and time zone.
     */
    public static String formatTimestamp(long timestamp,String pattern){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
       return simpleDateFormat.format(timestamp);
    }

    /**
     * Adds up the lengths of the direct children only. Subfolders count as their own entry length
     * and are not searched. A path that does not exist gives 0.
     */
    public static  long directorySize(File file){
        if (!file.exists()) {
            return 0;
        }
        long size = 0;
        for (int i = 0; i < file.listFiles().length; i++) {
            size += file.listFiles()[i].length();
        }
        return size;
    }

    /**
     * Integer.MIN_VALUE counts as "no size" and gives false. Otherwise the check passes only when
     * width is at most 512 and height at most 384, so negative values also pass.
     */
    public static boolean isWithinScreenBounds(int width,int height){
        if (width==Integer.MIN_VALUE|| height ==Integer.MIN_VALUE){
            return false;
        }
        if (width>512){
            return false;
        }
        if (height>384){
            return false;
        }
        return true;
    }

    /**
     * Joins with a bare comma and no spaces, using string concatenation. For example, [1, 2, 3]
     * gives "1,2,3", a null element shows as "null", and a null or empty list gives "".
     */
    public static final String join(List<? extends Object> r){
        String result = "";
        if (r == null) {
            return result;
        }

        for (int i =0; i < r.size(); i++) {
            if (i==r.size()-1){
                result += r.get(i);
            }else{
                result += r.get(i)+",";
            }
        }
        return result;
    }

    public static String bytesToHex(byte[] hashInBytes) {
        StringBuffer  sb = new StringBuffer();
        for (byte b : hashInBytes) {
            // Formatter treats a Byte as 8 bits, so negative bytes print unsigned, e.g. -1 becomes
            // "ff" and 5 becomes "05".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public static int getScreenHeight(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        return screenHeight;
    }

    /**
     * Only three-part versions are compared; any other shape returns false. Parts are compared as
     * numbers, major first, and a later part counts only when the earlier ones are equal, e.g.
     * cloud 2.0.1 against local 2.0.0 is newer.
     */
    public static final boolean isCloudVersionNewer(String localVersion,String cloudVersion){
        List<String> newVersions = StringsKt.split(cloudVersion, new String[]{"."}, false, 0);
        List<String> oldVersions = StringsKt.split(localVersion, new String[]{"."}, false, 0);
        if (newVersions.size()==3&& oldVersions.size()==3){
            String newFirstVersion = newVersions.get(0);
            String newSecondVersion = newVersions.get(1);
            String newThirdVersion = newVersions.get(2);
            String oldFirstVersion = oldVersions.get(0);
            String oldSecondVersion = oldVersions.get(1);
            String oldThirdVersion = oldVersions.get(2);
            // Each part must be a decimal integer. Otherwise Integer.parseInt throws
            // NumberFormatException to the caller, because nothing here catches it.
            if (Integer.parseInt(newFirstVersion) > Integer.parseInt(oldFirstVersion)) {
                return true;
            }else if (Integer.parseInt(newFirstVersion) == Integer.parseInt(oldFirstVersion)){
                if (Integer.parseInt(newSecondVersion) > Integer.parseInt(oldSecondVersion)){
                    return true;
                }else if (Integer.parseInt(newSecondVersion) == Integer.parseInt(oldSecondVersion)){
                    if (Integer.parseInt(newThirdVersion) > Integer.parseInt(oldThirdVersion)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static String getAudioDirectory(){
        // The audio, report and firmware folders are all fixed subpaths of the application's
        // internal files directory. Only buildAudioFilePath creates its folder.
        return getFilesDirectory()+ "/audio";
    }

    public static File getFilesDirectory(){
        return Application.getInstance().getFilesDir();
    }

    public static String getReportDirectory(){
        return getFilesDirectory()+ "/report";
    }

    /**
     * Rounds to the nearest minute, with halves going up. For example, 90 s is 1.5, which rounds
     * to 2, while 89 s gives 1.
     */
    public static int secondsToMinutes(int seconds){
        return Math.round(seconds * 1.0f / 60);
    }

    /**
     * Truncates rather than rounds. For example, 119,999 ms gives "1".
     */
    public static String millisToMinutes(long millis) {
        return "" + millis / 1000L / 60L;
    }

    /**
     * Always includes the seconds part, even when it is zero.
     */
    public static String formatDuration(Context context,int seconds){
        return formatDurationDetailed(context, seconds, true);
    }

    /**
     * Splits whole seconds into minutes and remaining seconds with localized unit strings. For
     * example, 125 gives "2" + min + " 5" + second. An exact number of minutes drops the seconds
     * part only when alwaysShowSeconds is false.
     */
    public static String formatDurationDetailed(Context context,int seconds,boolean alwaysShowSeconds){
        int minutes = seconds/60;
        int secondsRem = seconds - minutes*60;
        if (secondsRem == 0 && !alwaysShowSeconds) {
            return  minutes + context.getString(R.string.min);
        } else {
            return  minutes + context.getString(R.string.min)+" "+ secondsRem +context.getString(R.string.second);
        }
    }

    public static String getFirmwareDirectory(){
        return getFilesDirectory()+"/firmware";
    }

    /**
     * Maps a 0–100 level to one of five icons in bands 0–9, 10–29, 30–59, 60–89 and 90–100. For
     * example, 45 picks the third icon. The white set reuses the first icon for its lowest band,
     * and levels outside 0–100 keep that default too.
     */
    public static final int batteryIconResource(int batteryLevel, DeviceConnectView.IconType type) {
        int res = R.mipmap.ic_battery_1;
        if (type == DeviceConnectView.IconType.COLOR){
            if (batteryLevel>=0&&batteryLevel<=9) {
                res = R.mipmap.ic_battery_1;
            } else if (batteryLevel>=10&&batteryLevel<=29) {
                res = R.mipmap.ic_battery_2;
            } else if (batteryLevel>=30&&batteryLevel<=59) {
                res = R.mipmap.ic_battery_3;
            } else if (batteryLevel>=60&&batteryLevel<=89) {
                res = R.mipmap.ic_battery_4;
            } else if (batteryLevel>=90&&batteryLevel<=100) {
                res = R.mipmap.ic_battery_5;
            }
        }else {
            if (batteryLevel>=0&&batteryLevel<=9){
                res = R.mipmap.ic_battery_1;
            }else if (batteryLevel>=10&&batteryLevel<=29){
                res = R.mipmap.ic_battery_white_2;
            }else if (batteryLevel>=30&&batteryLevel<=59){
                res = R.mipmap.ic_battery_white_3;
            }else if (batteryLevel>=60&&batteryLevel<=89){
                res = R.mipmap.ic_battery_white_4;
            }else if (batteryLevel>=90&&batteryLevel<=100){
                res = R.mipmap.ic_battery_white_5;
            }
        }
        return res;
    }
    /**
     * Unlike formatUtcTimestamp, no zone is set here, so the fields are in the default time zone
     * while the trailing Z is only literal text.
     */
    public static final String formatIsoTime(long time){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        return simpleDateFormat.format(time);
    }

    /**
     * Creates the audio folder if needed and builds the path from the lesson id and the name with
     * spaces removed. For example, lesson 12 named "Deep Sleep" gives audio/12_DeepSleep.mp3.
     */
    public static final String buildAudioFilePath(int lessonID,String lessonName){
        String audioDirectory = getAudioDirectory();
        File file = new File(audioDirectory);
        if (!file.exists()){
            file.mkdirs();
        }
        return audioDirectory+"/"+ lessonID +"_"+ lessonName.replace(" ","")+".mp3";
    }

    /**
     * Changes both the process default locale and the locale of this context's resources. Strings
     * already loaded keep their old language until they are fetched again.
     */
    public static final void setLanguage(Context context, String language) {
        Locale.setDefault(new Locale(language));
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        configuration.locale = new Locale(language);
        context.getResources().updateConfiguration(configuration, displayMetrics);
    }

    /**
     * Both arguments go to Color.parseColor, e.g. "#FFFFFF". An invalid string throws
     * IllegalArgumentException.
     */
    public static final int getColorForMode(Context context, String light, String dark) {
        if (isDarkMode(context)) {
            return Color.parseColor(dark);
        }
        return Color.parseColor(light);
    }

    /**
     * Starts the review-info request asynchronously. The completion listener receives the manager
     * and activity so it can continue the review flow once the request finishes.
     */
    public static final void requestInAppReview(Activity activity) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new ReviewRequestListener(manager, activity));
    }

    /**
     * Returns 0 if the package lookup fails.
     */
    public static final int getVersionCode(Context context){
        int version = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return version;
    }

    /**
     * Returns an empty string when the lookup fails before a name is read.
     */
    public static final String getVersionName(Context context){
        String version = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
            if (version.length() == 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return version;
    }

    /**
     * Saves two sample lessons for the current user, with ids -2 and -3, and one sample meditation
     * with id -2. The first lesson points at that meditation through bio record id -2, so
     * hasMeditationRecord treats it as having data. The second lesson has no bio record set.
     */
    public static final void insertSampleLessons(Activity activity){
        UserLessonRecordDao userLessonRecordDao = new UserLessonRecordDao(activity);
        MeditationDao meditationDao = new MeditationDao(activity);
        UserLessonEntity userLessonEntity = new UserLessonEntity();
        MeditationEntity meditationEntity = new MeditationEntity();
        userLessonEntity.setSampleData(true);
        String startTime = "2019-06-21T16:20:00Z";
        userLessonEntity.setId(-2L);
        userLessonEntity.setStartTime(startTime);
        userLessonEntity.setLocalStartTime("2019-06-21 16:20:00");
        userLessonEntity.setEndTime("2019-06-21T16:30:00Z");
        userLessonEntity.setUser(SettingManager.getInstance().getUserId());
        userLessonEntity.setUserBioDataRecord(-2L);
        userLessonEntity.setTagsInDB("1");
        userLessonEntity.setDiary("Pretty Good!");
        userLessonEntity.setLesson(2);
        userLessonEntity.setMeditationTime(10*60);
        userLessonEntity.setMeditationGoal(10*60);
        userLessonRecordDao.saveRecord(userLessonEntity);
        meditationEntity.setId(-2L);
        meditationEntity.setStartTime(startTime);
        meditationEntity.setEndTime("2019-06-21T16:30:00Z");
        meditationEntity.setHeartRateAvg(84f);
        meditationEntity.setHeartRateMax(102f);
        meditationEntity.setHeartRateMin(77f);
        meditationEntity.setHeartRateVariabilityAvg(23.75f);
        meditationEntity.setAttentionAvg(78.98f);
        meditationEntity.setAttentionMax(99.3f);
        meditationEntity.setAttentionMin(0.00f);
        meditationEntity.setRelaxationAvg(27.17f);
        meditationEntity.setRelaxationMax(92.02f);
        meditationEntity.setRelaxationMin(0.00f);
        // The file name "sample" makes readMeditationReport load the bundled raw resource instead
        // of a report file.
        meditationEntity.setMeditationFile("sample");
        // Goals and times are in seconds: 8 * 60 = 480 s of coherence, against the lessons' 10 *
        // 60 = 600 s.
        meditationEntity.setCoherenceGoal(8*60);
        meditationEntity.setCoherenceTime(8*60);
        meditationEntity.setUser(SettingManager.getInstance().getUserId());
        meditationDao.save(meditationEntity);
        startTime = "2019-06-21T16:20:00Z";
        userLessonEntity = new UserLessonEntity();
        userLessonEntity.setSampleData(true);
        userLessonEntity.setId(-3L);
        userLessonEntity.setDiary("Pretty Good!");
        userLessonEntity.setLesson(2);
        userLessonEntity.setTagsInDB("1");
        userLessonEntity.setStartTime(startTime);
        userLessonEntity.setLocalStartTime("2019-06-21 16:20:00");
        userLessonEntity.setEndTime("2019-06-21T16:30:00Z");
        userLessonEntity.setUser(SettingManager.getInstance().getUserId());
        userLessonEntity.setMeditationTime(10*60);
        userLessonEntity.setMeditationGoal(10*60);
        userLessonRecordDao.saveRecord(userLessonEntity);
    }

    /**
     * Returns null when the activity or its window is null. Otherwise it returns the root of the
     * decor view.
     */
    public static View getRootDecorView(Activity context) {
        if (context == null) {
            return null;
        }
        Window window = context.getWindow();
        if (window == null) {
            return null;
        }
        return window.getDecorView().getRootView();
    }

    public static int getImageTypeCount() {
        return 0;
    }

    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Throws a NullPointerException without a message. The two variants below attach the given
     * message.
     */
    public static <T extends Object> T requireNonNullValue(T ref){
        if (ref == null) {
            throw new NullPointerException();
        }else {
            return ref;
        }
    }
    public static <T> T requireNonNullNamed(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    public static <T> T requireNonNullMessage(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }



    /**
     * Looks up the current user's lesson by id and formats its start time as MM.dd.yyyy, for
     * example a "yyyy-MM-ddTHH:mm:ssZ" value becomes month.day.year. A missing record gives "".
     */
    public static final String formatLessonDate(Context context,long historyRecordId){
        String time = null;
       UserLessonEntity userLessonEntity= new UserLessonRecordDao(context).getRecordByRecordId(SettingManager.getInstance().getUserId(),historyRecordId);
       if(userLessonEntity != null){
           time=userLessonEntity.getStartTime();
           time = time.replace("T", " ").replace("Z", "");
           time = formatTimestamp(parseDateToMillis(time, "yyyy-MM-dd HH:mm:ss"), "MM.dd.yyyy");
       }else{
           time="";
       }
        return time;
    }

    /**
     * Ids 0 and -1 mean "no record". True only when the lesson exists, its bio record id is
     * non-zero, and a meditation row with that id is found.
     */
    public static final boolean hasMeditationRecord(Context context, long historyRecordId) {
        if (historyRecordId != 0L && historyRecordId != -1L) {
            UserLessonRecordDao userLessonRecordDao = new UserLessonRecordDao(context);
            UserLessonEntity userLessonRecord = userLessonRecordDao.getRecordByRecordId(
                    SettingManager.getInstance().getUserId(), historyRecordId);
            MeditationDao meditationDao = new MeditationDao(context);
            if (userLessonRecord == null || userLessonRecord.getUserBioDataRecord() == 0L) {
                return false;
            }
            if (meditationDao.findById(userLessonRecord.getUserBioDataRecord()) == null) {
                return false;
            }
            return true;
        }
        return false;
    }


    /**
     * Same probing pattern as getImageOrientation: each parser reads from the mark, the stream is
     * rewound after each try, and the first known type wins.
     */
    public static  ImageHeaderParser.ImageType getImageType(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool)
            throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }

        // Marks all parsers so we can be sure to re-wind before any partial reads, even for their
        // header sizes.
        is.mark(MARK_POSITION);

        for (ImageHeaderParser parser : parsers) {
            try {
                ImageHeaderParser.ImageType type = parser.getType(is);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                is.reset();
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static void appendTabs(StringBuilder builder, int tabs) {
        for (int i = 0; i < tabs; i++) {
            builder.append("\t");
        }
    }

    /**
     * Android only logs when the tag's level allows it. logWarn below applies the same check at
     * WARN level.
     */
    public static void logVerbose(String tag, String message) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, message);
        }
    }

    public static void logWarn(String tag, String message) {
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, message);
        }
    }


    /**
     * Returns the UTF-8 MD5 digest as 32 lowercase hex characters. Each signed byte is shifted
     * into 0..255 and padded to two digits, e.g. -1 becomes "ff" and 5 becomes "05". An empty
     * string is returned only if MD5 is unavailable.
     */
    public static final String md5Hex(String message) {
        String digest = new String();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes(StandardCharsets.UTF_8));
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            digest = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }

    /**
     * The cast to T is erased at run time, so any Throwable, checked ones included, is thrown
     * without being declared. The RuntimeException return type lets callers write "throw
     * rethrow(t)" so the compiler sees the path ends.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t; // rely on vacuous cast
    }

    /**
     * Returns the seven yyyy-MM-dd days of the week containing the given day, starting from the
     * locale's first weekday. For example, with Sunday first, a Wednesday input gives that week's
     * Sunday through Saturday. A bad date string escapes as an undeclared ParseException through
     * rethrow.
     */
    public static final ArrayList<String> getWeekDays(String currentDay) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(currentDay));
            int firstDayOfWeek = calendar.getFirstDayOfWeek();
            ArrayList<String> days = new ArrayList<>();
            for (int i = 0; i <= 6; i++) {
                // Setting DAY_OF_WEEK moves the date within the calendar's current week. That is
                // why each step starts from firstDayOfWeek and does not add to the previous day.
                calendar.set(Calendar.DAY_OF_WEEK, firstDayOfWeek + i);
                days.add(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
            }
            return days;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Inserts a day header entry before the lessons of each day
    public static final ArrayList<UserLessonEntity> groupLessonsByDay(ArrayList<UserLessonEntity> lessonList) {
        ArrayList<UserLessonEntity> result = new ArrayList<>();
        if (lessonList.isEmpty()) {
            return result;
        }
        UserLessonEntity header = new UserLessonEntity();
        header.setItemType(1);
        header.setAppVersion(getVersionName(Application.getInstance()));
        header.setLocalStartTime(lessonList.get(0).getLocalStartTime());
        // Headers carry the day's start time too: the adapter dates a header by it when the app
        // version is below 3, and sums the day's records by its date.
        header.setStartTime(lessonList.get(0).getStartTime());
        // A header is inserted into the caller's list itself, so the passed list grows by one
        // entry.
        lessonList.add(0, header);
        int size = lessonList.size();
        // Example with local dates A, A, B: the list becomes [H(A), A1, A2, B1]. H and A1 are
        // kept, A2 is kept followed by a new header built from B1, then B1 is kept, giving [H(A),
        // A1, A2, H(B), B1]. Days are compared by the text before the first space.
        for (int i = 0; i < size; i++) {
            // Entries without a local start time are dropped from the result. A null on the next
            // entry only means no header is added between them.
            if (lessonList.get(i).getLocalStartTime() != null) {
                if (i < lessonList.size() - 1) {
                    int next = i + 1;
                    if (lessonList.get(next).getLocalStartTime() != null) {
                        String day = StringsKt.split(lessonList.get(i).getLocalStartTime(), new String[]{" "}, false, 0).get(0);
                        String nextDay = StringsKt.split(lessonList.get(next).getLocalStartTime(), new String[]{" "}, false, 0).get(0);
                        if (!day.equals(nextDay)) {
                            result.add(lessonList.get(i));
                            UserLessonEntity dayHeader = new UserLessonEntity();
                            dayHeader.setItemType(1);
                            dayHeader.setAppVersion(getVersionName(Application.getInstance()));
                            dayHeader.setLocalStartTime(lessonList.get(next).getLocalStartTime());
                            dayHeader.setStartTime(lessonList.get(next).getStartTime());
                            result.add(dayHeader);
                            continue;
                        }
                    }
                }
                result.add(lessonList.get(i));
            }
        }
        return result;
    }

    /**
     * The type token tells Gson the element type that erasure hides from the generic list
     * parameter.
     */
    public static final <T> String toJson(List<? extends T> list) {
        Type listType = new ObjectTypeToken().getType();
        return new Gson().toJson(list, listType);
    }

    /**
     * Passes flag 2, which selects a comma, so "a,b" gives ["a", "b"].
     */
    public static List<String> splitToList(String text) {
        return splitToList(text, null, 2);
    }
    /**
     * Only bit value 2 of flags decides the delimiter. When it is set the text is split on commas.
     * Null or empty text gives an immutable empty list, and other text gives a new mutable
     * ArrayList.
     */
    public static List splitToList(String text, String separator, int flags) {
        String splitChart;
        if ((flags & 2) != 0) {
            splitChart = ",";
        } else {
            splitChart = null;
        }
        return text != null && !text.equals("")
                ? new ArrayList<>(StringsKt.split(text, new String[]{splitChart}, false, 0))
                : Collections.emptyList();
    }

    /**
     * True only when the current configuration's night bits say night mode is on. "Undefined"
     * counts as light.
     */
    public static final boolean isDarkMode(Context context) {
        Resources res = context.getResources();
        return (res.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Logs the standard select_content analytics event. The item name is always "button", and the
     * caller supplies the id and content type.
     */
    public static final void logSelectContentEvent(Context context, String itemId, String contentType) {
        Bundle params = new Bundle();
        params.putString("item_id", itemId);
        params.putString("item_name", "button");
        params.putString("content_type", contentType);
        FirebaseAnalytics.getInstance(context).logEvent("select_content", params);
    }

    /**
     * Formats epoch milliseconds as ISO-8601 in UTC, so here the trailing Z is accurate.
     */
    public static String formatUtcTimestamp(long timestamp) {
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        out.setTimeZone(TimeZone.getTimeZone("UTC"));
        return out.format(timestamp);
    }

    /**
     * Reads the string as UTC and writes it in the device's zone. For example, "10:00" comes out
     * as "18:00" on a device at UTC+8. Text that fails to parse is returned unchanged.
     */
    public static String reformatDate(String date, String originalFormat, String newFormat) {
        Date newDate;
        SimpleDateFormat original = new SimpleDateFormat(originalFormat);
        original.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            newDate = original.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
        SimpleDateFormat target = new SimpleDateFormat(newFormat);
        target.setTimeZone(TimeZone.getDefault());

        long time = newDate.getTime();
        return target.format(time);
    }


    /**
     * Opens the web screen from the UI components library. openWebPage below opens the app's own
     * WebActivity, and both use the same "webTitle" and "url" extras.
     */
    public static final void openWebActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, cn.allenex.uicomponentsdk.activity.WebActivity.class).putExtra("webTitle", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Opens the support request list with the contact-us button hidden.
     */
    public static final void showSupportRequests(Context context) {
        RequestListActivity.builder()
                .withContactUsButtonVisible(false)
                .show(context);
    }

    /**
     * Copies a support request into a local model for the current user and inserts or updates it
     * by request id. A null status is stored as null and a missing comment count as 0. Database
     * errors are only printed.
     */
    public static final void saveZendeskRequest(ZendeskRequestDao zendeskRequestDao, Request request) {
        ZendeskRequestModel model = new ZendeskRequestModel();
        model.setId(request.getId());
        model.setSubject(request.getSubject());
        model.setDescription(request.getDescription());
        RequestStatus status = request.getStatus();
        model.setStatus(status != null ? status.name() : null);
        model.setPriority(request.getPriority());
        model.setRequesterId(String.valueOf(request.getRequesterId()));
        model.setCreatedAt(String.valueOf(request.getCreatedAt()));
        model.setUpdatedAt(String.valueOf(request.getUpdatedAt()));
        Integer commentCount = request.getCommentCount();
        model.setCommentCount(commentCount != null ? commentCount.intValue() : 0);
        model.setUser(SettingManager.getInstance().getUserId());
        try {
            Where<ZendeskRequestModel, Integer> where = zendeskRequestDao.dao.queryBuilder().where();
            where.eq("id", model.getId());
            List<ZendeskRequestModel> list = where.query();
            // When a row with this request id exists, its local key is copied into the model so
            // update changes that row instead of creating a duplicate.
            if (list != null && list.size() != 0) {
                model.setmId(list.get(0).getmId());
                zendeskRequestDao.dao.update(model);
            } else {
                zendeskRequestDao.dao.create(model);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts message code 13 on the default event bus, then asks the support SDK for all requests
     * and lets RequestListCallback store them through the DAO. When the SDK has no provider, only
     * the event is posted.
     */
    public static final void syncSupportRequests(Context context) {
        MessageEvent event = new MessageEvent();
        event.setMessageCode(13);
        EventBus.getDefault().post(event);
        Ref.ObjectRef<ZendeskRequestDao> daoRef = new Ref.ObjectRef<>();
        daoRef.element = new ZendeskRequestDao(context);
        ProviderStore store = Support.INSTANCE.provider();
        RequestProvider provider;
        if (store != null) {
            provider = store.requestProvider();
        } else {
            provider = null;
        }
        if (provider != null) {
            provider.getAllRequests(new RequestListCallback(daoRef.element));
        }
    }

    /**
     * Loads the current user's stored requests, or null on a query error, then fetches all remote
     * requests. The local list, the DAO and a counter starting at 0 are handed to
     * RequestCommentsCallback in Kotlin Ref holders, so the callback can read and change them
     * after this method returns.
     */
    public static final void checkSupportRequestUpdates(Context context) {
        Ref.ObjectRef<ZendeskRequestDao> daoRef = new Ref.ObjectRef<>();
        daoRef.element = new ZendeskRequestDao(context);
        Ref.ObjectRef<List<ZendeskRequestModel>> localRequests = new Ref.ObjectRef<>();
        ZendeskRequestDao zendeskRequestDao = daoRef.element;
        int userId = SettingManager.getInstance().getUserId();
        RequestProvider provider = null;
        List<ZendeskRequestModel> list;
        try {
            Where<ZendeskRequestModel, Integer> where = zendeskRequestDao.dao.queryBuilder().where();
            where.eq("user", userId);
            list = where.query();
        } catch (SQLException e) {
            e.printStackTrace();
            list = null;
        }
        localRequests.element = list;
        Ref.IntRef count = new Ref.IntRef();
        count.element = 0;
        ProviderStore store = Support.INSTANCE.provider();
        if (store != null) {
            provider = store.requestProvider();
        }
        if (provider != null) {
            provider.getAllRequests(new RequestCommentsCallback(localRequests, daoRef, count));
        }
    }

    /**
     * Opens the device update screen only when the cloud firmware version is newer than the
     * device's and the matching zip has already been downloaded, e.g. cloud "2.0.1" needs
     * firmware/firmware_2.0.1.zip. The screen gets the path and the cloud update notes.
     */
    public static final void launchFirmwareUpdate(Context context) {
        String fileName =
            "firmware_" + SettingManager.getInstance().getBleFirewareCloud();
        String filePath =
            getFirmwareDirectory() + File.separator + fileName + ".zip";
        SettingManager instance = SettingManager.getInstance();
        String watchFwCurrentVersion = instance.getBleFireware();
        SettingManager instance2 = SettingManager.getInstance();
        String watchFwCloudVersion = instance2.getBleFirewareCloud();
        if (isCloudVersionNewer(watchFwCurrentVersion,watchFwCloudVersion)) {
            if(new File(filePath).exists()){
                Intent devUpdateIntent = new Intent(context, DeviceUpdateActivity.class).putExtra("firmwarePath",filePath);
                String extraKey = "updateNotes";
                SettingManager settingStore = SettingManager.getInstance();

                devUpdateIntent.putExtra(extraKey, settingStore.getBleFirewareCloudUpdateNotes());
                context.startActivity(devUpdateIntent);
            }
        }
    }

    public static final void openWebPage(Context context, String url, String webTitle) {
        Intent intent = new Intent(context, WebActivity.class).putExtra("webTitle", webTitle);
        String extraKey = "url";
        intent.putExtra(extraKey, url);

        context.startActivity(intent);
    }


    /**
     * Treats NameNotFoundException as "not installed". Any other failure propagates.
     */
    public static final boolean isPackageInstalled(Context context, String packagename) {
        PackageManager packageManager = context.getPackageManager();

        try {
            packageManager.getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return true;
    }

    /**
     * Returns "0" when the text is null or empty, start is negative, or start is at or past the
     * end. The end index is clamped to the length. For example, ("ABCDEF", 4, 8) gives "EF" and
     * ("AB", 4, 6) gives "0", so a missing field parses as 0 in readMeditationReport.
     */
    public static String safeSubstring(String text, int start, int end) {
        String result = "0";
        if (text != null && !text.equals("") && start >= 0) {
            int length = text.length();
            if (length > start) {
                result = length < end ? text.substring(start) : text.substring(start, end);
            }
        }
        return result;
    }

    // Parses a hex-encoded report: fixed header, scalar entries from offset 96 until "F1", then value series
    public static FileProtocol<? extends Packable> readMeditationReport(Context context, String fileName) {
        // The name "sample" reads the bundled raw resource. Any other name reads
        // report/<name>.report from internal storage.
        boolean isSample = "sample".equals(fileName);
        MeditationReport meditationReport = null;
        String hex;
        if (isSample) {
            try {
                InputStream stream = context.getResources().openRawResource(R.raw.sample);
                int available = stream.available();
                com.orhanobut.logger.Logger.d("len = " + available);
                byte[] bytes = new byte[available];
                stream.read(bytes);
                hex = ByteUtils.bytesToHex(bytes);
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
                hex = null;
            }
        } else {
            String path = getReportDirectory() + "/" + fileName + ".report";
            // Double-checked creation of the shared Logger, so concurrent first callers create
            // only one instance.
            if (Logger.instance == null) {
                synchronized (Logger.class) {
                    if (Logger.instance == null) {
                        Logger.instance = new Logger();
                    }
                }
            }
            Logger logger = Logger.instance;
            logger.log("Report file read", "path is:" + path);
            File file = new File(path);
            try {
                if (file.exists()) {
                    FileInputStream stream = new FileInputStream(file);
                    byte[] bytes = new byte[stream.available()];
                    stream.read(bytes);
                    hex = ByteUtils.bytesToHex(bytes);
                    stream.close();
                } else {
                    hex = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                hex = null;
            }
            // A missing, unreadable or empty report file returns null before any parsing.
            if (hex == null || hex.equals("")) {
                return null;
            }
        }
        // Offsets are hex-character positions, two per byte. The header fields span 2, 1, 1, 4, 6,
        // 2 and 4 bytes starting at character 0. Fields beyond the data read as 0 through
        // safeSubstring.
        int fieldAt0 = Integer.valueOf(safeSubstring(hex, 0, 4), 16);
        int fieldAt4 = Integer.valueOf(safeSubstring(hex, 4, 6), 16);
        int fieldAt6 = Integer.valueOf(safeSubstring(hex, 6, 8), 16);
        long fieldAt8 = Long.valueOf(safeSubstring(hex, 8, 16), 16);
        long fieldAt16 = Long.valueOf(safeSubstring(hex, 16, 28), 16);
        int fieldAt28 = Integer.valueOf(safeSubstring(hex, 28, 32), 16);
        long fieldAt32 = Long.valueOf(safeSubstring(hex, 32, 40), 16);
        FileProtocol fileProtocol = new FileProtocol(fieldAt0, fieldAt4, fieldAt6, fieldAt8, fieldAt16, fieldAt28,
                fieldAt32);
        MeditationReport reportData = new MeditationReport();
        // Scalar entries start at character 96, which is byte 48. Each is a 2-character code
        // followed by 8 characters holding a 4-byte float, so an entry is 10 characters long.
        int codeStart = 96;
        int valueStart = 98;
        String code = safeSubstring(hex, 96, 98);
        int valueEnd = 106;
        while (true) {
            if (!"F1".equals(code)) {
                String valueHex = safeSubstring(hex, valueStart, valueEnd);
                Float value;
                // All bits set stores -1 for that field without float decoding.
                if ("FFFFFFFF".equals(valueHex)) {
                    value = -1.0F;
                } else {
                    byte[] valueBytes = ByteUtils.hexToBytes(valueHex);
                    // When no value bytes come back, the outer loop exits here with
                    // meditationReport still null, so a null entry is added to mList.
                    if (valueBytes.length == 0) {
                        break;
                    }
                    value = ByteUtils.bytesToFloat(valueBytes);
                }
                // Codes are compared as upper-case two-character strings. An unknown code is
                // skipped but still advances the position.
                switch (code) {
                    case "01":
                        reportData.hrAvg = value;
                        break;
                    case "02":
                        reportData.hrMax = value;
                        break;
                    case "03":
                        reportData.hrMin = value;
                        break;
                    case "04":
                        reportData.hrvAvg = value;
                        break;
                    case "07":
                        reportData.attentionAvg = value;
                        break;
                    case "0A":
                        reportData.relaxationAvg = value;
                        break;
                    case "0D":
                        reportData.pressureAvg = value;
                        break;
                    case "10":
                        reportData.pleasureAvg = value;
                        break;
                    case "17":
                        reportData.coherenceAvg = value;
                        break;
                    case "1F":
                        reportData.coherenceDuration = value;
                        break;
                    default:
                        break;
                }
                // Example: the entry at 96 is followed by code 106..108 and value 108..116.
                codeStart += 10;
                valueStart = codeStart + 2;
                valueEnd = valueStart + 8;
                code = safeSubstring(hex, codeStart, valueStart);
                continue;
            }
            ArrayList<Double> valuesFD = new ArrayList<>();
            ArrayList<Double> valuesFF = new ArrayList<>();
            ArrayList<Double> valuesF8 = new ArrayList<>();
            ArrayList<Double> valuesF9 = new ArrayList<>();
            ArrayList<Double> valuesFA = new ArrayList<>();
            ArrayList<Double> valuesFB = new ArrayList<>();
            ArrayList<Double> valuesF1 = new ArrayList<>();
            ArrayList<Double> valuesF2 = new ArrayList<>();
            ArrayList<Double> valuesF3 = new ArrayList<>();
            ArrayList<Double> valuesF4 = new ArrayList<>();
            ArrayList<Double> valuesF5 = new ArrayList<>();
            ArrayList<Double> valuesF6 = new ArrayList<>();
            ArrayList<Double> valuesF7 = new ArrayList<>();
            // The first "F1" code ends the scalar section and also opens the first series block.
            // Each block is a code, an 8-character count encoded as a float, then count floats of
            // 8 characters each.
            int position = codeStart;
            while (codeStart < hex.length() && codeStart > 0) {
                int countStart = position + 2;
                int dataStart = countStart + 8;
                String seriesCode = safeSubstring(hex, position, countStart);
                // The count is stored as a float value and truncated to int, e.g. 120.0 gives 120.
                int count = (int) ByteUtils.bytesToFloat(ByteUtils.hexToBytes(safeSubstring(hex, countStart, dataStart)));
                // codeStart becomes the end of this block, and the loop keeps going while that end
                // is still inside the string.
                codeStart = count * 8 + dataStart;
                // A block is 10 + count * 8 characters. For example, count 3 gives 34, so the next
                // code starts 34 characters on.
                int blockLength = count * 2 * 4 + 10;
                switch (seriesCode) {
                    case "F1":
                        for (int i = 0; i < count; i++) {
                            int offset = i * 8;
                            valuesF1.add((double) ByteUtils.bytesToFloat(ByteUtils.hexToBytes(
                                    safeSubstring(hex, dataStart + offset, dataStart + 8 + offset))));
                            // The field points at the same list that keeps growing. Each series
                            // field is set only when its count is at least 1.
                            reportData.alphaCurve = valuesF1;
                        }
                        break;
                    case "F2":
                        for (int i = 0; i < count; i++) {
                            int offset = i * 8;
                            valuesF2.add((double) ByteUtils.bytesToFloat(ByteUtils.hexToBytes(
                                    safeSubstring(hex, dataStart + offset, dataStart + 8 + offset))));
                            reportData.betaCurve = valuesF2;
                        }
                        break;
                    case "F3":
                        for (int i = 0; i < count; i++) {
                            int offset = i * 8;
                            valuesF3.add((double) ByteUtils.bytesToFloat(ByteUtils.hexToBytes(
                                    safeSubstring(hex, dataStart + offset, dataStart + 8 + offset))));
                            reportData.thetaCurve = valuesF3;
                        }
                        break;
                    case "F4":
                        for (int i = 0; i < count; i++) {
                            int offset = i * 8;
                            valuesF4.add((double) ByteUtils.bytesToFloat(ByteUtils.hexToBytes(
                                    safeSubstring(hex, dataStart + offset, dataStart + 8 + offset))));
                            reportData.deltaCurve = valuesF4;
                        }
                        break;
                    case "F5":
                        for (int i = 0; i < count; i++) {
                            int offset = i * 8;
                            valuesF5.add((double) ByteUtils.bytesToFloat(ByteUtils.hexToBytes(
                                    safeSubstring(hex, dataStart + offset, dataStart + 8 + offset))));
                            reportData.gammaCurve = valuesF5;
                        }
                        break;
                    case "F6":
                        for (int i = 0; i < count; i++) {
                            int offset = i * 8;
                            valuesF6.add((double) ByteUtils.bytesToFloat(ByteUtils.hexToBytes(
                                    safeSubstring(hex, dataStart + offset, dataStart + 8 + offset))));
                            reportData.hrRec = valuesF6;
                        }
                        break;
                    case "F7":
                        for (int i = 0; i < count; i++) {
                            int offset = i * 8;
                            valuesF7.add((double) ByteUtils.bytesToFloat(ByteUtils.hexToBytes(
                                    safeSubstring(hex, dataStart + offset, dataStart + 8 + offset))));
                            reportData.hrvRec = valuesF7;
                        }
                        break;
                    case "F8":
                        for (int i = 0; i < count; i++) {
                            int offset = i * 8;
                            valuesF8.add((double) ByteUtils.bytesToFloat(ByteUtils.hexToBytes(
                                    safeSubstring(hex, dataStart + offset, dataStart + 8 + offset))));
                            reportData.attentionRec = valuesF8;
                        }
                        break;
                    case "F9":
                        for (int i = 0; i < count; i++) {
                            int offset = i * 8;
                            valuesF9.add((double) ByteUtils.bytesToFloat(ByteUtils.hexToBytes(
                                    safeSubstring(hex, dataStart + offset, dataStart + 8 + offset))));
                            reportData.relaxationRec = valuesF9;
                        }
                        break;
                    case "FA":
                        for (int i = 0; i < count; i++) {
                            int offset = i * 8;
                            valuesFA.add((double) ByteUtils.bytesToFloat(ByteUtils.hexToBytes(
                                    safeSubstring(hex, dataStart + offset, dataStart + 8 + offset))));
                            reportData.pressureRec = valuesFA;
                        }
                        break;
                    case "FB":
                        for (int i = 0; i < count; i++) {
                            int offset = i * 8;
                            valuesFB.add((double) ByteUtils.bytesToFloat(ByteUtils.hexToBytes(
                                    safeSubstring(hex, dataStart + offset, dataStart + 8 + offset))));
                            reportData.pleasureRec = valuesFB;
                        }
                        break;
                    case "FD":
                        for (int i = 0; i < count; i++) {
                            int offset = i * 8;
                            valuesFD.add((double) ByteUtils.bytesToFloat(ByteUtils.hexToBytes(
                                    safeSubstring(hex, dataStart + offset, dataStart + 8 + offset))));
                            reportData.coherenceRec = valuesFD;
                        }
                        break;
                    case "FF":
                        for (int i = 0; i < count; i++) {
                            int offset = i * 8;
                            valuesFF.add((double) ByteUtils.bytesToFloat(ByteUtils.hexToBytes(
                                    safeSubstring(hex, dataStart + offset, dataStart + 8 + offset))));
                            reportData.coherenceFlag = valuesFF;
                        }
                        break;
                    default:
                        break;
                }
                position += blockLength;
            }
            // The report is assigned only after the series section. Leaving the scalar loop any
            // other way leaves it null.
            meditationReport = reportData;
            break;
        }
        // mList gets exactly one entry per call, either the parsed report or null.
        fileProtocol.mList.add(meditationReport);
        return fileProtocol;
    }





    public static boolean isColorType(int type) {
        // Inclusive on both ends: 28, 29, 30 and 31 give true.
        return type >= 28 && type <= 31;
    }

    /**
     * Returns a new keyframe with no value, of the same value type as the given one, at the given
     * fraction. Float and int keyframes keep their primitive type, and every other type becomes an
     * object keyframe.
     */
    public static Keyframe copyKeyframeAt(Keyframe keyframe, float fraction) {
        if (keyframe.getType() == Float.TYPE) {
            return Keyframe.ofFloat(fraction);
        }
        if (keyframe.getType() == Integer.TYPE) {
            return Keyframe.ofInt(fraction);
        }
        return Keyframe.ofObject(fraction);
    }

}

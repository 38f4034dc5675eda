package com.jalritec.base.util2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 字符串类型工具类
 */
public class StringUtils {

    /**
     * 还原HTML转义字符
     *
     * @param text 需要还原的字符串
     * @return 返回还原后的字符串，为空时返回""
     */
    public static String decodeHtml(String text) {
        // Null and empty input both give an empty string, never null.
        if (TextUtils.isEmpty(text)){
            return "";
        }
        return replaceHtmlEntities(text);
    }

    /**
     * 将url进行编码操作
     *
     * @param str url
     * @param charset 编码格式
     * @return 返回编码后的URL
     */
    public static String urlEncode(String str, String charset) {

        // Null or empty input is returned as is; if encoding throws, for example on an unknown
        // charset, the original string is returned.
        if (!TextUtils.isEmpty(str)) {
            try {
                str = URLEncoder.encode(str, charset);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    /**
     * 将url进行解码操作
     *
     * @param str url
     * @param charset 解码格式
     * @return 返回解码之后的url
     */
    public static String urlDecode(String str, String charset) {
        // Same rule as urlEncode: empty input or a decode failure returns the input unchanged.
        if (!TextUtils.isEmpty(str)) {
            try {
                str = URLDecoder.decode(str, charset);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    /**
     * 将数据复制到剪切板
     *
     * @param context 上下文
     * @param msg 需要复制的数据
     */
    public static void copyToClipboard(Context context, String msg) {
        // The clip label is always the fixed text "String"; only msg is the copied content.
        ClipboardManager clipboardManager = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE));
        clipboardManager.setPrimaryClip(ClipData.newPlainText("String", msg));
    }

    /**
     * 把服务器文本中的"\\n"还原成换行，为空时返回""
     */
    public static String formatText(String text) {
        return TextUtils.isEmpty(text) ? "" : text.replace("\\n", "\n");
    }

    /**
     * 把&amp;、&lt;、&gt;、<br>等还原成对应字符
     * @return 返回还原后的字符串
     */
    private static String replaceHtmlEntities(String str) {
        // replaceAll takes regular expressions; none of these patterns has special characters, so
        // each matches literally.
        String tmp = str;
        tmp = tmp.replaceAll("&lt;", "<");
        tmp = tmp.replaceAll("&gt;", ">");
        tmp = tmp.replaceAll("<br>", "\n");
        tmp = tmp.replaceAll("&quot;", "\"");
        tmp = tmp.replaceAll("&nbsp;", " ");
        tmp = tmp.replaceAll("&acute;", "'");
        tmp = tmp.replaceAll("&middot;", "\u2022");
        // Last, so that an escaped entity such as &amp;lt; stays literal text.
        tmp = tmp.replaceAll("&amp;", "&");
        return tmp;
    }



}

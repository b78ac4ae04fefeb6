/*
 * Converts strings between ASCII half-width characters and their Unicode full-width forms, one
 * char at a time. Both methods walk the char array and append to a builder. The printable range 33
 * to 126 maps to 65281 to 65374 by adding or subtracting the fixed offset. The space pair 32 and
 * 12288 is handled on its own, and every other char is copied unchanged, so output length always
 * equals input length.
 */
package com.pelroren.busjie.offline.engine;

/**
 *         <ul>
 *         <strong>全角半角转换</strong>
 *         <li>全角空格为12288，半角空格为32</li>
 *         <li>其他字符半角(33-126)与全角(65281-65374)的对应关系是：均相差65248</li>
 *         <li>全角字符（unicode编码）从65281~65374 （16进制 0xFF01 ~ 0xFF5E）
 *         半角字符（unicode编码）从33~126 （16进制 0x21~0x7e）</li>
 *         </ul>
 */
public class FullHalfCharConverterUtil {

    /**
     * 全角空格的值，它没有遵从与ASCII的相对偏移，必须单独处理
     */
    static final char SBC_SPACE = 12288;

    /**
     * 半角空格的值，在ASCII中为32(Decimal)
     */
    static final char DBC_SPACE = ' ';

    /**
     * 其他字符半角(33-126)与全角(65281-65374)的对应关系是：均相差65248
     */
    static final int CONVERT_STEP = 65248;

    /**
     * 全角字符(除空格)从65281开始，以字符'！'开始
     */
    static final char SBC_CHAR_START = '！'; //65281

    /**
     * 全角字符(除空格)从65374结束，以字符'～'结束
     */
    static final char SBC_CHAR_END = '～'; //65374

    /**
     * 半角字符(除空格)从33开始，以字符'!'开始
     */
    static final char DBC_CHAR_START = '!'; //33

    /**
     * 半角字符(除空格)从126结束，以字符'~'结束
     */
    static final char DBC_CHAR_END = '~'; //126

    /**
     * <p><strong>半角转全角</strong></p>
     * <ul>
     * <li>全角空格为12288，半角空格为32</li>
     * <li>其他字符半角(33-126)与全角(65281-65374)的对应关系是：均相差65248</li>
     * </ul>
     *
     * @param src The string to convert.
     * @return Converted string.
     */
    public static String half2Full(String src) {
        // Null and empty input is returned as given, so a null caller gets null back rather than
        // an exception.
        if (src == null || src.length() == 0) {
            return src;
        }

        // Capacity equals input length because each char becomes exactly one char.
        StringBuilder buf = new StringBuilder(src.length());
        char[] ca = src.toCharArray();
        for (int i = 0; i < ca.length; i++) {
            // Space is tested on its own because 32 lies below DBC_CHAR_START and its full-width
            // form 12288 is not 32 plus the offset.
            if (ca[i] == DBC_SPACE) {
                buf.append(SBC_SPACE); // 如果是半角空格，直接用全角空格替代
            } else if (ca[i] >= DBC_CHAR_START && ca[i] <= DBC_CHAR_END) {
                // Example: 'A' is 65, plus 65248 gives 65313, the full-width Ａ.
                buf.append((char) (ca[i] + CONVERT_STEP)); // 字符是半角(除空格)范围内的，那么进行转换
            } else {
                // Tabs, newlines, CJK text and surrogate halves fall outside both tests and pass
                // through as they are.
                buf.append(ca[i]); // 不需要转换的保持原样
            }
        }
        return buf.toString();
    }

    /**
     * <p><strong>全角转半角</strong></p>
     *
     * @param src The string to convert.
     * @return Converted string.
     */
    public static String full2Half(String src) {
        if (src == null || src.length() == 0) {
            return src;
        }

        StringBuilder buf = new StringBuilder(src.length());
        char[] ca = src.toCharArray();
        // src.length() equals ca.length, so the bounds match those in half2Full.
        for (int i = 0; i < src.length(); i++) {
            // 12288 lies outside 65281 to 65374, so testing the range before the space never
            // misroutes a full-width space.
            if (ca[i] >= SBC_CHAR_START && ca[i] <= SBC_CHAR_END) { // 全角字符（除空格）根据关系转化
                // Example: the full-width digit one is 65297, minus 65248 gives 49, the ASCII '1'.
                buf.append((char) (ca[i] - CONVERT_STEP));
            } else if (ca[i] == SBC_SPACE) { // 全角空格转成半角空格
                buf.append(DBC_SPACE);
            } else { // 不需要转换的保持原样
                // Output holds no chars from the full-width range or the full-width space, so
                // running full2Half again on its result changes nothing.
                buf.append(ca[i]);
            }
        }
        return buf.toString();
    }

}

/*
 * Checks whether a string has an email shape by matching the whole string against one precompiled
 * regular expression.
 */
package app.player;

import java.util.regex.Pattern;

public class EmailValidator {
    static {
        Pattern.compile("[^\\dA-Za-z\\u3007\\u4E00-\\u9FCB\\uE815-\\uE864]+");
        Pattern.compile("[^\\dA-Za-z]+");
        Pattern.compile("^1\\d{10}");
    }

    public static final Pattern EMAIL_PATTERN = Pattern// 校验邮箱
            .compile("\\w+([-.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

    public static boolean isEmail(String email) {
        boolean istrue = EMAIL_PATTERN.matcher(email).matches();
        return istrue;
    }
}

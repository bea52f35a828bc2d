package com.example.im_mudule;

/**
 * The chat's emoticons. A face travels in a text message as its token, e.g. "[smile]"; the token
 * at index i of {@link #emoticonData} is drawn with the drawable at index i of {@link #emj}.
 * Tokens are word characters in square brackets, as MessageFactory.FACE_REGEX expects.
 */
public class EmoticonUtil {

    public static String[] emoticonData = {
            "[smile]", "[laugh]", "[wink]", "[cry]",
            "[angry]", "[surprise]", "[like]", "[clap]",
            "[heart]", "[flower]", "[ok]", "[bye]"
    };

    public static int[] emj = {
            R.drawable.im_emoji_smile, R.drawable.im_emoji_laugh, R.drawable.im_emoji_wink, R.drawable.im_emoji_cry,
            R.drawable.im_emoji_angry, R.drawable.im_emoji_surprise, R.drawable.im_emoji_like, R.drawable.im_emoji_clap,
            R.drawable.im_emoji_heart, R.drawable.im_emoji_flower, R.drawable.im_emoji_ok, R.drawable.im_emoji_bye
    };

    private EmoticonUtil() {
    }
}

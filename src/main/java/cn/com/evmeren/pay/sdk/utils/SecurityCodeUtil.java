/*
 * Singleton that draws a four-character random code on a 160x64 white bitmap crossed by three
 * random lines, and stores that code for getCode. Each createCodeBitmap call replaces the stored
 * code; before the first call getCode returns an empty string.
 */
package cn.com.evmeren.pay.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 本地图形随机码：createCodeBitmap 生成新的随机码并画成图片，getCode 取最近一次的随机码
 */
public class SecurityCodeUtil {

    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ"
            .toCharArray();
    private static final int CODE_LENGTH = 4;
    private static final int WIDTH = 160;
    private static final int HEIGHT = 64;
    private static final int FONT_SIZE = 40;
    private static final int LINE_COUNT = 3;

    private static SecurityCodeUtil instance = null;

    private final Random random = new Random();
    private String code = "";

    public static synchronized SecurityCodeUtil getInstance() {
        if (instance == null) {
            instance = new SecurityCodeUtil();
        }
        return instance;
    }

    public Bitmap createCodeBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = sb.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        // Each character gets a 40-pixel slot (160/4), shifted right by 4 plus 0 to 12 pixels. Its
        // baseline is 32 + 13 = 45, moved by -4 to +3.
        int step = WIDTH / CODE_LENGTH;
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(random.nextBoolean());
            canvas.drawText(String.valueOf(code.charAt(i)), i * step + random.nextInt(step / 3) + 4,
                    HEIGHT / 2 + FONT_SIZE / 3 + random.nextInt(8) - 4, paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH),
                    random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }

    private int randomColor() {
        // Each channel stays at most 159, so no text or line color reaches the white background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}

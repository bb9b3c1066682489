/*
 * Renders a 5-character captcha into a bitmap with a fixed height of 75 px and keeps the generated
 * characters in text. The constructor does all the work in order: it paints a gradient background,
 * draws two random strike lines, generates the characters into both a CharArrayWriter and the text
 * field, and then draws them left to right. The public x and y fields act as the drawing cursor,
 * so after construction they hold the position of the last character.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import java.io.CharArrayWriter;
import java.util.ArrayList;
import java.util.Random;

public final class CaptchaImage{

    public final Bitmap image;
    public final int width;
    public final int height;
    public int x;
    public int y;
    public String text;
    public final int length;

    public CaptchaImage(int width){
        text = "";
        x = 0;
        y = 0;
        height = 75;
        // Widths outside 1..9999 fall back to 300.
        if(width>0 && width<10000){
            this.width = width;
        }else{
            this.width = 300;
        }
        new ArrayList();
        length = 5;
        Paint paint1 = new Paint();
        // Shades from opaque black at the top-left corner to opaque white at (width, height/2),
        // and stays clamped to those colours beyond that span.
        LinearGradient lineargradient = new LinearGradient(0F, 0F, this.width, height / 2, -16777216, -1, android.graphics.Shader.TileMode.CLAMP);
        paint1.setDither(true);
        paint1.setShader(lineargradient);
        Bitmap bitmap = Bitmap.createBitmap(this.width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0F, 0F, this.width, height, paint1);
        Paint paint2 = new Paint();
        paint2.setDither(true);
        // This uses integer division. A width of 300 gives 300/75 = 4, so the size is 60, and any
        // width under 75 gives a size of 0.
        paint2.setTextSize((this.width / height) * 15);
        paint2.setStrokeWidth(3F);
        paint2.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
        paint2.setColor(-16777216);
        Random random = new Random();
        int i = random.nextInt(4);
        int j;
        int k;
        // nextInt(4) yields 0..3 and 0 is mapped to 4, so the line ends at height*j/5, which is
        // one of 15, 30, 45 or 60.
        if(i == 0) j = 4;
        else j = i;
        canvas.drawLine(20F, height / 3, this.width - 20, (height * j) / 5, paint2);
        k = random.nextInt(4);
        if(k == 0) k = 4;
        // This line starts at y = 50, where the first one starts at 25.
        canvas.drawLine(20F, (height << 1) / 3, this.width - 20, (height * k) / 5, paint2);
        Random random1 = new Random(System.currentTimeMillis());
        CharArrayWriter chararraywriter = new CharArrayWriter();
        text = "";
        for(int l = 0; l < length; l++){
            char c;
            int i1 = TextSizeUtil.randomInt(3);
            switch(i1){
                default:
                    c = randomDigitChar(random1);
                    break;
                case 0:
                    c = (char)(random1.nextInt(26) + 65);
                    break;
                case 1:
                    c = (char)(random1.nextInt(26) + 97);
                    break;
                case 2:
                    // nextInt(9)+49 covers '1' to '9', so this case never produces '0'.
                    c = (char)(random1.nextInt(9) + 49);
                    break;
                case 3:
                    c = randomUpperChar(random1);
                    break;
                case 4:
                    c = randomDigitChar(random1);
                    break;
            }
            chararraywriter.append(c);
            text = TextSizeUtil.concat(new StringBuilder(), text, c);
        }

        char ac[] = chararraywriter.toCharArray();
        for(int j1 = 0; j1 < ac.length; j1++){
            // The cursor steps forward before each character is drawn. With width 300 the step is
            // 15*3 = 45, so the characters land at x = 45, 90, 135, 180 and 225, and y = 62 is the
            // baseline.
            x = x + this.width / 20 * 3;
            y = 62;
            Canvas canvas1 = new Canvas(bitmap);
            paint2.setColor(-16777216);
            paint2.setFakeBoldText(true);
            canvas1.drawText(ac, j1, 1, x, y, paint2);
            paint2.setTextSkewX(0.0F);
        }

        image = bitmap;
    }

    /**
     * Draws a code from 65..122 and retries on 91..96, so the result is an ASCII letter in either
     * upper or lower case.
     */
    public final char randomUpperChar(Random random){
            int i = random.nextInt(58) + 65;
            if(i > 90 && i < 97){
                return randomUpperChar(random);
            }else{
                return (char)i;
            }
        }

    /**
     * Draws a code from 49..122 and retries on 58..64 and 91..96, which leaves '1' to '9' and
     * letters in both cases. Each rejection recurses with the same Random.
     */
    public final char randomDigitChar(Random random){
        int i = random.nextInt(74) + 49;
        if(i > 90 && i < 97){
            return randomDigitChar(random);
        }else
        if(i > 57 && i < 65){
            return randomDigitChar(random);
        }else{
            return (char)i;
        }
    }

}

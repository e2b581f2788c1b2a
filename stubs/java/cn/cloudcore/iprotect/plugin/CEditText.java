/*
 * Stand-in for the CC-iProtect plugin's cn.cloudcore.iprotect.plugin.CEditText (a closed plugin,
 * not served by any registry): a masked password EditText whose entry leaves it only encrypted
 * with the server's RSA public key, or as a digest for comparing two entries.
 *
 * Encrypted form (what the SDK's server decrypts): getValue(ts) is the standard Base64 (no line
 * breaks) of RSA/ECB/PKCS1Padding encryption, with the public key whose modulus
 * publicKeyAppModulus received as hexadecimal and whose public exponent is 65537, of the UTF-8
 * bytes of ts + "|" + the typed text (ts is the server time the SDK passes, so the first "|"
 * ends it).
 */
package cn.cloudcore.iprotect.plugin;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

public class CEditText extends EditText {

    private static final BigInteger PUBLIC_EXPONENT = BigInteger.valueOf(65537);

    private CEditTextAttrSet mAttrSet;
    private PublicKey mPublicKey;

    public CEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Applies the settings: text colour, maximum length and the mask character. The minimum
     * length and accepts are checked by verify().
     */
    public void initialize(CEditTextAttrSet attrSet) {
        mAttrSet = attrSet;
        setTextColor(attrSet.textColor);
        setFilters(new InputFilter[] { new InputFilter.LengthFilter(attrSet.maxLength) });
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setTransformationMethod(new MaskTransformation(attrSet.maskChar));
    }

    /**
     * Takes the server's RSA public key as its modulus in hexadecimal (exponent 65537).
     */
    public void publicKeyAppModulus(String modulusHex) {
        try {
            RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(modulusHex, 16), PUBLIC_EXPONENT);
            mPublicKey = KeyFactory.getInstance("RSA").generatePublic(spec);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The entry encrypted with the key from publicKeyAppModulus, together with the server time
     * ts, in the form the head of this file describes.
     */
    public String getValue(String ts) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, mPublicKey);
            byte[] encrypted = cipher.doFinal((ts + "|" + getText().toString()).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getLength() {
        return getText().length();
    }

    /**
     * A digest of the entry (SHA-256, hexadecimal): equal entries give equal values, and the entry
     * itself cannot be read back from it.
     */
    public String getMeasureValue() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(getText().toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * -1 when the entry is empty, 0 when it is valid, 1 when its length is outside
     * minLength..maxLength, 2 when it does not match accepts.
     */
    public short verify() {
        String text = getText().toString();
        if (text.length() == 0) {
            return -1;
        }
        if (text.length() < mAttrSet.minLength || text.length() > mAttrSet.maxLength) {
            return 1;
        }
        if (mAttrSet.accepts != null && !text.matches(mAttrSet.accepts)) {
            return 2;
        }
        return 0;
    }

    public void clear() {
        setText("");
    }

    /**
     * Drops the entry and the key when the screen goes away.
     */
    public void onDestroy() {
        setText("");
        mPublicKey = null;
    }

    /**
     * Shows every character of the entry as the mask character.
     */
    private static class MaskTransformation implements TransformationMethod {
        private final char mMask;

        MaskTransformation(char mask) {
            mMask = mask;
        }

        @Override
        public CharSequence getTransformation(final CharSequence source, View view) {
            return new CharSequence() {

                @Override
                public int length() {
                    return source.length();
                }

                @Override
                public char charAt(int index) {
                    return mMask;
                }

                @Override
                public CharSequence subSequence(int start, int end) {
                    char[] chars = new char[end - start];
                    Arrays.fill(chars, mMask);
                    return new String(chars);
                }

                @Override
                public String toString() {
                    return subSequence(0, length()).toString();
                }
            };
        }

        @Override
        public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        }
    }
}

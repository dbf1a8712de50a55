/*
 * Static helpers turn floats into four-byte little-endian arrays and back, convert hex text to
 * bytes and back, join byte arrays and build a four-digit hex checksum. They keep no state besides
 * the constant upper-case digit table read by bytesToHex.
 */
package app.meditation.upload;

import android.util.Log;

import java.util.Arrays;

public class ByteUtils {
    public static final char[]hexDigits={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
    /**
     * Writes the IEEE 754 bits most-significant byte first, then swaps the ends, so 1.0f
     * (0x3F800000) comes out as 00 00 80 3F.
     */
    public static byte[] floatToBytes(float value) {
        int intBit = Float.floatToIntBits(value);
        byte[] byt = new byte[4];
        for (int i = 0; i < byt.length; i++) {
            byt[i]=(byte) (intBit >> 24-i*8);
        }
        byte[] dst=new byte[4];
        System.arraycopy(byt,0,dst,0,4);
        // reverse the big-endian bytes into little-endian order
        byte temp;
        for(int i=0;i<2;i++){
            temp=dst[i];
            dst[i]=dst[4-i-1];
            dst[4-i-1]=temp;

        }
        return dst;

    }
    /**
     * Undoes floatToBytes by reading the first four bytes least-significant first; an empty array
     * gives 0.0f, and any other array needs at least four bytes.
     */
    public static float bytesToFloat(byte[] bytes){
        int accum=0;
        if (bytes.length == 0){
            accum=0;
        }else {
            accum = accum | (bytes[0] & 0xff) << 0;
            accum = accum | (bytes[1] & 0xff) << 8;
            accum = accum | (bytes[2] & 0xff) << 16;
            accum = accum | (bytes[3] & 0xff) << 24;
        }
        return Float.intBitsToFloat(accum);
    }
    /**
     * Null or empty input gives 0000; otherwise the sum is left-padded to four hex digits or cut
     * to its first four, e.g. a sum of 3 gives 0003 and 0x12345 gives 1234. The result is also
     * logged at debug level.
     */
    public static String checksumHex(byte[] bArray){

        if(bArray==null || bArray.length == 0)
        {
            return "0000";
        }
        int bSum=0;
        for(int i=0;i<bArray.length;i++)
        {
            // Bytes are added as signed values, so 0xFF adds -1.
            bSum+=bArray[i];
        }
        String validate = Integer.toHexString(bSum);
        StringBuffer sb = new StringBuffer();
        if (validate.length() < 4) {
            for (int i = 0; i < 4 - validate.length(); i++) {
                sb.append("0");
            }
            sb.append(validate);
        } else {
            sb.append(validate.substring(0, 4));
        }
        Log.d("###","validate is "+sb.toString());
        return sb.toString();
    }

    public static byte[] hexToBytes(String hexString) {
        if(hexString==null || hexString.trim().equals(""))
        {
            return new byte[0];
        }

        // Pairs are read left to right and an odd trailing character is ignored; a pair that is
        // not hex throws NumberFormatException.
        byte[] bArray = new byte[hexString.length()/2];
        for(int i=0;i<hexString.length()/2;i++)
        {
            String subStr = hexString.substring(2*i,2*i+2);
            bArray[i] = ((byte)Integer.parseInt(subStr,16));
        }
        return bArray;
    }

    /**
     * Null is not handled here, unlike hexToBytes; the string needs even length because each step
     * reads two characters, and a non-hex character throws from hexCharValue.
     */
    public static byte[] parseHex(String hexString) {
        int len = hexString.length();
        byte[] buffer = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            buffer[i / 2] = (byte) ((hexCharValue(hexString.charAt(i)) << 4)
                    | hexCharValue(hexString.charAt(i+1)));
        }
        return buffer;
    }

    public static byte[] concatBytes(byte[] dst, byte[]... datas) {
        int resultLen = dst.length;
        for (byte[] data : datas) {
            resultLen += data.length;
        }
        // copyOf keeps dst and zero-fills up to the total length, then each extra array is written
        // right after the previous one.
        byte[] result = Arrays.copyOf(dst, resultLen);
        int offset = dst.length;
        for (byte[] data : datas) {
            System.arraycopy(data, 0, result, offset, data.length);
            offset += data.length;
        }
        return result;
    }

    public static int hexCharValue(char ch) {
        if ('0' <= ch && ch <= '9') {
            return ch - '0';
        }
        if ('A' <= ch && ch <= 'F') {
            return ch - 'A' + 10;
        }
        if ('a' <= ch && ch <= 'f') {
            return ch - 'a' + 10;
        }
        throw new RuntimeException("Invalid hex char '" + ch + "'");
    }

    public static String bytesToHex(byte[] bytes){
        int len = bytes.length;
        char[] buffer = new char[len * 2];
        int bufferIndex = 0;
        for (int i=0;i<len;i++) {
            byte temp = bytes[i];
            // The byte is sign-extended before shifting, and the 0xF mask keeps only the wanted
            // nibble, so -1 gives FF.
            buffer[bufferIndex++] = hexDigits[(temp >>> 4) & 0xF];
            buffer[bufferIndex++] = hexDigits[temp & 0xF];
        }

        return new String(buffer);
    }
}

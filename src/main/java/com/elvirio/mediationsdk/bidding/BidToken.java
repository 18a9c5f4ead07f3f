/*
 * Holds a bid token's app key, label, code and level as mutable fields and renders them as text in
 * toString. Every accessor also advances the static counters decodeIndex and decodeCounter, which
 * all instances share, each kept in 0..127 by the modulo. toString joins fixed text from
 * decodeString with the four field values. Its output changes with the fields, while the fixed
 * text depends only on the static tables.
 */
package com.elvirio.mediationsdk.bidding;

public final class BidToken {
    private static int keyOffset = -60517728;
    private static int decodeIndex = 0;
    private static int decodeShift = -99155621;
    private static int decodeCounter = 1;
    /**
     * Read by decodeString together with keyOffset, decodeBase and decodeShift to rebuild the
     * fixed text pieces.
     */
    private static byte[] encodedBytes = {-70, 3, 46, -72, -66, 89, -112, -107, 97, 103, -110, -67, -7, -88, -51, -71, -56, -67, 39, 22, -21, 20, -26};
    private static int decodeBase = 73;

    /**
     * Set through the setters; a null string field prints as "null" in toString, because
     * StringBuilder.append writes that for a null String.
     */
    private String appKey;
    private String label;
    private int code;
    private int level;

    public final void setCode(int code) {
        // The parity of the step picks a branch, but both branches store the same value, so code
        // is set on every call.
        int step = decodeCounter + 107;
        decodeIndex = step % 128;
        if ((step % 2 != 0 ? 96 : 48) != 96) {
            this.code = code;
            return;
        }
        this.code = code;
    }

    public final String getAppKey() {
        int step = decodeIndex + 39;
        decodeCounter = step % 128;
        String value;
        if ((step % 2 == 0 ? 1 : 0) != 1) {
            value = this.appKey;
        } else {
            value = this.appKey;
            try {
                ((BidToken) null).superHashCode();
            } catch (Throwable th) {
                throw th;
            }
        }
        int nextStep = decodeCounter + 11;
        decodeIndex = nextStep % 128;
        if (nextStep % 2 != 0) {
        }
        return value;
    }

    public final void setAppKey(String appKey) {
        int step = decodeIndex + 51;
        decodeCounter = step % 128;
        if ((step % 2 == 0 ? 80 : 8) != 8) {
            this.appKey = appKey;
            try {
                ((BidToken) null).superHashCode();
                return;
            } catch (Throwable th) {
                throw th;
            }
        }
        this.appKey = appKey;
    }

    public final String getLabel() {
        int step = decodeCounter + 101;
        decodeIndex = step % 128;
        int parity = step % 2;
        // label is read once, and the counter updates around it do not change what is returned.
        String value = label;
        int nextStep = decodeCounter + 1;
        decodeIndex = nextStep % 128;
        if ((nextStep % 2 != 0 ? 0 : 1) != 0) {
        }
        return value;
    }

    public final void setLabel(String label) {
        int step = decodeCounter + 39;
        decodeIndex = step % 128;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            this.label = label;
            return;
        }
        this.label = label;
    }

    public final int getLevel() {
        int step = decodeCounter + 117;
        decodeIndex = step % 128;
        if ((step % 2 != 0 ? 34 : 2) != 34) {
            // Both branches return the same level.
            return level;
        }
        return level;
    }

    public final void setLevel(int level) {
        int step = decodeCounter + 21;
        decodeIndex = step % 128;
        int parity = step % 2;
        this.level = level;
        int nextStep = decodeCounter + 67;
        decodeIndex = nextStep % 128;
        if (nextStep % 2 != 0) {
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Fixed pieces from decodeString alternate with code, appKey, label and level, and one
        // separator call with identical arguments recurs between the field groups. intern()
        // returns the pooled copy, so repeated calls share those strings.
        sb.append(decodeString(99155726, (short) -66, 60517728, (byte) 23).intern())
                .append(code)
                .append(decodeString(99155665, (short) -78, 60517731, (byte) 58).intern())
                .append(decodeString(99155721, (short) -122, 60517732, (byte) 19).intern())
                .append(appKey)
                .append(decodeString(99155665, (short) -78, 60517731, (byte) 58).intern())
                .append(decodeString(99155735, (short) 60, 60517739, (byte) -9).intern())
                .append(label)
                .append(decodeString(99155665, (short) -78, 60517731, (byte) 58).intern())
                .append(decodeString(99155724, (short) -2, 60517745, (byte) -17).intern())
                .append(level);
        String s = sb.toString();
        int step = decodeCounter + 57;
        decodeIndex = step % 128;
        if (step % 2 != 0) {
        }
        return s;
    }

    // Decodes an obfuscated string constant from the byte table.
    private static String decodeString(int keyIndex, short byteOffset, int decodeShiftStart, byte decodeMask) {
        StringBuilder decodedString = new StringBuilder();
        // With decodeBase at 73, length starts at -1, which makes decodeString read the length
        // from encodedBytes at keyOffset plus decodeShiftStart.
        int length = decodeBase - 74;
        int zero = 0;
        int pos = 1;
        int fromTable;
        if (length == -1) {
            int step = decodeIndex + 29;
            decodeCounter = step % 128;
            int parity = step % 2;
            fromTable = 1;
        } else {
            fromTable = 0;
        }
        if (fromTable != 0) {
            if (encodedBytes != null) {
                int step = decodeIndex + 97;
                decodeCounter = step % 128;
                int parity = step % 2;
                length = (byte) (encodedBytes[keyOffset + decodeShiftStart] + decodeBase);
            } else {
                length = (short) (((short[]) null)[keyOffset + decodeShiftStart] + decodeBase);
            }
        }
        // A length of zero or less yields an empty string.
        if ((length > 0 ? 0 : 1) != 1) {
            int step = decodeIndex + 97;
            decodeCounter = step % 128;
            int parity = step % 2;
            // The read position starts at decodeShiftStart plus length minus 2 plus keyOffset,
            // plus 1 when the length came from the table, and steps down by one per character.
            int index = decodeShiftStart + length - 2 + keyOffset + ((fromTable != 0 ? 79 : 62) == 79 ? 1 : zero);
            // The first character is keyIndex plus decodeShift; each later one adds the table byte
            // plus byteOffset, XORed with decodeMask, to the previous character, wrapping as char
            // arithmetic does.
            char decodedChar = (char) (keyIndex + decodeShift);
            decodedString.append(decodedChar);

            for (; pos < length; pos++) {
                if ((encodedBytes != null ? 23 : 7) != 7) {
                    int nextStep = decodeCounter + 67;
                    decodeIndex = nextStep % 128;
                    int nextParity = nextStep % 2;
                    decodedChar += (byte) (encodedBytes[index] + byteOffset) ^ decodeMask;
                    index--;
                } else {
                    decodedChar += (short) (((short[]) null)[index] + byteOffset) ^ decodeMask;
                    index--;
                }
                decodedString.append(decodedChar);
            }
        }

        return decodedString.toString();
    }

    /**
     * Returns Object's identity-based hash code, ignoring any override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}

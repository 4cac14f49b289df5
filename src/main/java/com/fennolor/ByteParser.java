/*
 * Reads little-endian integers and zero-terminated strings from a wrapped byte array at absolute
 * offsets. Callers get a string's length from parseStringLength and pass the same offset and
 * length to getString. Reads that go out of range return 0 or null instead of throwing.
 */
package com.fennolor;

public class ByteParser
{

    public static final String TAG = ByteParser.class.getSimpleName();

    public byte[] mData;

    public ByteParser(byte[] sData)
    {
        mData = sData;
    }

    public byte[] getData() { return mData; }

    // little-endian 32-bit int, 0 if out of range.
    public int getInt(int nPos)
    {
        int val = 0;
        int nMaxLength = mData != null ? mData.length : 0;
        do {
            // Using > lets a read end exactly on the last byte, so a length of 8 accepts offset 4.
            if(nPos < 0 || (nPos+4) > nMaxLength) break;
            int nOffset = nPos;
            int n0 = (mData[nOffset + 0] & 0xff);
            int n1 = (mData[nOffset + 1] & 0xff) << 8;
            int n2 = (mData[nOffset + 2] & 0xff) << 16;
            int n3 = (mData[nOffset + 3] & 0xff) << 24;
            // The shifted bytes do not overlap, so adding them works like OR, and a top byte of
            // 0x80 or more gives a negative int.
            val = n0 + n1 + n2 + n3;
            break;
        } while (true);

        return val;
    }


    // little-endian 16-bit short, 0 if out of range.
    public short getShort(int nPos)
    {
        short val = 0;
        int nMaxLength = mData != null ? mData.length : 0;
        do {
            if(nPos < 0 || (nPos+2) > nMaxLength) break;
            int nOffset = nPos;
            int n0 = (mData[nOffset + 0] & 0xff);
            int n1 = (mData[nOffset + 1] & 0xff) << 8;

            int nVal = n0 + n1;
            // The cast keeps the sign: bytes 0xFF 0xFF make 65535, which becomes -1.
            val = (short)nVal;
            break;
        } while (true);

        return val;
    }

    // length up to the next zero byte, 0 if none is found.
    public int parseStringLength(int nPos)
    {
        int nPrevPos = nPos;
        int nMaxLength = mData != null ? mData.length : 0;
        int nStrLength = 0;
        for(int i = nPos; i<nMaxLength; ++i)
        {
            if(mData[i] == 0)
            {
                nPos = i;
                // The terminator is not counted, so a zero byte right at nPos also returns 0, the
                // same as when no terminator is found.
                nStrLength = nPos - nPrevPos;
                break;
            }
        }
        return nStrLength;
    }

    public String getString(int nPos, int nLength)
    {
        int nMaxLength = mData != null ? mData.length : 0;
        // The length is clipped to the bytes left, so an offset past the end makes it negative and
        // returns null.
        int nRealLength = Math.min(nLength, nMaxLength-nPos);
        if(nPos < 0 || nRealLength <= 0) return null;

        byte[] byteData = new byte[nRealLength];
        for(int i = 0; i<nRealLength; ++i)
            byteData[i] = mData[nPos + i];

        return new String(byteData);
    }

    public int getMaxLength()
    {
        return mData != null ? mData.length : 0;
    }

}

package com.fennolor;

import android.text.TextUtils;
import android.util.Log;

/**
 * Wraps the native recognizer. An instance holds at most one engine handle (0 means none) and one
 * open grammar (65535 means none); every call checks the handle first and returns a failure value
 * instead of calling native code.
 */
public class AsrEngine
{

    public final static String ASR_LICENSE =  "YOUR_ASR_LICENSE";

    // my class tag.
    public static final String TAG = AsrEngine.class.getSimpleName();

    // lib name.
    public static final String s_strName = "hhrecReader";

    // engine handle and open grammar handle.
    public int m_hEngine;
    public int m_nGrammar;

    /**
     * Library load state: -1 not yet tried, 0 load failed, 1 loaded. Only initialize() changes it.
     */
    public static int s_nLoad;

    static
    {
        s_nLoad = -1;
    }

    public AsrEngine()
    {
        m_hEngine = 0;
        // 65535 is the "no open grammar" marker that every grammar method tests against, so it
        // must match the value restored in destroy() and closeGrammar().
        m_nGrammar = 65535;
    }


    public static native int initEngine(String strResRootPath);

    public static native int createEngine(String strLicence, String strUtterance);

    public static native int doEngine(int hEngine, int eCommand);

    public static native int doGrammar(int hEngine, int eCommand, String strFilePath);

    public static native int setOption(int hEngine, int wParam, int nLParam, String strLParam);

    public static native int processData(int hEngine, short[] sData);

    public static native int loadGrammar(int hEngine, String strPattern, int wWordNum);

    public static native int addGrammar(int hEngine, int hGrammar, int nGroupIndex, String strPattern, int wWordNum);

    public static native String getVersion();

    public static native int getIntResult(int hEngine, int wParam);

    public static native String getStrResult(int hEngine, int wParam);

    public static native byte[] getDetail(int hEngine, int eDetailType);


    // returns the number of bytes consumed, 0 if no string follows, -1 if out of range.
    private int createPhoneScore(PhoneScore kPhoneScore, ByteParser kBuffer, int nPos)
    {
        int iRetCode = -1;
        // The do/while(true) runs once; each break is an early exit that keeps iRetCode at its
        // current value.
        int nStartPos = nPos;
        // A record needs 20 header bytes, at least one character and a zero terminator, 22 bytes
        // in all, so its last byte nPos+21 must lie inside the buffer.
        do {
            // parameter check.
            if(nPos < 0 || (nPos+21) >= kBuffer.getMaxLength()) break;

            // set time and size.
            int nWordIndex = kBuffer.getInt(nPos + 0);
            int nPinyinIndex = kBuffer.getInt(nPos + 4);
            int nBeginTime = kBuffer.getInt(nPos + 8);
            int nEndTime = kBuffer.getInt(nPos + 12);
            int nScore = kBuffer.getInt(nPos + 16);
            // Times come as integers in units of 0.0001, so 25000 becomes 2.5.
            kPhoneScore.mBeginTime = (float)nBeginTime * 0.0001f;
            kPhoneScore.mEndTime = (float)nEndTime * 0.0001f;
            kPhoneScore.mWordIndex = nWordIndex;
            kPhoneScore.mPinyinIndex = nPinyinIndex;
            kPhoneScore.mScore = nScore;
            nPos += 20;

            // parse string.
            int nStrLength = kBuffer.parseStringLength(nPos);
            // 0 stops the caller both for an empty string and for a missing terminator; the
            // numeric fields are already filled in by then.
            if(nStrLength <= 0) { iRetCode = 0; break; }

            // read string.
            kPhoneScore.mPhone = kBuffer.getString(nPos, nStrLength);
            nPos += nStrLength;
            // Skip the zero terminator so the returned count points at the next record, e.g. 20 +
            // 3 + 1 = 24 for a three-byte name.
            nPos += 1;

            // set ret code.
            iRetCode = nPos - nStartPos;
            break;
        } while (true);

        return iRetCode;
    }


    // returns the number of bytes consumed, 0 if no string follows, -1 if out of range.
    private int createPinyinScore(PinyinScore kPinyinScore, ByteParser kBuffer, int nPos)
    {
        int iRetCode = -1;
        int nStartPos = nPos;
        // Same single-pass layout as createPhoneScore, but with a 16-byte header, so the minimum
        // record is 18 bytes and nPos+17 must be in range.
        do {
            // parameter check.
            if(nPos < 0 || (nPos+17) >= kBuffer.getMaxLength()) break;

            // set time and size.
            int nWordIndex = kBuffer.getInt(nPos + 0);
            int nBeginTime = kBuffer.getInt(nPos + 4);
            int nEndTime = kBuffer.getInt(nPos + 8);
            int nScore = kBuffer.getInt(nPos + 12);
            kPinyinScore.mWordIndex = nWordIndex;
            kPinyinScore.mBeginTime = (float)nBeginTime * 0.0001f;
            kPinyinScore.mEndTime = (float)nEndTime * 0.0001f;
            kPinyinScore.mScore = nScore;
            nPos += 16;

            // parse string.
            int nStrLength = kBuffer.parseStringLength(nPos);
            if(nStrLength <= 0) { iRetCode = 0; break; }

            // read string.
            kPinyinScore.mPinYin = kBuffer.getString(nPos, nStrLength);
            nPos += nStrLength;
            nPos += 1;

            // set ret code.
            iRetCode = nPos - nStartPos;
            break;
        } while (true);

        return iRetCode;
    }


    // returns the number of bytes consumed, 0 if no string follows, -1 if out of range.
    private int createWordScore(WordScore kWordScore, ByteParser kBuffer, int nPos)
    {
        int iRetCode = -1;
        int nStartPos = nPos;
        // 16-byte header of begin, end, score and reason, then a zero-terminated word; minimum
        // record 18 bytes.
        do {
            // parameter check.
            if(nPos < 0 || (nPos+17) >= kBuffer.getMaxLength()) break;

            // set time and size.
            int nBeginTime = kBuffer.getInt(nPos + 0);
            int nEndTime = kBuffer.getInt(nPos + 4);
            int nScore = kBuffer.getInt(nPos + 8);
            int nReason = kBuffer.getInt(nPos + 12);
            kWordScore.mBeginTime = (float) nBeginTime * 0.0001f;
            kWordScore.mEndTime = (float) nEndTime * 0.0001f;
            kWordScore.mScore = nScore;
            kWordScore.mReason = nReason;
            nPos += 16;

            // parse string.
            int nStrLength = kBuffer.parseStringLength(nPos);
            if (nStrLength <= 0) {
                iRetCode = 0;
                break;
            }

            // read string.
            kWordScore.mWord = kBuffer.getString(nPos, nStrLength);
            nPos += nStrLength;
            nPos += 1;

            // set ret code.
            iRetCode = nPos - nStartPos;
            break;
        } while (true);

        return iRetCode;
    }




    public static boolean initialize()
    {
        // The result is cached, so a failed load is not retried.
        if(s_nLoad >= 0) return s_nLoad == 0 ? false : true;

        do {
            try {
                System.loadLibrary(s_strName);
            } catch (UnsatisfiedLinkError kError) {
                s_nLoad = 0;
                Log.d(TAG, "error:" + kError.getMessage());
                break;
            }
            s_nLoad = 1;
            break;
        } while (true);

        // check load state.
        return s_nLoad == 0 ? false : true;
    }



    public boolean create(String strUtterance, String strInitPath)
    {
        // s_nLoad is set only by initialize(), so create() fails until initialize() has loaded the
        // library.
        if(s_nLoad <= 0) return false;
        // initialize.
        initEngine(strInitPath);

        // if handle is exist.
        if(m_hEngine != 0) return true;

        // An existing handle is kept and strUtterance is then ignored; call destroy() first to
        // create a new engine.
        m_hEngine = createEngine(ASR_LICENSE, strUtterance);
        return m_hEngine != 0 ? true : false;
    }


    public boolean destroy()
    {
        // if handle is not exist.
        if(m_hEngine == 0) return false;

        // destroy.
        int nRetCode = doEngine(m_hEngine, 0); // destroy engine.
        // On failure the handle is kept so destroy() can be called again.
        if(nRetCode != 0) return false;

        // clear handle.
        m_hEngine = 0;
        // A grammar handle has no meaning without its engine, so it is cleared too.
        m_nGrammar = 65535;
        return true;
    }


    public boolean start()
    {
        // if handle is not exist.
        if(m_hEngine == 0) return false;

        // process.
        int nRetCode = doEngine(m_hEngine, 1); // start.
        return nRetCode == 0 ? true : false;
    }


    public boolean processData(short[] sData)
    {
        // if handle is not exist.
        if(m_hEngine == 0) return false;
        // Empty buffers are rejected here and never reach native code.
        if(sData == null || sData.length <= 0) return false;

        // process.
        int nRetCode = processData(m_hEngine, sData);
        return nRetCode == 0 ? true : false;
    }


    public boolean stop()
    {
        // if handle is not exist.
        if(m_hEngine == 0) return false;

        // process.
        int nRetCode = doEngine(m_hEngine, 2); // stop.
        return nRetCode == 0 ? true : false;
    }


    public boolean reset()
    {
        // if handle is not exist.
        if(m_hEngine == 0) return false;

        // process.
        int nRetCode = doEngine(m_hEngine, 3); // reset.
        return nRetCode == 0 ? true : false;
    }


    public boolean loadGrammar(String strFilePath, int wGroupIndex, boolean bMultiGroup)
    {
        int nRetCode = -1;
        do {
            // if handle is not exist.
            if (m_hEngine == 0) break;

            // check load grammar.
            if (TextUtils.isEmpty(strFilePath) == true) break;

            // check group num.
            if (wGroupIndex < 0 || wGroupIndex >= 65536) break;

            // load grammar.
            wGroupIndex += ((bMultiGroup == true ? 1 : 0) << 16);
            // wGroupIndex now carries the group in its low 16 bits and the multi-group flag in bit
            // 16, e.g. group 5 with the flag gives 65541.
            nRetCode = loadGrammar(m_hEngine, strFilePath, wGroupIndex);
            break;
        } while (true);

        return nRetCode == 0 ? true : false;
    }


    public boolean addGrammar(int nGrammar, String strFilePath, int wGroupIndex, boolean bMultiGroup)
    {
        int nRetCode = -1;
        do {
            // if handle is not exist.
            if (m_hEngine == 0) break;

            // check open grammar.
            if (m_nGrammar == 65535) break;

            // check group num.
            if (wGroupIndex < 0 || wGroupIndex >= 65536) break;

            // add grammar.
            wGroupIndex += ((bMultiGroup == true ? 1 : 0) << 16);
            // Needs an open grammar; its handle is passed first, then nGrammar, then the packed
            // group value.
            nRetCode = addGrammar(m_hEngine, m_nGrammar, nGrammar, strFilePath, wGroupIndex);
            break;
        } while (true);

        return nRetCode == 0 ? true : false;
    }


    public boolean activateGrammar()
    {
        // if handle is not exist.
        if(m_hEngine == 0) return false;

        // check open grammar.
        if(m_nGrammar == 65535) return false;

        // do grammar.
        int eGrammarCmd = (m_nGrammar << 16) + 2; // activate grammar.
        // Grammar commands put the grammar handle in the high 16 bits and the command in the low
        // bits, e.g. handle 2 with command 2 gives 131074.
        int nRetCode = doGrammar(m_hEngine, eGrammarCmd, null);
        if(nRetCode != 0) return false;

        return true;
    }



    public boolean openGrammar(String strFilePath)
    {
        // if handle is not exist.
        if(m_hEngine == 0) return false;

        // check load grammar.
        if(m_nGrammar != 65535) return false;
        // Only one grammar can be open; openGrammar fails while one is still open.
        if(TextUtils.isEmpty(strFilePath) == true) return false;

        // open grammar.
        m_nGrammar = doGrammar(m_hEngine, 0, strFilePath);
        // The native return value becomes the grammar handle; 65535 means failure and leaves no
        // grammar open.
        return m_nGrammar != 65535 ? true : false;
    }


    public boolean saveGrammar(String strFilePath)
    {
        // if handle is not exist.
        if(m_hEngine == 0) return false;

        // check save grammar.
        if(m_nGrammar == 65535) return false;
        if(TextUtils.isEmpty(strFilePath) == true) return false;

        // save grammar.
        int eGrammarCmd = (m_nGrammar << 16) + 3;
        int nRetCode = doGrammar(m_hEngine, eGrammarCmd, strFilePath);

        return nRetCode == 0 ? true : false;
    }


    public boolean closeGrammar()
    {
        // if handle is not exist.
        if(m_hEngine == 0) return false;

        // check load grammar.
        if(m_nGrammar == 65535) return false;

        // close grammar.
        int eGrammarCmd = (m_nGrammar << 16) + 1;
        int nRetCode = doGrammar(m_hEngine, eGrammarCmd, null);
        // The handle is cleared only on success, so a failed close leaves the grammar open.
        if(nRetCode == 0) m_nGrammar = 65535;
        return nRetCode == 0 ? true : false;
    }


    // options. eAsrOption.
    public boolean setParameter(int wOption, int nParam)
    {
        // if handle is not exist.
        if(m_hEngine == 0) return false;

        // set option.
        int nRetCode = setOption(m_hEngine, 2 + (wOption << 16), nParam, null);
        // The option id goes in the high 16 bits over selector 2; setUtteranceOption uses selector
        // 1 for string values.
        return nRetCode == 0 ? true : false;
    }


    public boolean setUtteranceOption(int wOption, String strParam)
    {
        // if handle is not exist.
        if(m_hEngine == 0) return false;

        // set option.
        int nRetCode = setOption(m_hEngine, 1 + (wOption << 16), 0, strParam);
        return nRetCode == 0 ? true : false;
    }


    /**
     * Filled by createPhoneScore; times are already scaled by 0.0001.
     */
    public static class PhoneScore
    {
        public float mBeginTime;
        public float mEndTime;
        public int mWordIndex;
        public int mPinyinIndex;
        public int mScore;
        public String mPhone;
    }


    public static class PinyinScore
    {
        public float mBeginTime;
        public float mEndTime;
        public int mWordIndex;
        public int mScore;
        public String mPinYin;
    }


    public static class WordScore
    {
        public float mBeginTime;
        public float mEndTime;
        public int mScore;
        public int mReason;
        public String mWord;    // 字
        public boolean isUse;
    }


    /**
     * Returns 0, not -1, when there is no engine.
     */
    public int getResultCount()
    {
        // if handle is not exist.
        if(m_hEngine == 0) return 0;

        // get result.
        return getIntResult(m_hEngine, 8);
    }


    public String getUtterancePath()
    {
        // if handle is not exist.
        if(m_hEngine == 0) return null;

        // get value.
        return getStrResult(m_hEngine, 3);
    }


    public String getFirstWordStr()
    {
        // if handle is not exist.
        if(m_hEngine == 0) return null;

        // get value.
        return getStrResult(m_hEngine, 2);
    }


    public String getWordStr(int nWordIndex)
    {
        // if handle is not exist.
        if(m_hEngine == 0) return null;
        if(nWordIndex < 0 || nWordIndex >= 65536) return null;

        // get value.
        nWordIndex = (nWordIndex << 16) + 1;
        // Word queries pack the index in the high 16 bits, e.g. word 3 with selector 1 gives
        // 196609.
        return getStrResult(m_hEngine, nWordIndex);
    }


    public float getSpeechBegin()
    {
        // if handle is not exist.
        if(m_hEngine == 0) return -1.0f;

        // get value.
        int nRet = getIntResult(m_hEngine, 1);
        // A negative result means no value and is returned as -1.0.
        if(nRet < 0) return -1.0f;
        return (float)nRet * 0.0001f;
    }


    public float getSpeechEnd()
    {
        // if handle is not exist.
        if(m_hEngine == 0) return -1.0f;

        // get value.
        int nRet = getIntResult(m_hEngine, 2);
        if(nRet < 0) return -1.0f;
        return (float)nRet * 0.0001f;

    }


    public float getWordBeginTime(int nWordIndex)
    {
        // if handle is not exist.
        if(m_hEngine == 0) return -1.0f;
        if(nWordIndex < 0 || nWordIndex >= 65536) return -1.0f;

        // get value.
        nWordIndex = (nWordIndex << 16) + 6;
        int nRet = getIntResult(m_hEngine, nWordIndex);
        // Unlike getSpeechBegin, 0 is also treated as no value here.
        if(nRet <= 0) return -1.0f;
        return (float)nRet * 0.0001f;

    }


    public float getWordEndTime(int nWordIndex)
    {
        // if handle is not exist.
        if(m_hEngine == 0) return -1.0f;
        if(nWordIndex < 0 || nWordIndex >= 65536) return -1.0f;

        // get value.
        nWordIndex = (nWordIndex << 16) + 7;
        int nRet = getIntResult(m_hEngine, nWordIndex);
        if(nRet <= 0) return -1.0f;
        return (float)nRet * 0.0001f;
    }


    /**
     * Returns -1 without an engine, whereas getResultCount and getWordNum return 0.
     */
    public int getConfidence()
    {
        // if handle is not exist.
        if(m_hEngine == 0) return -1;

        // get result.
        return getIntResult(m_hEngine, 3);
    }


    public int getWordNum()
    {
        // if handle is not exist.
        if(m_hEngine == 0) return 0;

        // get result.
        return getIntResult(m_hEngine, 4);
    }


    public int getWordScore(int nWordIndex)
    {
        // if handle is not exist.
        if(m_hEngine == 0) return -1;
        if(nWordIndex < 0 || nWordIndex >= 65536) return -1;

        // get value.
        nWordIndex = (nWordIndex << 16) + 5;
        return getIntResult(m_hEngine, nWordIndex);
    }


    public WordScore[] getWordScoreDetail()
    {
        WordScore[] akArray = null;
        do {
            // if handle is not exist.
            if(m_hEngine == 0) break;

            // get detail.
            int eAsrDetail = 1;     // word score detail.
            byte[] sResult = getDetail(m_hEngine, eAsrDetail);
            // The first 4 bytes hold the record count, so anything of 4 bytes or less has no
            // records.
            if(sResult == null || sResult.length <= 4) break;

            // parse data.
            int nDataSize = sResult.length;
            // 18 is the smallest word record, so a 40-byte result allows at most (40 - 4) / 18 = 2
            // records; a larger claimed count is rejected before the array is allocated.
            int nMaxNum = (nDataSize - 4) / 18;
            ByteParser kBuffer = new ByteParser(sResult);
            int nNum = kBuffer.getInt(0);
            if (nNum <= 0 || nNum > nMaxNum) break;

            akArray = new WordScore[nNum];
            int iRetCode = -1;
            int nPos = 4;
            for(int i=0; i<nNum; ++i) {
                akArray[i] = new WordScore();
                iRetCode = createWordScore(akArray[i], kBuffer, nPos);
                // One bad record discards the whole result; callers get either every record or
                // null.
                if(iRetCode <= 0) { akArray = null; break; }
                nPos += iRetCode; // update pos.
            }
            break;
        } while (true);

        return akArray;
    }


    public PinyinScore[] getPinyinScoreDetail()
    {
        PinyinScore[] akArray = null;
        do {
            // if handle is not exist.
            if(m_hEngine == 0) break;

            // get detail.
            int eAsrDetail = 2;     // pinyin score detail.
            byte[] sResult = getDetail(m_hEngine, eAsrDetail);
            if(sResult == null || sResult.length <= 4) break;

            // pinyin data.
            int nDataSize = sResult.length;
            // Pinyin records also have an 18-byte minimum.
            int nMaxNum = (nDataSize - 4) / 18;
            ByteParser kBuffer = new ByteParser(sResult);
            int nNum = kBuffer.getInt(0);
            if(nNum <= 0 || nNum > nMaxNum) break;

            akArray = new PinyinScore[nNum];
            int iRetCode = -1;
            int nPos = 4;
            for(int i=0; i<nNum; ++i) {
                akArray[i] = new PinyinScore();
                iRetCode = createPinyinScore(akArray[i], kBuffer, nPos);
                if(iRetCode <= 0) { akArray = null; break; }
                nPos += iRetCode; // update pos.
            }
            break;
        } while (true);


        return akArray;

    }


    public PhoneScore[] getPhoneScoreDetail()
    {
        PhoneScore[] akArray = null;
        do {
            // if handle is not exist.
            if(m_hEngine == 0) break;

            // get detail.
            int eAsrDetail = 3;     // phone score detail.
            byte[] sResult = getDetail(m_hEngine, eAsrDetail);
            if(sResult == null || sResult.length <= 4) break;

            // get phone data.
            int nDataSize = sResult.length;
            // Phone records have a 20-byte header, so the minimum is 22 bytes.
            int nMaxNum = (nDataSize - 4) / 22;
            ByteParser kBuffer = new ByteParser(sResult);
            int nNum = kBuffer.getInt(0);
            if(nNum <= 0 || nNum > nMaxNum) break;

            akArray = new PhoneScore[nNum];
            int iRetCode = -1;
            int nPos = 4;
            for(int i=0; i<nNum; ++i) {
                akArray[i] = new PhoneScore();
                iRetCode = createPhoneScore(akArray[i], kBuffer, nPos);
                if(iRetCode <= 0) { akArray = null; break; }
                nPos += iRetCode; // update pos.
            }
            break;
        } while (true);

        return akArray;
    }


}

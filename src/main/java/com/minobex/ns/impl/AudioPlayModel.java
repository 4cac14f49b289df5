/*
 * Holds three play-mode objects: continue-reading, re-reading and single-sentence. The constructor
 * creates each one with a back-reference to this model. The setters let callers replace any mode
 * with another PointModelImpl.
 */
package com.minobex.ns.impl;

public class AudioPlayModel {
    private PointModelImpl mCointuneReadState , mCurState;
    private PointModelImpl mReReadState , mSingleSentenceState;

    public AudioPlayModel(){
        // Passing this from inside the constructor hands each mode a reference before construction
        // finishes; the mode classes shown only store it.
        mCointuneReadState = new ContinueReadModel(this);
        mReReadState = new ReReadModel(this);
        mSingleSentenceState = new SingleSentenceModel(this);
    }

    public PointModelImpl getmCointuneReadState() {
        return mCointuneReadState;
    }

    public void setmCointuneReadState(PointModelImpl mCointuneReadState) {
        this.mCointuneReadState = mCointuneReadState;
    }

    public PointModelImpl getmReReadState() {
        return mReReadState;
    }

    public void setmReReadState(PointModelImpl mReReadState) {
        this.mReReadState = mReReadState;
    }

    public PointModelImpl getmSingleSentenceState() {
        return mSingleSentenceState;
    }

    public void setmSingleSentenceState(PointModelImpl mSingleSentenceState) {
        this.mSingleSentenceState = mSingleSentenceState;
    }

    public void start(){

    }

    public void stop(){

    }

    public void play(){

    }

    public void pause(){

    }

    public void replay(){

    }

    public void destroy(){

    }
}

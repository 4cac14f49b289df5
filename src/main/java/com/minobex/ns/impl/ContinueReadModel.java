/*
 * PointModelImpl for continuous reading, bound to the AudioPlayModel that creates it.
 */
package com.minobex.ns.impl;

public class ContinueReadModel implements PointModelImpl {
    /**
     * Owner reference, assigned only in the constructor.
     */
    private AudioPlayModel audioPlayModel;
    public ContinueReadModel(AudioPlayModel audioPlayModel){
        this.audioPlayModel = audioPlayModel;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void replay() {

    }

    @Override
    public void destroy() {

    }
}

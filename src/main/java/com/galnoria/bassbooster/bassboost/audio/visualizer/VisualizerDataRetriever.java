package com.galnoria.bassbooster.bassboost.audio.visualizer;

import android.media.audiofx.Visualizer;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Captures the waveform of the output mix and hands each capture to the listeners as a few levels
 * in 0..1, one per sound bar. Where no Visualizer can be had, no frames come.
 */
public class VisualizerDataRetriever implements Visualizer.OnDataCaptureListener {

    public interface OnChangeValueVisualizerListener {
        void onChangeValueVisualizer(float[] waveForm);
    }

    private static final int OUTPUT_MIX_SESSION_ID = 0;
    /**
     * Samples in one capture: the smallest size that every Visualizer takes.
     */
    private static final int CAPTURE_SIZE = 128;

    private final List<OnChangeValueVisualizerListener> mListeners = new ArrayList<OnChangeValueVisualizerListener>();
    private Visualizer mVisualizer;
    private int mNbValues;

    public VisualizerDataRetriever() {
        try {
            mVisualizer = new Visualizer(OUTPUT_MIX_SESSION_ID);
            mVisualizer.setCaptureSize(CAPTURE_SIZE);
            mVisualizer.setDataCaptureListener(this, Visualizer.getMaxCaptureRate() / 2, true, false);
            mVisualizer.setEnabled(true);
        } catch (RuntimeException e) {
            Log.i("VisualizerDataRetriever", "Visualizer unavailable", e);
            release();
        }
    }

    public void addListener(OnChangeValueVisualizerListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(OnChangeValueVisualizerListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Sets how many values each capture yields.
     */
    public void getWaveForm(int nbValues) {
        mNbValues = nbValues;
    }

    /**
     * Each value is the peak of one equal slice of the capture. Samples are unsigned 8 bit, silent
     * at 128.
     */
    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
        if (mNbValues <= 0 || waveform == null || waveform.length < mNbValues) {
            return;
        }
        float[] levels = new float[mNbValues];
        int sliceLength = waveform.length / mNbValues;
        for (int i = 0; i < waveform.length && i / sliceLength < mNbValues; i++) {
            float level = Math.abs((waveform[i] & 0xFF) - 128) / 128f;
            levels[i / sliceLength] = Math.max(levels[i / sliceLength], level);
        }
        for (OnChangeValueVisualizerListener listener : new ArrayList<OnChangeValueVisualizerListener>(mListeners)) {
            listener.onChangeValueVisualizer(levels);
        }
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
    }

    public void release() {
        if (mVisualizer != null) {
            mVisualizer.release();
            mVisualizer = null;
        }
    }
}

/*
 * Applies a one-pole low-pass filter in place to 16-bit little-endian PCM, with alpha = dt / (dt +
 * tau) and tau = 1 / (2 × 3.14 × cutoff). At 8000 Hz with cutoff 1000, alpha is about 0.44.
 */
package com.lorletra.propttsdk.media.dsp;

public class LowPassFilter {

    int sampleRate = 8000;

    public int lowPass(byte[] buffer, int bufferLen, int cutoff){

        short preSample = 0, curSample;

        double dt = (double)1/(double)sampleRate;
        double tau = (double)1/(cutoff*2*3.14);
        double alpha = dt/(dt+tau);

        for(int i=1; i<bufferLen/2; ++i){

            // preSample is read back after the previous step overwrote it, so each output feeds
            // the next, and the first sample stays as is. A cutoff of 0 makes alpha 0, setting
            // every sample to the first.
            preSample = (short)  (((short)buffer[(i-1)*2] & 0xff) | (buffer[(i-1)*2+1] << 8));
            curSample = (short)  (((short)buffer[i*2] & 0xff) | (buffer[i*2+1] << 8));

            curSample = (short)(preSample + alpha * (curSample-preSample));

            buffer[i*2] = (byte)(curSample&0xff);
            buffer[i*2+1] = (byte)((curSample>>8)&0xff);
        }

        return 1;
    }

    public int init(){
        return reset();
    }

    public int reset(){
        return 0;
    }

    public int setSampleRate(int s){
        sampleRate = s;
        return 0;
    }

}

/*
 * Resamples and amplifies 16-bit little-endian PCM held in a QueueElement. upsample inserts
 * linearly interpolated samples and downsample keeps a fixed subset, each only for ratios 1.5, 2,
 * 3 and 6. applyGain scales samples in place with clamping. Every method writes its result back
 * into q and returns the same element; for any other ratio the resamplers still install a buffer
 * of the scaled length, left all zeros.
 */
package com.lorletra.propttsdk.media.dsp;

import com.lorletra.propttsdk.data.QueueElement;

public abstract class AudioTransform {


    public static QueueElement upsample(QueueElement q, float sampleRatio) {


        int orgBufferLen = q.bufferLen;

        // Output length is the input byte count times the ratio, truncated: 320 bytes at 1.5 give
        // 480.
        byte[] ret = new byte[(int) (orgBufferLen * sampleRatio)];
        byte[] orgBuffer = q.buffer;

        // The exact float comparisons hold because 1.5, 2, 3 and 6 are exactly representable.
        if (sampleRatio == 1.5f) {

            // first two samples, then the second sample repeated
            ret[0] = orgBuffer[0];
            ret[1] = orgBuffer[1];

            ret[2] = orgBuffer[2];
            ret[3] = orgBuffer[3];

            // Each loop step then turns two input samples into three outputs, so 160 samples
            // become 3 + 79 × 3 = 240. The loop reads four bytes per step, so bufferLen must be a
            // multiple of 4.
            ret[4] = orgBuffer[2];
            ret[5] = orgBuffer[3];



            int a = ((int)orgBuffer[2] & 0xff);
            // The low byte is masked to 0..255 while the high byte keeps its sign, so bytes 0x10,
            // 0xFF give -240.
            int A = a | (orgBuffer[3] << 8);


            int b, B;

            int retIndex = 6;
            for (int i=4; i<orgBufferLen; i+=4) {


                b = ((int)orgBuffer[i] & 0xff);
                B = b | (orgBuffer[i+1] << 8);




                // A third of the way from A to B, with truncating division: A = 300, B = 600 gives
                // 400.
                int interSample = A + (B - A) / 3;

                //c
                ret[retIndex] = (byte)(interSample & 0xff);
                ret[retIndex+1] = (byte)((interSample & 0xff00) >> 8);

                retIndex += 2;

                //bB
                ret[retIndex] = orgBuffer[i];
                ret[retIndex+1] = orgBuffer[i+1];
                ret[retIndex+2] = orgBuffer[i+2];
                ret[retIndex+3] = orgBuffer[i+3];

                retIndex += 4;

                // last sample of this pair is the base for the next step
                A = ((int)orgBuffer[i+2] & 0xff) | (orgBuffer[i+3] << 8);
            }
        } else if(sampleRatio == 2f) {

            // The first sample is written twice; every later sample is preceded by its midpoint
            // with the previous one, so n samples become 2n. A = 100, B = 200 inserts 150.
            ret[0] = orgBuffer[0];
            ret[1] = orgBuffer[1];

            ret[2] = orgBuffer[0];
            ret[3] = orgBuffer[1];

            int a = ((int)orgBuffer[0] & 0xff);
            int A = a | (orgBuffer[1] << 8);

            int b, B;
            int retIndex = 4;
            for (int i=2; i<orgBufferLen; i+=2) {

                b = ((int)orgBuffer[i] & 0xff);
                B = b | (orgBuffer[i+1] << 8);

                int interSample = A + (B - A) / 2;

                //c
                ret[retIndex] = (byte)(interSample & 0xff);
                ret[retIndex+1] = (byte)((interSample & 0xff00) >> 8);
                retIndex += 2;

                //bB
                ret[retIndex] = orgBuffer[i];
                ret[retIndex+1] = orgBuffer[i+1];

                retIndex += 2;

                A = B;
            }
        } else if(sampleRatio == 3f){

            // The first sample fills three slots; each later sample is preceded by the points one
            // and two thirds of the way from the previous one, so n samples become 3n. A = 0, B =
            // 300 writes 100, 200, 300.
            ret[0] = orgBuffer[0];
            ret[1] = orgBuffer[1];

            //aAaA
            ret[2] = orgBuffer[0];
            ret[3] = orgBuffer[1];

            ret[4] = orgBuffer[0];
            ret[5] = orgBuffer[1];

            int a = ((int)orgBuffer[0] & 0xff);
            int A = a | (orgBuffer[1] << 8);

            int initD, l, r, b, B;

            int retIndex = 6;
            for (int i=2; i<orgBufferLen; i+=2) {

                b = ((int)orgBuffer[i] & 0xff);
                B = b | (orgBuffer[i+1] << 8);

                initD = B - A;

                l = initD/3 + A;

                ret[retIndex] = (byte)(l & 0xff);
                ret[retIndex+1] = (byte)((l & 0xff00) >> 8);
                retIndex += 2;

                // Multiplying before dividing keeps the two-thirds point closer: initD = 5 gives
                // 3, where (5 / 3) * 2 would give 2.
                r = initD*2/3 + A;


                ret[retIndex] = (byte)(r & 0xff);
                ret[retIndex+1] = (byte)((r & 0xff00) >> 8);
                retIndex += 2;

                //bB
                ret[retIndex] = orgBuffer[i];
                ret[retIndex+1] = orgBuffer[i+1];

                retIndex += 2;

                A = B;

            }

        } else if(sampleRatio == 6f){

            // Six copies of the first sample, then five interpolated points plus the sample itself
            // for each later input sample, so n samples become 6n. A = 0, B = 600 gives 100
            // through 500, then 600.
            ret[0] = orgBuffer[0];
            ret[1] = orgBuffer[1];

            //aAaAaAaA
            ret[2] = orgBuffer[0];
            ret[3] = orgBuffer[1];

            ret[4] = orgBuffer[0];
            ret[5] = orgBuffer[1];

            ret[6] = orgBuffer[0];
            ret[7] = orgBuffer[1];

            ret[8] = orgBuffer[0];
            ret[9] = orgBuffer[1];

            ret[10] = orgBuffer[0];
            ret[11] = orgBuffer[1];

            int a = ((int)orgBuffer[0] & 0xff);
            int A = a | (orgBuffer[1] << 8);

            int initD, l, b, B;

            int retIndex = 12;
            for (int i=2; i<orgBufferLen; i+=2) {

                b = ((int)orgBuffer[i] & 0xff);
                B = b | (orgBuffer[i+1] << 8);

                initD = B - A;

                // five interpolated samples between A and B
                for(int w=1; w<6; w++) {
                    l = initD * w/6 + A;

                    ret[retIndex] = (byte)(l & 0xff);
                    ret[retIndex+1] = (byte)((l & 0xff00) >> 8);
                    retIndex += 2;
                }

                //bB
                ret[retIndex] = orgBuffer[i];
                ret[retIndex+1] = orgBuffer[i+1];

                retIndex += 2;

                A = B;

            }
        }

        q.buffer = ret;
        // The length is recomputed from the old bufferLen with the same truncation as the array
        // size.
        q.bufferLen = (int)(q.bufferLen*sampleRatio);

        return q;
    }

    public static QueueElement downsample(QueueElement q, float sampleRatio) {
        int orgBufferLen = q.bufferLen;

        // Truncated output length: 480 bytes at 1.5 give 320.
        int len = (int)((float)orgBufferLen / sampleRatio);

        byte[] ret = new byte[len];
        byte[] orgBuffer = q.buffer;

        if(sampleRatio == 1.5f){

            int a, b;

            int retIndex = 0;
            // Each step takes three samples (6 bytes) and emits two, the first as is and the
            // average of the other two, so bufferLen must be a multiple of 6.
            for (int i=0; i<orgBufferLen; i+=6) {

                //aA
                ret[retIndex] = orgBuffer[i];
                ret[retIndex+1] = orgBuffer[i+1];

                retIndex += 2;

                a = ((int)orgBuffer[i+2] & 0xff) | (orgBuffer[i+3] << 8);
                b = ((int)orgBuffer[i+4] & 0xff) | (orgBuffer[i+5] << 8);

                // average of the second and third sample
                int result = a + (b - a) / 2;

                ret[retIndex] = (byte)(result & 0xff);
                ret[retIndex+1] = (byte)((result & 0xff00) >> 8);

                retIndex += 2;

            }
        }else if(sampleRatio == 2f){

            //aA skip bB

            int retIndex = 0;
            // Each step reads four samples (8 bytes) and keeps the first and third, so bufferLen
            // must be a multiple of 8; 640 bytes take 80 steps and give 320.
            for (int i=0; i<orgBufferLen; i+=8) {

                //aA
                ret[retIndex] = orgBuffer[i];
                ret[retIndex+1] = orgBuffer[i+1];

                retIndex += 2;


                //no average
                //skip bB
                ret[retIndex] = orgBuffer[i+4];
                ret[retIndex+1] = orgBuffer[i+5];

                retIndex += 2;

            }

        }else if(sampleRatio == 3f){

            //aA skip bB skip cC

            int retIndex = 0;
            // Each step reads six samples (12 bytes) and keeps the first and fourth.
            for (int i=0; i<orgBufferLen; i+=12) {

               //aA
                ret[retIndex] = orgBuffer[i];
                ret[retIndex+1] = orgBuffer[i+1];
                retIndex += 2;

                //skip bB
                //skip cC
                ret[retIndex] = orgBuffer[i+6];
                ret[retIndex+1] = orgBuffer[i+7];
                retIndex += 2;

            }

        }else if(sampleRatio == 6f){

            int retIndex = 0;
            // Each step reads twelve samples (24 bytes) and keeps the first and seventh.
            for (int i=0; i<orgBufferLen; i+=24) {
                //aA
                ret[retIndex] = orgBuffer[i];
                ret[retIndex+1] = orgBuffer[i+1];
                retIndex += 2;

                //skip bB
                //skip cC
                //skip dD
                //skip eE
                //skip fF
                ret[retIndex] = orgBuffer[i+12];
                ret[retIndex+1] = orgBuffer[i+13];
                retIndex += 2;
            }
        }

        q.buffer = ret;
        q.bufferLen = len;

        return q;
    }


    public static QueueElement applyGain(QueueElement q, float gain){

        // A gain at or below 1 returns q unchanged.
        if(gain > 1f){

            // The gain is scaled by 8, so gain 1.5 multiplies samples by 12.
            gain *= 8.f;

            int len = q.bufferLen;

            int sampleInt;

            byte[] buffer = q.buffer;

            for (int i=0; i<len; i+=2) {
                sampleInt = ((int)buffer[i] & 0xff) | (buffer[i+1] << 8);

                //apply gain
                sampleInt *= gain;

                // The compound multiply truncates the float product back to int, and the result is
                // clamped to the 16-bit range: 3000 at gain 1.5 gives 36000, stored as 32767.
                if(sampleInt > Short.MAX_VALUE){
                    sampleInt = Short.MAX_VALUE;
                }
                else if(sampleInt < Short.MIN_VALUE){
                    sampleInt = Short.MIN_VALUE;
                }

                buffer[i] = (byte)(sampleInt & 0xff);
                buffer[i+1] = (byte)((sampleInt>>8) & 0xff);

            }

        }


        return q;
    }

}

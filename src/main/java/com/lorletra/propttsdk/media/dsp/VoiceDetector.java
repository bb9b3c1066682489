/*
 * Returns 1 (voice) when a 16-bit little-endian buffer has enough positive and enough negative
 * amplitude on average, else 0.
 */
package com.lorletra.propttsdk.media.dsp;

public class VoiceDetector {

    public int detectVoice(byte[] buf, int bufLen){

        int len = bufLen/2;

        int real_len = len*2;

        int neg_sum=0, pos_sum=0;

        short sample;
        short m_max=0, m_min=0;

        // All real_len bytes are visited.
        for (int i=0; i<real_len; i+=2) {

            sample = (short)  (((short)buf[i] & 0xff) | (buf[i+1] << 8));

            if(sample>=0){
                if(m_max<sample){m_max = sample;}
                pos_sum += sample;
            }
            else{
                if(m_min>sample){m_min = sample;}
                neg_sum += sample;
            }

        }

        // The sums are divided by the byte count, not the sample count. A buffer under two bytes
        // makes that count 0, and the division throws ArithmeticException.
        neg_sum /= real_len;
        pos_sum /= real_len;


        if(pos_sum>20 && neg_sum < -40){
            return 1;
        }

        return 0;
    }
}

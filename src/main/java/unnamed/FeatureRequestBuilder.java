/*
 * Builds a FeatureRequest from a required client, a feature array and an options value, deciding
 * feature availability unless featuresChecked says the stored answer already holds.
 */
package unnamed;

import com.google.android.gms.common.Feature;

public final class FeatureRequestBuilder {
    public Identifiable client;
    public Feature[] features;
    public boolean featuresChecked;
    public boolean featuresAvailable;
    public int options;


    public final FeatureRequest build() {
        if (this.client != null) {
            boolean available;
            // When featuresChecked is false the answer is recomputed and cached in
            // featuresAvailable; when true, featuresAvailable is passed on untouched.
            if(!this.featuresChecked) {
                available = true;
                Feature[] features = this.features;
                if(features != null && features.length != 0) {
                    int length = features.length;
                    int index;
                    for(index = 0; index < length; ++index) {
                        if(!features[index].d) {
                            available = false;
                            break;
                        }
                    }
                }
                else {
                    // A null or empty array counts as unavailable rather than as trivially
                    // available.
                    available = false;
                }

                this.featuresAvailable = available;
            }

            FeatureRequest request = new FeatureRequest(this, this.features, this.featuresAvailable, this.options);
            return request;
        }
        Preconditions2.fail("execute parameter required");
        return null;
    }
}
